// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.ads.internal;

import android.util.Log;

/** Ad logging. */
public class AdLog {
    private static final String TAG = "Ads";

    /** Logs an error. */
    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** Logs a warning. */
    public static void warning(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
