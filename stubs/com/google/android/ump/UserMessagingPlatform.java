// Stand-in for Google's User Messaging Platform (not served): consent is required until the user
// gives it, and the consent form stands for a form that the user accepts.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private static final ConsentInformation sConsentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return sConsentInformation;
    }

    /** Shows the form when consent is still required; the user accepts it. */
    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Grants consent even when it is already given and shows nothing; the real call shows a
        // form only when one is required, and the user may decline it.
        sConsentInformation.consentObtained = true;
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (sConsentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            listener.onConsentFormDismissed(null);
        } else {
            listener.onConsentFormDismissed(new FormError("Privacy options form is not required."));
        }
    }
}
