// Stand-in for StartApp's Ad: no real SDK behind it.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
