// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.AdLoaderBuilder;

/** Native-ad loader: the context it was built with and the built loader that takes requests. */
public class AdLoader {
    public final Context context;
    public final AdLoaderBuilder loader;

    public AdLoader(Context context, AdLoaderBuilder loader) {
        this.context = context;
        this.loader = loader;
    }
}
