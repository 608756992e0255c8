// Stand-in for Google's User Messaging Platform (UMP) consent SDK, which is not served here:
// the parameters of a consent info update.
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        private ConsentDebugSettings debugSettings;

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        /**
         * Debug settings are not passed on, unlike the SDK.
         */
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
