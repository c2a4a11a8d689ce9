// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;

/** Wraps the app's ad listener for the loader. */
public class AdListenerWrapper {
    final AdListener listener;

    public AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }
}
