// Stand-in for the User Messaging Platform's consent information; see UserMessagingPlatform.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    /** Whether the user has given consent. */
    public boolean consentObtained;

    public boolean canRequestAds() {
        return consentObtained;
    }

    /**
     * The real status depends on the user's region and can be UNKNOWN; here it follows
     * consentObtained alone.
     */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return consentObtained ? PrivacyOptionsRequirementStatus.REQUIRED
                : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    /** The update always succeeds. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }
}
