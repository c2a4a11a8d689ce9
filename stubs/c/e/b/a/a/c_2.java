// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.a;

/** Ad event listener; the app overrides the events it cares about. */
public class c_2 {

    /** The ad was closed. Nothing happens unless a subclass says so. */
    public void r() {
        // Default: no reaction to a closed ad.
    }

    /** The ad failed to load with the given error code. Nothing happens unless a subclass says so. */
    public void s(int errorCode) {
        // Default: no reaction to a failed load.
    }
}
