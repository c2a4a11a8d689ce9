// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.e.a;

import android.content.Context;

/** A request ready to be sent: the request and the context it is made in. */
public class mj2 {
    final Context context;
    final mm2 request;

    private mj2(Context context, mm2 request) {
        this.context = context;
        this.request = request;
    }

    public static mj2 a(Context context, mm2 request) {
        return new mj2(context, request);
    }
}
