package com.google.firebase.auth;

/** Stand-in: firebase-auth is not served by the registry. */
public interface AuthResult {
    FirebaseUser getUser();
}
