// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.e.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Native-ad loader builder, and the built loader ({@link #z5()} returns it). A load never fills:
 * it reports a failed load (error code 3, no fill) to the app's listener on the main looper.
 */
public class uk2 {
    /** Error code of a request that got no ad. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private final String adUnitId;
    private f5 loadedListener;
    private ej2 adListener;

    uk2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener told when a native ad has loaded. */
    public void r5(f5 listener) throws RemoteException {
        this.loadedListener = listener;
    }

    /** Sets the listener for ad events such as a failed load. */
    public void N4(ej2 listener) throws RemoteException {
        this.adListener = listener;
    }

    /** Builds the loader. */
    public uk2 z5() throws RemoteException {
        return this;
    }

    /** Loads an ad: there is no fill, so the failure arrives later on the main looper. */
    public void p5(mj2 request) throws RemoteException {
        final ej2 listener = adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.listener.s(ERROR_CODE_NO_FILL);
            }
        });
    }
}
