/*
 * Sets up process-wide state when the app starts: multidex support, a receiver for network changes
 * and the shared Picasso instance. The receiver is registered from a background AsyncTask, guarded
 * by isStarted so it is registered only once, and is unregistered in onTerminate. A static flag
 * records whether an activity is showing; it is set through activityResumed and activityPaused and
 * read through isActivityVisible.
 */
package com.miterex.girlsfun;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.miterex.girlsfun.cutg_pparsing.CheckConnectivity;

import java.util.concurrent.Executors;

public final class Cgir_MyApplication extends Application {

    /**
     * Static, so every caller reads the same value without holding an Application reference.
     */
    private static boolean activityVisible;
    private CheckConnectivity checkInternet;
    private boolean isStarted = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the secondary dex files are loaded before onCreate or
        // any other code needs their classes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // register BroadcastReceiver to monitor network connection
        checkInternet = new CheckConnectivity();
        new CheckInternetAsyncTask().execute();

        Picasso.Builder builder = new Picasso.Builder(this);
        // A single-thread executor makes image requests run one at a time.
        builder.executor(Executors.newSingleThreadExecutor());
        // Picasso's LruCache limit is in bytes, so this allows about 100,000,000 bytes (around 95
        // MiB) of decoded images in memory.
        builder.memoryCache(new LruCache(100000000));
        // This must run before anything calls Picasso's default accessor; once the singleton
        // exists, Picasso throws if it is set again.
        Picasso.setSingletonInstance(builder.build());
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    public void onTerminate() {
        // onTerminate runs only in emulated processes, so on real devices the receiver stays
        // registered for the life of the process.
        unregisterReceiver(checkInternet);
        super.onTerminate();
    }

    @SuppressLint("StaticFieldLeak")
    class CheckInternetAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The isStarted guard keeps the receiver from being registered twice if this task is
            // ever run again.
            if (isStarted == false) {
                // register BroadcastReceiver to monitor network connection
                IntentFilter intentFilterNetwork = new IntentFilter();
                intentFilterNetwork.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(checkInternet, intentFilterNetwork);
                isStarted = true;
            }
            return null;
        }
    }
}
