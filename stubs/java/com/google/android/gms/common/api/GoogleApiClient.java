// Stand-in for Play services' GoogleApiClient, as a type only: no real SDK behind it.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
