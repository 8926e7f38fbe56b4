/*
 * Write-only holder: callers fill username and password through the setters, and no getter reads
 * them back.
 */
package org.pelvonor.bolt.model;

/**
 * Body of users/login-user.
 */
public class Login {
    String username;
    String password;

    public Login() {
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
