package org.cocos2dx.lib;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import android.app.Activity;
import android.content.Context;

public class GoogleMobileAdsConsentManager {

  /**
   * Lazily created and not synchronized. Only the context from the first getInstance call is used;
   * later contexts are ignored.
   */
  private static GoogleMobileAdsConsentManager instance;
  private final ConsentInformation consentInformation;

  private GoogleMobileAdsConsentManager(Context context) {
    this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
  }

  /** Returns the shared instance, creating it on first use. */
  public static GoogleMobileAdsConsentManager getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleMobileAdsConsentManager(context);
    }
    return instance;
  }

  /** Interface definition for a callback to be invoked when consent gathering is complete. */
  public interface OnConsentGatheringCompleteListener {
    void consentGatheringComplete(FormError error);
  }

  // Helper method to determine if the app can request ads.
  public boolean canRequestAds() {
    // Reflects the last known consent status, which can already be true from an earlier session
    // before a new update completes.
    return consentInformation.canRequestAds();
  }
  // Helper method to determine if the privacy options form is required.
  public boolean isPrivacyOptionsRequired() {
    return consentInformation.getPrivacyOptionsRequirementStatus()
        == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
  }

  /** Requests a consent info update, then loads and shows the consent form if required. */
  public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
    // Built with no overrides, so no test devices or debug geography are applied.
    ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity).build();
    ConsentRequestParameters params = new ConsentRequestParameters.Builder()
        .setConsentDebugSettings(debugSettings)
        .build();
    // The listener is called exactly once. It gets the form error, null when no error occurred, or
    // the request error if the update itself failed.
    consentInformation.requestConsentInfoUpdate(
        activity,
        params,
        () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity,
            formError -> listener.consentGatheringComplete(formError)),
        requestConsentError -> listener.consentGatheringComplete(requestConsentError));
  }

  /** Shows the privacy options form to the user. */
  public void showPrivacyOptionsForm(
      Activity activity, ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
    UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
  }
}
