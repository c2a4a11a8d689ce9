// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Native-ad loader builder, and the built loader ({@link #build()} returns it). A load never fills:
 * it reports a failed load (error code 3, no fill) to the app's listener on the main looper.
 */
public class AdLoaderBuilder {
    /** Error code of a request that got no ad. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private final String adUnitId;
    private NativeAdLoadedListenerWrapper loadedListener;
    private AdListenerWrapper adListener;

    AdLoaderBuilder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener told when a native ad has loaded. */
    public void setNativeAdLoadedListener(NativeAdLoadedListenerWrapper listener) throws RemoteException {
        this.loadedListener = listener;
    }

    /** Sets the listener for ad events such as a failed load. */
    public void setAdListener(AdListenerWrapper listener) throws RemoteException {
        this.adListener = listener;
    }

    /** Builds the loader. */
    public AdLoaderBuilder build() throws RemoteException {
        return this;
    }

    /** Loads an ad: there is no fill, so the failure arrives later on the main looper. */
    public void loadAd(AdRequestParcel request) throws RemoteException {
        final AdListenerWrapper listener = adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every load fails with no fill, and the loaded listener is never called.
                listener.listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
