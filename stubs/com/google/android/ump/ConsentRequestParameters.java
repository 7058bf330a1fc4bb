// Stand-in for the User Messaging Platform's request parameters; see UserMessagingPlatform.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        /**
         * Drops the settings, unlike the real builder.
         */
        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
