// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.e.a;

import java.util.ArrayList;
import java.util.List;

/** Request settings; {@code d} lists the test-device ids. */
public class pm2 {
    public final List<String> d = new ArrayList<>();
}
