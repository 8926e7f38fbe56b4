/*
 * Write-only holder: each setter stores one value, and no method reads it back.
 */
package org.pelvonor.bolt.model;

/**
 * Body of auth/reset-password: the one-time code and the new password twice.
 */
public class ResetPassword {
    String username;
    String code;
    /**
     * Both password fields are kept as given; nothing here checks that they match.
     */
    String new_password;
    String confirm_new_password;

    public ResetPassword() {
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setConfirm_new_password(String confirm_new_password) {
        this.confirm_new_password = confirm_new_password;
    }
}
