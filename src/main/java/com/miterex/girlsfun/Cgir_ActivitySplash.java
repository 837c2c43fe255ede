/*
 * Shows the splash layout and, on each resume, checks Google Play services before moving on to
 * Cgir_Activity_Main. When services are usable and no interstitial has been created yet, startApp
 * posts a delayed step on the shared handler. Online, that step requests an interstitial whose
 * listener shows it and later opens the main screen; offline, it opens the main screen directly.
 * onResume writes connectivity to the shared Constants.IS_INTERNET flag, which startApp reads, and
 * tells the application object of each pause and resume.
 */
package com.miterex.girlsfun;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.miterex.girlsfun.cutg_pparsing.ConnectionDetector;
import com.miterex.girlsfun.cutg_pparsing.Constants;

public class Cgir_ActivitySplash extends AppCompatActivity {

    ConnectionDetector cd;
    private Dialog dialog;

    /**
     * Stays null until the first delayed ad step runs; onResume treats a non-null value as the ad
     * flow having started and schedules nothing more.
     */
    private InterstitialAd mInterstitialAd;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private boolean goahead = true;
    /**
     * Runs both delayed steps of startApp on the thread that created the activity; onPause clears
     * it.
     */
    private final Handler handler = new Handler();
    private static final String TAG = Cgir_ActivitySplash.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cgirdo_splash_activity);
        cd = new ConnectionDetector(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // What is still scheduled is dropped; the next resume schedules it again.
        handler.removeCallbacksAndMessages(null);
        Cgir_MyApplication.activityPaused();// On Pause notify the Application
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.IS_INTERNET = new ConnectionDetector(getApplicationContext())
                .isConnectingToInternet();
        Cgir_MyApplication.activityResumed();// On Resume notify the Application
        // Navigation is only scheduled when Play services are available and no ad has been
        // requested yet. Otherwise a blocking dialog stays up, or the ad's listener navigates.
        if (checkPlayServices() && mInterstitialAd == null) {
            startApp();
        }
    }

    /**
     * Online, it waits 1000 ms and then requests the ad, leaving navigation to the ad listener;
     * offline, it waits 2000 ms and opens the main screen itself. Either way this activity is
     * finished, so back does not return to the splash.
     */
    private void startApp() {
        if (Constants.IS_INTERNET) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPopupAd();
                }
            }, 1000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(getApplicationContext(),
                            Cgir_Activity_Main.class));
                    finish();
                }
            }, 2000);
        }
    }


    /**
     * Returns true only for ConnectionResult.SUCCESS. A user-resolvable status gets the Play
     * services error dialog; any other failure gets an alert whose OK button finishes the
     * activity. Both dialogs are non-cancelable, so the screen stays on them until the user acts,
     * and the false result keeps onResume from scheduling navigation.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            goahead = false;
            if (googleAPI.isUserResolvableError(result)) {
                dialog = googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return false;
            } else {
                Log.i("Demo Web App Splash", "This device is not supported.");
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Error");
                alertDialog.setMessage("This device is not supported..");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                    int i) {
                                finish();
                            }
                        });
                alertDialog.show();
                return false;
            }
        } else {
            goahead = true;
            return true;
        }
    }


    /**
     * A new ad object is made on every call; its listener decides when the main screen opens: on
     * close after showing, or at once if loading fails.
     */
    private void loadPopupAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(
                R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown as soon as it loads, so the splash lasts only as long as the
                // load.
                showInterstitial();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startActivity(new Intent(getApplicationContext(),
                        Cgir_Activity_Main.class));
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                startActivity(new Intent(getApplicationContext(),
                        Cgir_Activity_Main.class));
                finish();
            }
        });
    }

    /**
     * Does nothing unless the ad exists and reports itself loaded.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }


}
