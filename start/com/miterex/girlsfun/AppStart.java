package com.miterex.girlsfun;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import dataapi.DataApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host. This does only the host's part: it serves the Data
 * API stand-in on loopback, makes the device online with Play services, launches the manifest's
 * launcher activity through the real Application, lets the splash open the main screen and
 * prints what that screen shows once the first page of videos has arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        DataApiServer server = DataApiServer.start("stubs/server/videos.json");
        System.setProperty("youtube.root.url", server.rootUrl());
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity main = Robolectric.buildActivity(Cgir_Activity_Main.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();

        RecyclerView list = (RecyclerView) main.findViewById(R.id.docutg_recyclerViewVideo);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, list.getWidth(), list.getHeight());
        System.out.println("== " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i)
                    .findViewById(R.id.docutg_video_title)).getText());
        }
        server.stop();
    }
}
