// Stand-in for Google Play services' sign-in result; see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final Status mStatus;

    GoogleSignInResult(Status status) {
        mStatus = status;
    }

    public boolean isSuccess() {
        return mStatus.isSuccess();
    }

    public Status getStatus() {
        return mStatus;
    }
}
