// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.e.a;

import c.e.b.a.a.c_2;

/** Wraps the app's ad listener for the loader. */
public class ej2 {
    final c_2 listener;

    public ej2(c_2 listener) {
        this.listener = listener;
    }
}
