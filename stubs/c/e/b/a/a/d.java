// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.a;

import android.content.Context;

import c.e.b.a.e.a.uk2;

/** Native-ad loader: the context it was built with and the built loader that takes requests. */
public class d {
    public final Context a;
    public final uk2 b;

    public d(Context context, uk2 loader) {
        this.a = context;
        this.b = loader;
    }
}
