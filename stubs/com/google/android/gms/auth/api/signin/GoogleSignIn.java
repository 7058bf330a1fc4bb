// Stand-in for Google Play services' sign-in service, which is not rebuilt here. Like Google Play
// services, it keeps the signed-in account outside the app.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
    /** The signed-in account, or null when nobody is signed in. */
    static GoogleSignInAccount sAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sAccount;
    }

    /**
     * The options are ignored here, unlike the real client, which is built from them.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }
}
