// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.internal.ads;

/** Client side of the ad service; the loader builder is made against it. */
public class ClientApi {
}
