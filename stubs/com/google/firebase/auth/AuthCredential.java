/*
 * A concrete class in this stub; in firebase-auth, AuthCredential is abstract.
 */
package com.google.firebase.auth;

/** Stand-in: firebase-auth is not served by the registry. */
public class AuthCredential {
    private final String provider;
    private final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() {
        return provider;
    }

    String getIdToken() {
        return idToken;
    }
}
