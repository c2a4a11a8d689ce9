// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.e.a;

import java.util.ArrayList;
import java.util.List;

/** Native-ad request, built from its settings. */
public class mm2 {
    final List<String> testDevices;

    public mm2(pm2 settings) {
        this.testDevices = new ArrayList<>(settings.d);
    }
}
