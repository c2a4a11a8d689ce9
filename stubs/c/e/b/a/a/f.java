// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.a;

import android.content.Context;

/** Banner size: an adaptive width in dp. */
public class f {
    private final int widthDp;

    private f(int widthDp) {
        this.widthDp = widthDp;
    }

    /** Size for a banner of the given width in dp. */
    public static f a(Context context, int widthDp) {
        return new f(widthDp);
    }
}
