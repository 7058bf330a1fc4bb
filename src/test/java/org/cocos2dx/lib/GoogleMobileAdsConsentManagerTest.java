/*
 * Tests GoogleMobileAdsConsentManager against the UMP stub, where consent is missing until
 * gatherConsent grants it. setUp clears consentObtained before getInstance, because the stub
 * shares one ConsentInformation across every context and an earlier test may have set it. Errors
 * from the callbacks collect in a list in call order.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleMobileAdsConsentManagerTest {
    private Activity activity;
    private GoogleMobileAdsConsentManager manager;
    private final List<FormError> errors = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserMessagingPlatform.getConsentInformation(activity).consentObtained = false;
        manager = GoogleMobileAdsConsentManager.getInstance(activity);
    }

    @Test
    public void privacyOptionsAreNotRequiredBeforeConsent() {
        assertFalse(manager.canRequestAds());
        assertFalse(manager.isPrivacyOptionsRequired());
        // Before consent the privacy options form is not required, so the callback receives a
        // non-null FormError.
        manager.showPrivacyOptionsForm(activity, errors::add);
        assertNotNull(errors.get(0));
    }

    @Test
    public void gatheringConsentAllowsAdsAndPrivacyOptions() {
        manager.gatherConsent(activity, errors::add);
        // gatherConsent calls back exactly once, and a null error means success.
        assertEquals(1, errors.size());
        assertNull(errors.get(0));
        assertTrue(manager.canRequestAds());
        assertTrue(manager.isPrivacyOptionsRequired());
        manager.showPrivacyOptionsForm(activity, errors::add);
        assertNull(errors.get(1));
    }
}
