// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Wraps the app's native-ad loaded listener for the loader. */
public class NativeAdLoadedListenerWrapper {
    final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public NativeAdLoadedListenerWrapper(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
