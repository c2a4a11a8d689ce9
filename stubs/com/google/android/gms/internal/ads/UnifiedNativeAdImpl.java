// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Native ad as the loader delivers it: its remote source and its icon. */
public abstract class UnifiedNativeAdImpl extends UnifiedNativeAd {
    public Source source;
    public Icon icon;

    /** The remote side of a native ad. */
    public interface Source {
        /** Headline. */
        String getHeadline() throws RemoteException;

        /** Releases the ad. */
        void destroy() throws RemoteException;
    }

    /** An ad image. */
    public static class Icon {
        public Drawable drawable;
    }
}
