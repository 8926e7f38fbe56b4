/*
 * Holds the profile fields of the current user as plain strings, exposed through getters only;
 * with no setters in this class, any field left unset returns null.
 */
package org.pelvonor.bolt.model;

/**
 * Reply of users/current-user.
 */
public class User {
    String first_name;
    String last_name;
    String email;
    String phone_number;
    String referral_code;

    public User() {
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getReferral_code() {
        return referral_code;
    }
}
