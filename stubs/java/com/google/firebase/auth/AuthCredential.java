// Stand-in for Firebase Auth's AuthCredential (com.google.firebase.auth): what GoogleAuthProvider
// makes from a Google account's tokens for FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
