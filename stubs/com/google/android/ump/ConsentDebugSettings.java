// Stand-in for Google's User Messaging Platform (UMP) consent SDK, which is not served here:
// debug settings of a consent request (no test devices or geography are used on this host).
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {

    private ConsentDebugSettings() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
