// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.common.internal;

/** Argument checks. */
public class Preconditions {
    /** Throws NullPointerException with the given message when the reference is null. */
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }
}
