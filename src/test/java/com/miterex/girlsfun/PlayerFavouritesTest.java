/*
 * Covers the video player activity, the Favourites section and Cgir_DB_Connection. play() launches
 * Cgir_VideoPlay with whatever extras a test supplies, as the video cards do. The player's
 * favourite button writes the video to the database or deletes it, and favourites() opens the main
 * activity's Favourites section, which reads that database. Tests seed rows through the button or
 * directly with addToFav. They then check the cards, the intents those cards start and the
 * database's add, check, list and remove by video id.
 */
package com.miterex.girlsfun;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterex.girlsfun.cutg_mmodel.Cgir_FavouriteBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player, the favourites and the favourites database's rules. */
public class PlayerFavouritesTest extends AppTestBase {

    /**
     * Opens a new connection on the test's Application; connections made at different moments in
     * one test share the same rows.
     */
    private static Cgir_DB_Connection db() {
        return new Cgir_DB_Connection(RuntimeEnvironment.getApplication());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Compares the resource id Robolectric recorded for the button's drawable, which shows the
     * favourite state.
     */
    private static int icon(FloatingActionButton fab) {
        return shadowOf(fab.getDrawable()).getCreatedFromResId();
    }

    private static void assertShares(Intent sent, String id) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("http://www.youtube.com/watch?v=" + id, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Sets the component on the given intent, so a test only has to supply extras.
     */
    private Cgir_VideoPlay play(Intent extras) {
        return Robolectric.buildActivity(Cgir_VideoPlay.class,
                extras.setClass(RuntimeEnvironment.getApplication(), Cgir_VideoPlay.class)).setup().get();
    }

    @Test
    public void playerShowsTheDetailsCuesTheVideoAndShares() {
        // Supplies every extra a video card would send.
        Cgir_VideoPlay player = play(new Intent().putExtra("video_id", "vid1").putExtra("title", "Fun")
                .putExtra("description", "A dance").putExtra("duration", "0:42").putExtra("view_count", "1200")
                .putExtra("like_count", "34").putExtra("dislike_count", "5").putExtra("image", "http://i/1.jpg"));
        View root = player.getWindow().getDecorView();
        assertEquals("Fun", text(root, R.id.docutg_video_title));
        assertEquals("A dance", text(root, R.id.docutg_video_description));
        assertEquals("1200 views", text(root, R.id.docutg_video_view_count));
        assertEquals("34", text(root, R.id.docutg_video_like_count));
        assertEquals("5", text(root, R.id.docutg_video_dislike_count));
        // Idling runs the player's posted setup; the player view's first child then shows the cued
        // video id.
        ShadowLooper.idleMainLooper();
        ViewGroup youTube = (ViewGroup) player.findViewById(R.id.docutg_youtube_view);
        assertEquals("vid1", ((TextView) youTube.getChildAt(0)).getText().toString());
        player.findViewById(R.id.docutg_video_share).performClick();
        assertShares(shadowOf(player).getNextStartedActivity(), "vid1");
    }

    @Test
    public void favouriteButtonAddsThenRemovesTheRowAndMissingCountsReadZero() {
        // Only id and title are given; the missing counts come in as null.
        Cgir_VideoPlay player = play(new Intent().putExtra("video_id", "vid2").putExtra("title", "Joke"));
        View root = player.getWindow().getDecorView();
        assertEquals("0 views", text(root, R.id.docutg_video_view_count));
        assertEquals("0", text(root, R.id.docutg_video_like_count));
        assertEquals("0", text(root, R.id.docutg_video_dislike_count));
        FloatingActionButton fab = (FloatingActionButton) player.findViewById(R.id.docutg_fabFav);
        // Not yet saved, the button shows the outline icon.
        assertEquals(R.drawable.cgur_ic_menu_fav, icon(fab));

        // The first click saves the row, fills the icon and toasts.
        fab.performClick();
        assertEquals("Added to favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.cgur_ic_fav_fill, icon(fab));
        assertTrue(db().checkIsFav("vid2"));

        // The second click deletes the same row and restores the outline icon.
        fab.performClick();
        assertEquals("Removed from favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.cgur_ic_menu_fav, icon(fab));
        assertFalse(db().checkIsFav("vid2"));
    }

    /** Opens the section menu from the toolbar and taps its Favourites row. */
    private static ActivityController<Cgir_Activity_Main> favourites() {
        // Returns the controller so a test can pause and resume the activity.
        ActivityController<Cgir_Activity_Main> main = Robolectric.buildActivity(Cgir_Activity_Main.class).setup();
        tapMenuRow(main.get(), 3);
        assertEquals("Favourites", main.get().getSupportActionBar().getTitle());
        return main;
    }

    @Test
    public void emptyFavouritesShowTheToastAndAVideoSavedMeanwhileShowsOnReturn() {
        ActivityController<Cgir_Activity_Main> main = favourites();
        // With no rows the section toasts and leaves its list invisible.
        assertEquals("There is no data to display :(", ShadowToast.getTextOfLatestToast());
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.docutg_recyclerViewVideo);
        assertEquals(View.INVISIBLE, list.getVisibility());

        // Saves a favourite from a player while main is paused; the image URL points at the local
        // server so the image load stays off the network.
        main.pause();
        play(new Intent().putExtra("video_id", "vid4").putExtra("title", "Later")
                .putExtra("image", server.rootUrl() + "t.jpg")).findViewById(R.id.docutg_fabFav).performClick();
        // Resuming reloads the favourites, so the new row shows and the list becomes visible.
        main.resume();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void savedVideoIsListedOpensThePlayerAndShares() {
        // The row exists before the section opens, so the first load lists it.
        db().addToFav(new Cgir_FavouriteBean("vid3", "Saved", "Desc", "1:05", "10", "2", "1",
                server.rootUrl() + "t.jpg"));
        Cgir_Activity_Main main = favourites().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.docutg_recyclerViewVideo);
        // Takes the holder bound at position 0, which is the only saved video.
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Saved", text(card, R.id.docutg_video_title));

        card.findViewById(R.id.docutg_video_thumbnail).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Cgir_VideoPlay.class.getName(), opened.getComponent().getClassName());
        assertEquals("vid3", opened.getStringExtra("video_id"));
        assertEquals("Saved", opened.getStringExtra("title"));
        // The stored counts are passed on as the same strings they were saved as.
        assertEquals("10", opened.getStringExtra("view_count"));

        card.findViewById(R.id.docutg_video_share).performClick();
        assertShares(shadowOf(main).getNextStartedActivity(), "vid3");
    }

    @Test
    public void databaseAddsChecksAndRemovesByVideoId() {
        Cgir_DB_Connection db = db();
        // Two rows with distinct ids; "c" is never added.
        db.addToFav(new Cgir_FavouriteBean("a", "Title A", "Desc A", "0:10", "100", "20", "3", "img-a"));
        db.addToFav(new Cgir_FavouriteBean("b", "Title B", "Desc B", "0:20", "200", "40", "6", "img-b"));
        assertTrue(db.checkIsFav("a"));
        assertFalse(db.checkIsFav("c"));

        // "a" was added first and comes back first here, with every column intact.
        Cgir_FavouriteBean a = db.getFavourites().get(0);
        assertEquals("a", a.getVideo_id());
        assertEquals("Title A", a.getTitle());
        assertEquals("Desc A", a.getDescription());
        assertEquals("0:10", a.getDuration());
        assertEquals("100", a.getView_count());
        assertEquals("20", a.getLike_count());
        assertEquals("3", a.getDislike_count());
        assertEquals("img-a", a.getImage());

        // Removal is by video id and leaves the other row in place.
        db.removedFromFav("a");
        assertFalse(db.checkIsFav("a"));
        assertTrue(db.checkIsFav("b"));
        List<Cgir_FavouriteBean> left = db.getFavourites();
        assertEquals(1, left.size());
        assertEquals("b", left.get(0).getVideo_id());
    }
}
