// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not served
// here and has no server to report to. Only the members the app calls: log lines, custom keys and
// recorded exceptions go to the device log (tag "FirebaseCrashlytics"), keys stay in memory.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new LinkedHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * Keys are unbounded here and show only in recordException's log line; the SDK caps their
     * number and sends them with reports.
     */
    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void setCustomKey(String key, int value) {
        customKeys.put(key, Integer.toString(value));
    }

    public synchronized void recordException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception recorded, keys " + customKeys, throwable);
    }
}
