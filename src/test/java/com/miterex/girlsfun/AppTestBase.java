package com.miterex.girlsfun;

import android.content.pm.PackageInfo;

import com.miterex.girlsfun.cutg_pparsing.Constants;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import dataapi.DataApiServer;

import static android.os.Looper.getMainLooper;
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
