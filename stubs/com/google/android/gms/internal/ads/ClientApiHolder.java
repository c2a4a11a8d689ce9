// Stands in for the ad SDK: there is no network here, so no ad ever fills.
package com.google.android.gms.internal.ads;

/** Holds the shared ad client: {@code instance.clientApi}. */
public class ClientApiHolder {
    public static final ClientApiHolder instance = new ClientApiHolder();

    public final ClientApi clientApi = new ClientApi();
}
