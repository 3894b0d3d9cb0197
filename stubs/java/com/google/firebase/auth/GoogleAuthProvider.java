// Stand-in for Firebase Auth's GoogleAuthProvider (com.google.firebase.auth): turns a Google
// account's ID token (and access token) into a credential for the stand-in FirebaseAuth.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken, accessToken);
    }
}
