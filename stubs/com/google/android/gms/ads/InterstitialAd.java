// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Interstitial ad. It never loads, so it is never loaded or loading and showing does nothing. */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private AdRequest lastRequest;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener for ad events. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loaded: never, since no ad fills. */
    public boolean isLoaded() {
        return false;
    }

    /** Loading: never, since a request ends at once without a fill. */
    public boolean isLoading() {
        return false;
    }

    /** Load: the request is kept but no ad arrives. */
    public void loadAd(AdRequest request) {
        // The request is only kept and the listener is never called, unlike the SDK.
        this.lastRequest = request;
    }

    /** Show: nothing was loaded, so nothing is shown. */
    public void show() {
        Log.w("Ads", "The interstitial wasn't loaded yet.");
    }
}
