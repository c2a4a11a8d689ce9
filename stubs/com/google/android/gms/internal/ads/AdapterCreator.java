// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.internal.ads;

/** Mediation adapter creator handed to the loader builder. */
public class AdapterCreator {
}
