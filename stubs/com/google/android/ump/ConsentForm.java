// Stand-in for Google's User Messaging Platform (UMP) consent SDK, which is not served here:
// only the dismissal listener of a consent form is used.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
