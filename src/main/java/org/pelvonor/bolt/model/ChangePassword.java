/*
 * Carries three password strings filled only through setters; there are no getters, and nothing
 * here checks that the new and confirmation values match or are non-null.
 */
package org.pelvonor.bolt.model;

/**
 * Body of users/change-password.
 */
public class ChangePassword {
    String old_password;
    String new_password;
    String confirm_new_password;

    public ChangePassword() {
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setConfirm_new_password(String confirm_new_password) {
        this.confirm_new_password = confirm_new_password;
    }
}
