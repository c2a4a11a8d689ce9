// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** Starts a native-ad loader for an ad unit. */
public class AdLoaderBuilderFactory {
    private final String adUnitId;

    public AdLoaderBuilderFactory(ClientApi client, Context context, String adUnitId, AdapterCreator adapterCreator) {
        this.adUnitId = adUnitId;
    }

    /** The loader builder for this ad unit. */
    public AdLoaderBuilder create(Context context, boolean unused) {
        return new AdLoaderBuilder(adUnitId);
    }
}
