// Stand-in for Google Play services' sign-in API; see GoogleSignIn. The sign-in screen answers with
// an Intent whose String extra "account" names the chosen account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String EXTRA_ACCOUNT = "account";

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        // With no Intent or no name, the status is CANCELED; any name given succeeds without a
        // check.
        if (name == null) {
            return new GoogleSignInResult(new Status(CommonStatusCodes.CANCELED));
        }
        GoogleSignIn.sAccount = new GoogleSignInAccount(name);
        return new GoogleSignInResult(Status.RESULT_SUCCESS);
    }
}
