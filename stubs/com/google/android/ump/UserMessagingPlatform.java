// Stand-in for Google's User Messaging Platform (UMP) consent SDK, which is not served here.
// The host needs no consent form: an update sets the status to NOT_REQUIRED (kept in the app's
// preferences like the real SDK keeps it), forms are dismissed at once without an error, and
// results arrive on the main thread as with the real SDK.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static HostConsentInformation instance;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (instance == null) {
            instance = new HostConsentInformation(context.getApplicationContext());
        }
        return instance;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // The status is never REQUIRED on this host, so there is no form to show.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        FormError error = getConsentInformation(activity).getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN
                ? new FormError(1, "Consent information is not up to date.") : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(error));
    }

    private static final class HostConsentInformation implements ConsentInformation {
        // Consent status values, as in the real SDK.
        private static final int UNKNOWN = 0;
        private static final int NOT_REQUIRED = 1;
        private static final int OBTAINED = 3;

        private final SharedPreferences prefs;

        HostConsentInformation(Context context) {
            this.prefs = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
        }

        /**
         * onFailure is never called here, though the SDK calls it when the update fails, for
         * instance offline.
         */
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            prefs.edit().putInt("status", NOT_REQUIRED).apply();
            new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
        }

        private int getConsentStatus() {
            return prefs.getInt("status", UNKNOWN);
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == NOT_REQUIRED || status == OBTAINED;
        }

        /**
         * Never REQUIRED here, though the SDK reports REQUIRED where a privacy options form must
         * be offered.
         */
        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return getConsentStatus() == UNKNOWN
                    ? PrivacyOptionsRequirementStatus.UNKNOWN : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }
    }
}
