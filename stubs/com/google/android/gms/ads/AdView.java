// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Banner view. It is placed where the app puts it, but stays empty since nothing fills. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Load: no fill, so the banner keeps no content. */
    public void loadAd(AdRequest request) {
        // Never sends a request or fills, unlike the SDK, which loads an ad over the network.
        removeAllViews();
    }

    /** Pause. */
    public void pause() {
        paused = true;
    }

    /** Resume. */
    public void resume() {
        paused = false;
    }

    /** Destroy: drops any content and stops taking requests. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
