// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** Native-ad request, built from its settings. */
public class AdRequestData {
    final List<String> testDevices;

    public AdRequestData(AdRequestSettings settings) {
        this.testDevices = new ArrayList<>(settings.testDevices);
    }
}
