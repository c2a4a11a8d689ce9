// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.a;

import android.content.Context;
import android.util.Log;

/** Interstitial ad. It never loads, so it is never loaded or loading and showing does nothing. */
public class l {
    private final Context context;
    private String adUnitId;
    private c_2 listener;
    private e lastRequest;

    public l(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void e(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener for ad events. */
    public void d(c_2 listener) {
        this.listener = listener;
    }

    /** Loaded: never, since no ad fills. */
    public boolean a() {
        return false;
    }

    /** Loading: never, since a request ends at once without a fill. */
    public boolean b() {
        return false;
    }

    /** Load: the request is kept but no ad arrives. */
    public void c(e request) {
        this.lastRequest = request;
    }

    /** Show: nothing was loaded, so nothing is shown. */
    public void g() {
        Log.w("Ads", "The interstitial wasn't loaded yet.");
    }
}
