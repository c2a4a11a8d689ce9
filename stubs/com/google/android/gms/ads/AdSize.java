// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

/** Banner size: an adaptive width in dp. */
public class AdSize {
    private final int widthDp;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    /** Size for a banner of the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp);
    }
}
