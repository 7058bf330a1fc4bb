// Stand-in for Google Play services' signed-in account; see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mEmail;

    GoogleSignInAccount(String email) {
        mEmail = email;
    }
}
