// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.e.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import c.e.b.a.a.u.k;

/** Native ad as the loader delivers it: its remote source {@code a} and its icon {@code c_4}. */
public abstract class x4 extends k {
    public Source a;
    public Icon c_4;

    /** The remote side of a native ad. */
    public interface Source {
        /** Headline. */
        String a() throws RemoteException;

        /** Releases the ad. */
        void destroy() throws RemoteException;
    }

    /** An ad image. */
    public static class Icon {
        public Drawable b;
    }
}
