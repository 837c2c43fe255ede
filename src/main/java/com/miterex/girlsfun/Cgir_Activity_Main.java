/*
 * Hosts the app's main screen: a frame container shows one content fragment at a time, picked by
 * position through displayView. A context-menu dialog built once in onCreate lists seven entries
 * whose positions go straight to displayView, so the list order and the switch cases must match.
 * StartApp ads are requested when the categories entry is chosen and on every back press. Back
 * either closes the menu, shows a rating prompt until the user rates or declines, or needs two
 * presses within two seconds to leave; the rating choice is kept in the "ratePref" preferences.
 */
package com.miterex.girlsfun;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.miterex.girlsfun.cutg_pparsing.ConnectionDetector;
import com.miterex.girlsfun.cutg_pparsing.Constants;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class Cgir_Activity_Main extends AppCompatActivity {

    /**
     * Created in onCreate; showStartAppAd needs it, so that method can only run after onCreate.
     */
    private StartAppAd startAppAd;
    private FragmentManager fragmentManager;
    private SharedPreferences pref;
    /**
     * One editor from the "ratePref" file is reused; commit writes synchronously.
     */
    private SharedPreferences.Editor editor;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first such
     * press never exits.
     */
    private long back_pressed;

    /**
     * Set only by loadPopupAd; showInterstitial checks it for null.
     */
    private InterstitialAd mInterstitialAd;

    private ContextMenuDialogFragment mMenuDialogFragment;
    private GoogleApiClient client;

    // loads a StartApp ad and shows it as soon as it is received
    public void showStartAppAd(){
        // Each call starts a new load, and the display and failure callbacks do nothing.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {

                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {

                    }
                });
            }
            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }
        });
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cgirdo_main_activity);

        // The SDK is initialized before the StartAppAd object is made, and its own splash ad is
        // turned off.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(this);

        // Holds the isRate flag that onBackPressed reads, true by default.
        pref = this.getSharedPreferences("ratePref", MODE_PRIVATE);
        editor = pref.edit();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Funny Videos");
        fragmentManager = getSupportFragmentManager();

        // show menu when menu button is pressed
        initMenuFragment();

        // Position 1 is the home entry, so the video list is the first content shown.
        displayView(1);
    }



    @Override
    protected void onResume() {
        super.onResume();
        Constants.IS_INTERNET = new ConnectionDetector(
                getApplicationContext()).isConnectingToInternet();
    }

    /**
     * Starts loading a new interstitial; the listener only calls super, so a loaded ad appears
     * only if showInterstitial is called.
     */
    private void loadPopupAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Reads the theme's action bar size and converts it to pixels, using 0 if the attribute does
     * not resolve. The dialog fragment is made once and reused; outside taps do not close it, and
     * a clicked position goes straight to displayView.
     */
    private void initMenuFragment() {
        MenuParams menuParams = new MenuParams();
        TypedValue typedValue = new TypedValue();
        int actionBarSize;
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize,
                typedValue, true))
            actionBarSize = TypedValue.complexToDimensionPixelSize(
                    typedValue.data, getResources().getDisplayMetrics());
        else {

            actionBarSize = 0;

        }

        menuParams.setActionBarSize(actionBarSize);
        menuParams.setMenuObjects(getMenuObjects());
        menuParams.setClosableOutside(false);

        mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
        mMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View clickedView, int position) {
                displayView(position);
            }
        });

    }


    /**
     * Reuses fragments by class name. If a back stack entry with that name exists,
     * popBackStackImmediate with flags 0 pops down to it and leaves it on top, and nothing is
     * added. Otherwise the fragment is added under that name as its tag, and is also pushed on the
     * back stack when asked. The options menu is rebuilt first.
     */
    protected void addFragment(final Fragment fragment,
                               boolean addToBackStack, int containerId) {

        invalidateOptionsMenu();
        String backStackName = fragment.getClass().getName();

        boolean fragmentPopped = fragmentManager.popBackStackImmediate(
                backStackName, 0);
        if (!fragmentPopped) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(containerId, fragment, backStackName).setTransition(FragmentTransaction.TRANSIT_NONE);
            if (addToBackStack) {
                ft.addToBackStack(backStackName);
            }
            ft.commit();
        }
    }


    /**
     * Positions follow getMenuObjects: 1 home videos, 2 categories, 3 favourites, 4 more apps, 5
     * share, 6 rate. The first three set the title and build a fragment; the rest start an intent
     * instead. Any path that leaves the fragment null, including position 0 for the close entry,
     * reaches the error log at the end.
     */
    private void displayView(int position) {

        Fragment fragment = null;

        switch (position) {
            case 1:
                getSupportActionBar().setTitle("Funny Videos");
                fragment = new Cgir_FrgmntVideo();
                break;
            case 2:
                // A StartApp ad is requested each time categories opens.
                showStartAppAd();
                getSupportActionBar().setTitle("Categories");
                fragment = new Cgir_FrgmentCategory();
                break;

            case 3:
                getSupportActionBar().setTitle("Favourites");
                fragment = new Cgir_FrgmntFavrite();
                break;
            case 4:
                // Without the Play Store app only a toast is shown.
                if (!Constants.isGooglePlayInstalled(this)) {
                    Toast.makeText(getApplicationContext(), "Please install Play Store app to continue.", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The store URI is tried first; if no activity handles it, the web page opens
                // instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Developer")));

                }
                catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Sample Developer")));
                }

                break;
            case 5:
                // Shares a fixed plain-text message through the system chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "cute girls dubsmash videos app is a unique app that play hd videos from youtube.\n" +
                        "Enjoy and share with friends");
                startActivity(Intent.createChooser(share, "Share App"));
                break;

            case 6:
                Intent intent;
                // With no Play Store app the web details page for this package opens; otherwise
                // the store's own URI is used, in a new task.
                if (!Constants.isGooglePlayInstalled(this)) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                            + this.getPackageName()));
                    startActivity(intent);
                    break;
                }
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                        + this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            default:
                break;
        }

        if (fragment != null) {

            // replace removes whatever fragment the container holds; any exception from the
            // commit, such as one after the state is saved, is dropped.
            try {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.docutg_frame_container, fragment).commit();
            } catch (Exception e) {

            }

        } else {
            // error in creating fragment
            Log.e("Cgir_Activity_Main", "Error in creating fragment");
        }

    }

    private void showInterstitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }


    /**
     * List order is the position contract with displayView: close 0, home 1, categories 2,
     * favourites 3, more apps 4, share 5, rate 6. Only the close entry has no title, and all
     * entries share the same background and divider color.
     */
    private List<MenuObject> getMenuObjects() {

        List<MenuObject> menuObjects = new ArrayList<>();

        MenuObject close = new MenuObject();
        close.setResource(R.drawable.cgur_ic_menu_close);
        close.setBgResource(R.drawable.cubbg_menu);
        close.setDividerColor(getResources().getColor(R.color.colorAccent));

        MenuObject home = new MenuObject("Home");
        home.setResource(R.drawable.cgur_ic_menu_all);
        home.setBgResource(R.drawable.cubbg_menu);
        home.setDividerColor(getResources().getColor(R.color.colorAccent));

        MenuObject categories = new MenuObject("Categories");
        categories.setResource(R.drawable.cgur_iic_menu_search);
        categories.setBgResource(R.drawable.cubbg_menu);
        categories.setDividerColor(getResources().getColor(R.color.colorAccent));

        MenuObject fav = new MenuObject("Favourites");
        fav.setResource(R.drawable.cgur_ic_menu_fav);
        fav.setBgResource(R.drawable.cubbg_menu);
        fav.setDividerColor(getResources().getColor(R.color.colorAccent));

        MenuObject more = new MenuObject("More Apps");
        more.setResource(R.drawable.cgur_ic_menu_more);
        more.setBgResource(R.drawable.cubbg_menu);
        more.setDividerColor(getResources().getColor(R.color.colorAccent));

        MenuObject share = new MenuObject("Share");
        share.setResource(R.drawable.cgur_iic_menu_share);
        share.setBgResource(R.drawable.cubbg_menu);
        share.setDividerColor(getResources().getColor(R.color.colorAccent));

        MenuObject rate = new MenuObject("Rate App");
        rate.setResource(R.drawable.cgur_ic_menu_rate);
        rate.setBgResource(R.drawable.cubbg_menu);
        rate.setDividerColor(getResources().getColor(R.color.colorAccent));

        menuObjects.add(close);
        menuObjects.add(home);
        menuObjects.add(categories);
        menuObjects.add(fav);
        menuObjects.add(more);
        menuObjects.add(share);
        menuObjects.add(rate);

        return menuObjects;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the context_menu item that opens the dialog.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.context_menu) {
            // The tag lookup keeps repeated taps from adding the dialog twice.
            if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null) {
                mMenuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A StartApp ad is requested before any branch, so every back press asks for one. An open menu
     * is closed first. Otherwise, while isRate is true, the rating dialog replaces the exit. Once
     * it is false, a second press within 2000 ms exits: with the last toast at 10,000 ms, a press
     * at 11,500 exits, while one at 12,500 shows the toast again and resets the time.
     */
    @Override
    public void onBackPressed() {

        showStartAppAd();

        if (mMenuDialogFragment != null && mMenuDialogFragment.isAdded()) {
            mMenuDialogFragment.dismiss();
        } else {

            if (pref.getBoolean("isRate", true)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        Cgir_Activity_Main.this);
                // set title
                alertDialogBuilder.setTitle("Rate this app");
                // set dialog message
                alertDialogBuilder
                        .setMessage(
                                "If you like my application, would you take a moment to rate it? It won't take more than a minute. Your positive ratings and feedback will help me a lot.\nThanks for your support!")
                        .setPositiveButton("Rate Now",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        try {
                                            // The flag is committed only once the store has
                                            // launched, so the prompt returns if the launch throws.
                                            Intent rateIntent = new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id="
                                                            + getPackageName()));
                                            rateIntent.addFlags(
                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(rateIntent);
                                            editor.putBoolean("isRate", false);
                                            editor.commit();
                                            finish();

                                        } catch (Exception e) {
                                        }
                                    }
                                })
                        .setNegativeButton("No,Thanks",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {

                                        // Declining clears the flag for good, so later back
                                        // presses go to the double-press exit.
                                        editor.putBoolean("isRate", false);
                                        editor.commit();
                                        finish();

                                    }
                                })

                        .setNeutralButton("Later",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // Later closes the screen without touching the flag, so
                                        // the prompt returns on the next back press with the menu
                                        // closed.
                                        finish();
                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            } else {
                if (back_pressed + 2000 > System.currentTimeMillis())
                    super.onBackPressed();
                else {
                    Toast.makeText(getBaseContext(), "Press once again to exit!",
                            Toast.LENGTH_SHORT).show();
                    back_pressed = System.currentTimeMillis();
                }
            }

        }
    }

}
