// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.e.a;

import android.content.Context;

/** Starts a native-ad loader for an ad unit. */
public class dk2 {
    private final String adUnitId;

    public dk2(xj2 client, Context context, String adUnitId, na adapterCreator) {
        this.adUnitId = adUnitId;
    }

    /** The loader builder for this ad unit. */
    public uk2 b(Context context, boolean unused) {
        return new uk2(adUnitId);
    }
}
