// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.a;

import c.e.b.a.e.a.pm2;

/** Ad request, built from its builder {@link a_2}. */
public class e {
    private final pm2 settings;

    public e(a_2 builder) {
        this.settings = builder.a;
    }

    /** Request builder; {@code a.d} lists the test-device ids. */
    public static class a_2 {
        public final pm2 a = new pm2();
    }
}
