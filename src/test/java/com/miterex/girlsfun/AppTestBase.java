package com.miterex.girlsfun;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.miterex.girlsfun.cutg_pparsing.Constants;
import com.squareup.picasso.Picasso;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import dataapi.DataApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device every test starts from: online, Play services installed, the Data API stand-in on
 * loopback, as after the splash (which sets Constants.IS_INTERNET).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected DataApiServer server;

    @Before
    public void startHost() throws Exception {
        server = DataApiServer.start("stubs/server/videos.json");
        System.setProperty("youtube.root.url", server.rootUrl());
        install("com.google.android.gms");
        Constants.IS_INTERNET = true;
    }

    @After
    public void stopHost() throws Exception {
        server.stop();
        // The Application sets Picasso's process-wide singleton; each test has a new Application.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Opens the section menu from the toolbar item and taps its row at that position. */
    protected static void tapMenuRow(Cgir_Activity_Main activity, int position) {
        shadowOf(activity).clickMenuItem(R.id.context_menu);
        ShadowLooper.idleMainLooper();
        ContextMenuDialogFragment menu = (ContextMenuDialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG);
        assertTrue(menu.getDialog().isShowing());
        // A divider follows each row.
        ((ViewGroup) menu.getView()).getChildAt(2 * position).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG));
    }

    protected static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper until the condition holds, while background work (HTTP) goes on. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }
}
