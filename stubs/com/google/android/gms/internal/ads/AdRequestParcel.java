// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** A request ready to be sent: the request and the context it is made in. */
public class AdRequestParcel {
    final Context context;
    final AdRequestData request;

    private AdRequestParcel(Context context, AdRequestData request) {
        this.context = context;
        this.request = request;
    }

    public static AdRequestParcel create(Context context, AdRequestData request) {
        return new AdRequestParcel(context, request);
    }
}
