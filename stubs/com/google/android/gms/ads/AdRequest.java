// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.AdRequestSettings;

/** Ad request, built from its builder {@link Builder}. */
public class AdRequest {
    private final AdRequestSettings settings;

    public AdRequest(Builder builder) {
        this.settings = builder.settings;
    }

    /** Request builder; {@code settings.testDevices} lists the test-device ids. */
    public static class Builder {
        public final AdRequestSettings settings = new AdRequestSettings();
    }
}
