// Stand-in for Google Play services' GoogleApiClient, only named by an unused field.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
