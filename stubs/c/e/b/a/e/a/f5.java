// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.e.a;

import c.e.b.a.a.u.k;

/** Wraps the app's native-ad loaded listener for the loader. */
public class f5 {
    final k.a_2 listener;

    public f5(k.a_2 listener) {
        this.listener = listener;
    }
}
