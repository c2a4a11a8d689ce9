// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.e.a;

/** Holds the shared ad client: {@code j.b}. */
public class gk2 {
    public static final gk2 j = new gk2();

    public final xj2 b = new xj2();
}
