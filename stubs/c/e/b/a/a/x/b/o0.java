// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.a.x.b;

/** Argument checks. */
public class o0 {
    /** Throws NullPointerException with the given message when the reference is null. */
    public static void f(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }
}
