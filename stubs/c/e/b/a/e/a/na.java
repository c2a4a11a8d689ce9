// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package c.e.b.a.e.a;

/** Mediation adapter creator handed to the loader builder. */
public class na {
}
