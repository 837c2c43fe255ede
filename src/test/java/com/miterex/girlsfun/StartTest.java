/*
 * Robolectric tests of the app's start: each builds Cgir_ActivitySplash with splash(), moves the
 * main looper's clock by a set time, then reads which activity the splash started and whether it
 * is finishing. Network state and the Play services package are changed before the splash is
 * built. The last test instead sends connectivity broadcasts to the app and reads
 * Constants.IS_INTERNET after each one. connectivity() and waitFor are inherited from AppTestBase.
 */
package com.miterex.girlsfun;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miterex.girlsfun.cutg_pparsing.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, from the splash to the main screen, and connectivity. */
public class StartTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so work it
     * posts is already queued before any test moves the clock.
     */
    private ActivityController<Cgir_ActivitySplash> splash() {
        return Robolectric.buildActivity(Cgir_ActivitySplash.class).setup();
    }

    @Test
    public void onlineSplashOpensMainOnceTheInterstitialFailsToLoad() {
        Cgir_ActivitySplash activity = splash().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // One second, half the wait of the offline case, is expected to be enough once the
        // interstitial has failed to load.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Cgir_Activity_Main.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashLeftAndResumedDuringTheDelayOpensMainOnce() {
        ActivityController<Cgir_ActivitySplash> splash = splash();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        splash.pause().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Cgir_Activity_Main.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so null here proves the pause and
        // resume did not start the main screen a second time.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void offlineSplashOpensMainAfterTwoSeconds() {
        // Cleared before the splash is built, so the splash starts offline.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        Cgir_ActivitySplash activity = splash().get();
        assertFalse(Constants.IS_INTERNET);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Cgir_Activity_Main.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPlayServicesTheDialogStaysAndMainDoesNotOpen() {
        // Without this package the GoogleApiAvailability stub answers SERVICE_MISSING.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removePackage("com.google.android.gms");
        Cgir_ActivitySplash activity = splash().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void connectivityChangeUpdatesIsInternet() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // The Application registers its receiver from a background task.
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        // Kept so the same online network can be restored for the second broadcast.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver only runs once the main looper is idled, so the flag is read after that.
        ShadowLooper.idleMainLooper();
        assertFalse(Constants.IS_INTERNET);
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(Constants.IS_INTERNET);
    }
}
