/*
 * Exercises the category screen and a category's video list end to end under Robolectric, with
 * AppTestBase's local Data API server answering from stubs/server/videos.json. The first test
 * reaches Categories through the section menu, filters it with the toolbar search view and checks
 * the intent a card starts. bollywoodList launches the list activity with those same extras and
 * waits for its fetch. The remaining tests read the laid-out cards and the intents that their
 * thumbnail and share views start.
 */
package com.miterex.girlsfun;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, a category's video list and the video cards. */
@Config(qualifiers = "h2000dp") // tall enough for every card to be laid out
public class CategoryVideoTest extends AppTestBase {

    @Test
    public void categoriesListFilterAndOpenTheCategoryVideoList() {
        // setup() runs the activity through create, start, resume and visible, so the toolbar menu
        // and section views exist.
        Cgir_Activity_Main main = Robolectric.buildActivity(Cgir_Activity_Main.class).setup().get();
        // Menu row 2 is Categories; tapMenuRow skips the dividers between rows.
        tapMenuRow(main, 2);
        assertEquals("Categories", main.getSupportActionBar().getTitle());

        RecyclerView list = main.findViewById(R.id.docutg_recyclerViewCategory);
        // The display names keep their leading space, and the comparison is exact and in order.
        List<String> all = Arrays.asList(" Cute Girls Funny Videos", " Bollywood Funny Videos",
                " Pakistani Girls & Boys", " Desi Girls & Boys");
        assertEquals(all, texts(list, R.id.docutg_txtCardCategoryTitle));

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting is off, so the filter applies as typed; "desi" matches only " Desi Girls &
        // Boys", ignoring case. Idling lets the filtered list lay out.
        search.setQuery("desi", false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(" Desi Girls & Boys"), texts(list, R.id.docutg_txtCardCategoryTitle));
        // An empty query brings back all four categories in their original order.
        search.setQuery("", false);
        ShadowLooper.idleMainLooper();
        assertEquals(all, texts(list, R.id.docutg_txtCardCategoryTitle));

        // Child 1 is the Bollywood card; its card view starts the list activity.
        list.getChildAt(1).findViewById(R.id.docutg_card_view).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Cgir_ActivityVideoList.class.getName(), started.getComponent().getClassName());
        // The query is lowercase and separate from the display name, which goes as cat_name.
        assertEquals("bollywood", started.getStringExtra("search_query"));
        assertEquals(" Bollywood Funny Videos", started.getStringExtra("cat_name"));
    }

    @Test
    public void categoryVideoListShowsTheQuerysVideosAndUpCloses() throws Exception {
        Cgir_ActivityVideoList activity = bollywoodList();
        // The list activity's title is the passed name with " Musically" appended.
        assertEquals(" Bollywood Funny Videos Musically", activity.getSupportActionBar().getTitle());
        // stubs/server/videos.json: the three videos that mention "bollywood", in file order
        assertEquals(Arrays.asList("Film song musically remix", "Bollywood dance steps",
                "Bollywood song parody"), texts(videos(activity), R.id.docutg_video_title));
        // android.R.id.home is the toolbar's Up item, which finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoCardShowsTheVideoOpensThePlayerAndSharesTheLink() throws Exception {
        Cgir_ActivityVideoList activity = bollywoodList();
        // Child 0 is the first result, in the server file's order.
        View card = videos(activity).getChildAt(0);
        assertEquals("Film song musically remix", text(card, R.id.docutg_video_title));
        // Duration is shown as the API gives it, an ISO 8601 period, not reformatted.
        assertEquals("PT1M20S", text(card, R.id.docutg_video_dutation_text));
        // The adapter appends " views" to the view count.
        assertEquals("18760 views", text(card, R.id.docutg_video_view_count));
        assertEquals("960", text(card, R.id.docutg_video_like_count));
        assertEquals("15", text(card, R.id.docutg_video_dislike_count));

        card.findViewById(R.id.docutg_video_thumbnail).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Cgir_VideoPlay.class.getName(), play.getComponent().getClassName());
        // The image extra is whichever thumbnail URL the adapter chose, trying high, then medium,
        // then default.
        String[][] extras = {{"title", "Film song musically remix"},
                {"description", "Dancing to a film song remix."}, {"duration", "PT1M20S"},
                {"view_count", "18760"}, {"like_count", "960"}, {"dislike_count", "15"},
                {"video_id", "vid00000007"},
                {"image", "https://i.ytimg.com/vi/vid00000007/hqdefault.jpg"}};
        for (String[] extra : extras) {
            // The key doubles as the failure message, so a mismatch names the extra.
            assertEquals(extra[0], extra[1], play.getStringExtra(extra[0]));
        }

        // The share view sends the watch link built from the video id alone.
        card.findViewById(R.id.docutg_video_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://www.youtube.com/watch?v=vid00000007",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The list as the Bollywood card opens it, once the stand-in's page has arrived. */
    private Cgir_ActivityVideoList bollywoodList() throws Exception {
        // Carries the same two extras the category card sends, as checked in the first test.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("search_query", "bollywood")
                .putExtra("cat_name", " Bollywood Funny Videos");
        final Cgir_ActivityVideoList activity =
                Robolectric.buildActivity(Cgir_ActivityVideoList.class, intent).setup().get();
        // Polls the main looper while the HTTP fetch runs on its background thread; three cards
        // mention "bollywood".
        waitFor(() -> videos(activity).getChildCount() == 3);
        return activity;
    }

    /**
     * The list activity reuses the video list id that the Home fragment's list uses.
     */
    private static RecyclerView videos(Cgir_ActivityVideoList activity) {
        return activity.findViewById(R.id.docutg_recyclerViewVideo);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads only children currently attached, so it sees the laid-out cards rather than the
     * adapter's full item count.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }
}
