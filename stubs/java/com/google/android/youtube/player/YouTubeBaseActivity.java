// Stand-in for the YouTube Android Player API's YouTubeBaseActivity: no real SDK behind it.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
