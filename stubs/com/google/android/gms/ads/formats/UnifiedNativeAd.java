// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.ads.formats;

/** Native ad and its text assets. */
public abstract class UnifiedNativeAd {
    /** Advertiser. */
    public abstract String getAdvertiser();

    /** Body. */
    public abstract String getBody();

    /** Call to action. */
    public abstract String getCallToAction();

    /** Price. */
    public abstract String getPrice();

    /** Star rating. */
    public abstract Double getStarRating();

    /** Store. */
    public abstract String getStore();

    /** Told when a native ad has loaded. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
