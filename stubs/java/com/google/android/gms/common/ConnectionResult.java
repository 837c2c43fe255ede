// Stand-in for Play services' ConnectionResult codes: no real SDK behind it.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
