// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

/** Banner view. It is placed where the app puts it, but stays empty since nothing fills. */
public class h extends FrameLayout {
    private String adUnitId;
    private f adSize;
    private boolean paused;
    private boolean destroyed;

    public h(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f adSize) {
        this.adSize = adSize;
    }

    /** Load: no fill, so the banner keeps no content. */
    public void b(e request) {
        removeAllViews();
    }

    /** Pause. */
    public void c() {
        paused = true;
    }

    /** Resume. */
    public void d() {
        paused = false;
    }

    /** Destroy: drops any content and stops taking requests. */
    public void a() {
        destroyed = true;
        removeAllViews();
    }
}
