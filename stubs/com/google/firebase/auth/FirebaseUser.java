package com.google.firebase.auth;

/** Stand-in: firebase-auth is not served by the registry. */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
