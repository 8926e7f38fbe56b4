/*
 * Write-only holder of the sign-up fields: callers fill it through setters, and nothing in the
 * class reads the fields back. Some setters use camel case while the fields keep snake_case; the
 * field names, not the setter names, are the keys.
 */
package org.pelvonor.bolt.model;

import java.util.Map;

/**
 * Body of users/registration. The keys are the ones the server reports field errors under.
 */
public class RegisterUser {
    String full_name;
    String username;
    String email;
    /**
     * The entered password and its confirmation are kept separately; this class does not compare
     * them.
     */
    String password1;
    String password2;
    String phone_number;
    String universe;
    /**
     * Free-form map of device properties whose values can be any object.
     */
    Map<String, Object> device_details;
    String location;
    String referral_code;

    public RegisterUser() {
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword1(String password1) {
        this.password1 = password1;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public void setPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setUniverse(String universe) {
        this.universe = universe;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show up here.
     */
    public void setDeviceDetails(Map<String, Object> device_details) {
        this.device_details = device_details;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }
}
