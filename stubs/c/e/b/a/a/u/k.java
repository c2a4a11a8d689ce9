// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.a.u;

/** Native ad and its text assets. */
public abstract class k {
    /** Advertiser. */
    public abstract String a();

    /** Body. */
    public abstract String b();

    /** Call to action. */
    public abstract String c();

    /** Price. */
    public abstract String d();

    /** Star rating. */
    public abstract Double e();

    /** Store. */
    public abstract String f();

    /** Told when a native ad has loaded. */
    public interface a_2 {
        void m(k ad);
    }
}
