// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.a.w;

import android.util.Log;

/** Ad logging. */
public class a_2 {
    private static final String TAG = "Ads";

    /** Logs an error. */
    public static void F1(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** Logs a warning. */
    public static void J1(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
