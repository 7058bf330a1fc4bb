// Stand-in for Google Play services' sign-in client; see GoogleSignIn. Silent sign-in takes the
// device's first Google account.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context mContext;

    GoogleSignInClient(Context context) {
        mContext = context;
    }

    /** The sign-in screen, which answers as GoogleSignInApi reads it. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * The returned task is already complete and reads only AccountManager, while the real client's
     * task finishes later through Play services.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
        if (accounts.length == 0) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        GoogleSignIn.sAccount = new GoogleSignInAccount(accounts[0].name);
        return Tasks.forResult(GoogleSignIn.sAccount);
    }

    public Task<Void> signOut() {
        // Only the static account is cleared, and the task completes at once, unlike the real
        // asynchronous sign-out.
        GoogleSignIn.sAccount = null;
        return Tasks.forResult(null);
    }
}
