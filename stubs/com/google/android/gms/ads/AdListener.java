// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.ads;

/** Ad event listener; the app overrides the events it cares about. */
public class AdListener {

    /** The ad was closed. Nothing happens unless a subclass says so. */
    public void onAdClosed() {
        // Default: no reaction to a closed ad.
    }

    /** The ad failed to load with the given error code. Nothing happens unless a subclass says so. */
    public void onAdFailedToLoad(int errorCode) {
        // Default: no reaction to a failed load.
    }
}
