// Stand-in for Firebase Auth's AuthResult (com.google.firebase.auth): the result of a successful
// sign-in or registration with the stand-in FirebaseAuth.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
