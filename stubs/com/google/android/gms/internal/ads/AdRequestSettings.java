// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** Request settings; {@code testDevices} lists the test-device ids. */
public class AdRequestSettings {
    public final List<String> testDevices = new ArrayList<>();
}
