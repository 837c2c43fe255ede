/*
 * Checks the main activity's Home list, section menu, store and share rows and Back handling, each
 * test starting online from AppTestBase. home() launches the activity and blocks until the first
 * page of ten videos is in the adapter, so later steps begin with no fetch in flight. bindLast
 * calls the adapter's bind for the final position directly, which triggers paging without
 * scrolling. Server failure, offline start and menu switching are judged by the adapter's count,
 * the spinner's visibility and the section fragment.
 */
package com.miterex.girlsfun;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miterex.girlsfun.cutg_aadapter.Cgir_FavouriteAdapter;
import com.miterex.girlsfun.cutg_aadapter.Cgir_VideoAdapter;
import com.miterex.girlsfun.cutg_pparsing.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: Home, the section menu, store and share, and Back. */
public class MainScreenTest extends AppTestBase {

    /**
     * Returns as soon as setup() finishes, so Home's first fetch may still be running.
     */
    private static Cgir_Activity_Main main() {
        return Robolectric.buildActivity(Cgir_Activity_Main.class).setup().get();
    }

    /** Launches main and waits for Home's first page, so no fetch is left running. */
    private static Cgir_Activity_Main home() throws Exception {
        final Cgir_Activity_Main activity = main();
        // Ten because GetVideoAsyncTask asks the search for at most 10 results per page.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 10);
        return activity;
    }

    private static RecyclerView list(Cgir_Activity_Main activity) {
        return (RecyclerView) activity.findViewById(R.id.docutg_recyclerViewVideo);
    }

    /** Binds the last card as the list would when it is scrolled into view; returns its title. */
    private static String bindLast(RecyclerView list) {
        // Binding the last position directly makes the adapter call its listener when a next-page
        // token is set.
        Cgir_VideoAdapter adapter = (Cgir_VideoAdapter) list.getAdapter();
        // The holder is created outside the list, so this bind touches no visible card.
        Cgir_FavouriteAdapter.MyViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, adapter.getItemCount() - 1);
        return ((TextView) holder.itemView.findViewById(R.id.docutg_video_title)).getText().toString();
    }

    private static Fragment section(Cgir_Activity_Main activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.docutg_frame_container);
    }

    @Test
    public void homeListsMusicallyVideosAndPagesUntilNoNextPage() throws Exception {
        Cgir_Activity_Main activity = home();
        final RecyclerView list = list(activity);
        // The first page's last card is a video that mentions "musically".
        assertTrue(bindLast(list).toLowerCase().contains("musically"));
        // Binding asked for the next page; twelve in total means that page held two videos.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The last page has no next token: binding its last card asks for nothing more.
        bindLast(list);
        // The spinner is gone because the second page's result arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.docutg_progressVideo).getVisibility());
        // Gives any wrongly started fetch time to finish; the count staying at twelve shows no
        // request went out.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void homeKeepsEverythingAsItIsWhenTheServerFails() throws Exception {
        Cgir_Activity_Main activity = home();
        // With the server down, the next-page request throws an IOException and the task returns
        // null.
        server.stop();
        bindLast(list(activity));
        // The fetch runs on AsyncTask's serial executor: once this marker runs, its result is posted.
        final CountDownLatch fetched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        // Waits up to ten seconds for the failed fetch to finish before checking the list.
        assertTrue(fetched.await(10, TimeUnit.SECONDS));
        // Runs the posted result on the main thread so its effect, if any, is visible.
        ShadowLooper.idleMainLooper();
        // A null result appends nothing, so the first page stays as it was.
        assertEquals(10, list(activity).getAdapter().getItemCount());
        // Only a result hides the spinner that the page request showed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.docutg_progressVideo).getVisibility());
    }

    @Test
    public void homeOfflineToastsAndFetchesNothingUntilANewViewIsMadeOnline() throws Exception {
        // Kept so the same network can be restored later in the test.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        // With no active network, ConnectionDetector reports offline.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        Constants.IS_INTERNET = false; // as the splash finds it offline
        Cgir_Activity_Main activity = main();
        assertEquals("Can't Connect to server.Please check your internet connection",
                ShadowToast.getTextOfLatestToast());
        // No adapter means the fragment started no fetch while offline.
        assertNull(list(activity).getAdapter());

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        Constants.IS_INTERNET = true; // as the connectivity receiver sets it
        // Detaching and attaching rebuilds the fragment's view, which checks IS_INTERNET again and
        // now fetches; commitNow applies each step at once.
        Fragment home = section(activity);
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 10);
    }

    @Test
    public void menuSwitchesSectionsAndTitlesAndCloseJustCloses() throws Exception {
        Cgir_Activity_Main activity = home();
        // Home is the video fragment.
        assertTrue(section(activity) instanceof Cgir_FrgmntVideo);
        tapMenuRow(activity, 2);
        assertTrue(section(activity) instanceof Cgir_FrgmentCategory);
        // The explicit action bar title wins over the fragment's setTitle("Choose Category").
        assertEquals("Categories", activity.getSupportActionBar().getTitle());
        // Row 3 opens Favourites.
        tapMenuRow(activity, 3);
        assertTrue(section(activity) instanceof Cgir_FrgmntFavrite);
        assertEquals("Favourites", activity.getSupportActionBar().getTitle());
        // Row 0 only closes the menu: section and title stay as they were.
        tapMenuRow(activity, 0);
        assertTrue(section(activity) instanceof Cgir_FrgmntFavrite);
        assertEquals("Favourites", activity.getSupportActionBar().getTitle());
        // Row 1 returns to the videos, which fetch again; waiting for ten leaves no fetch running
        // at the end.
        tapMenuRow(activity, 1);
        assertTrue(section(activity) instanceof Cgir_FrgmntVideo);
        assertEquals("Funny Videos", activity.getSupportActionBar().getTitle());
        waitFor(() -> list(activity).getAdapter().getItemCount() == 10);
    }

    @Test
    public void moreAppsShareAndRateOpenStoreOrChooser() throws Exception {
        Cgir_Activity_Main activity = home();
        // Row 4 is more apps; AppTestBase installs only Play services, not the Play Store app, so
        // it toasts and starts nothing.
        tapMenuRow(activity, 4);
        assertEquals("Please install Play Store app to continue.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Row 5 wraps a plain-text ACTION_SEND in a chooser.
        tapMenuRow(activity, 5);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Row 6 rates the app: without the Play Store package it opens the web store page, and
        // once com.android.vending is installed it uses a market: URI.
        tapMenuRow(activity, 6);
        assertEquals("https://play.google.com/store/apps/details?id=com.miterex.girlsfun",
                shadowOf(activity).getNextStartedActivity().getDataString());
        install("com.android.vending");
        tapMenuRow(activity, 6);
        assertEquals("market://details?id=com.miterex.girlsfun",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backPromptsToRateThenNeedsTwoPresses() throws Exception {
        Cgir_Activity_Main activity = home();
        // With no earlier answer, the first Back shows the rate prompt instead of exiting.
        activity.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate this app",
                ((TextView) prompt.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        TextView no = prompt.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("No,Thanks", no.getText().toString());
        // Declining finishes the activity and stores isRate as false in ratePref.
        no.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences("ratePref", 0).getBoolean("isRate", true));

        // A new activity in the same test sees the stored answer, so Back skips the prompt.
        activity = home();
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        // The first press only toasts; the second one finishes.
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The latest dialog is still the earlier one, so no new prompt appeared.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
