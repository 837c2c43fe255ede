/*
 * Lists YouTube videos for one search, page by page, under a title built from the category name.
 * The search_query and cat_name intent extras drive the request and the title, and a YouTube Data
 * API client built in onCreate is handed to each GetVideoAsyncTask. Every page is appended to one
 * Cgir_VideoBean, which also carries the next page token; the adapter's last-item callback starts
 * the next fetch with that token. The latest task is cancelled in onDestroy, and a banner ad loads
 * one second after creation.
 */
package com.miterex.girlsfun;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.miterex.girlsfun.cutg_aadapter.Cgir_VideoAdapter;
import com.miterex.girlsfun.cutg_mmodel.Cgir_VideoBean;
import com.miterex.girlsfun.cutg_pparsing.ConnectionDetector;
import com.miterex.girlsfun.cutg_pparsing.Constants;
import com.miterex.girlsfun.cutg_pparsing.GetVideoAsyncTask;

import java.util.List;

public class Cgir_ActivityVideoList extends AppCompatActivity {

    /**
     * Both come from intent extras; getExtras() returns null when the intent has none, so the
     * starting intent has to supply them.
     */
    private String search_query, cat_name;
    private SwipeRefreshLayout swipeContainer;
    private AdView mAdView;
    private ProgressBar progressVideo;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private Cgir_VideoAdapter mAdapter;
    /**
     * Holds every loaded video and the token for the next page; once non-null, loadItems only
     * rebinds it to a new adapter.
     */
    private Cgir_VideoBean mVideo;

    private final GsonFactory mJsonFactory = new GsonFactory();
    private final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();

    private YouTube mYouTubeDataApi;

    /**
     * Only the latest request is kept, so onDestroy cancels that one alone.
     */
    private AsyncTask<String, Void, Pair<String, List<Video>>> task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cgirdo_video_list_activity);

        search_query = this.getIntent().getExtras().getString("search_query");
        cat_name = this.getIntent().getExtras().getString("cat_name");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // For cat_name "Dance" the title reads "Dance Musically".
        getSupportActionBar().setTitle(cat_name + " Musically");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // The client is built with no request initializer and takes its root URL from
            // Constants.
            mYouTubeDataApi = new YouTube.Builder(mTransport, mJsonFactory, null).setApplicationName(getResources().getString(R.string.app_name)).setRootUrl(Constants.getYoutubeRootUrl()).build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRecyclerView = findViewById(R.id.docutg_recyclerViewVideo);
        swipeContainer = findViewById(R.id.docutg_swipeContainer);
        progressVideo = findViewById(R.id.docutg_progressVideo);
        mAdView = findViewById(R.id.docutg_adView);

        // use a linear layout manager
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        loadItems();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                loadBannerAd();

            }
        }, 1000);

        // A pull gesture only hides the indicator again; no data is fetched.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer.setRefreshing(false);
            }
        });

    }

    /**
     * Offline on first entry, only a toast appears: the bean stays empty and no adapter is set.
     * Online, the refresh indicator is posted to the view's queue so it is set after layout, and
     * then the first page is requested.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadItems() {

        if (mVideo != null) {
            initAdapter(mVideo);
            return;
        }

        mVideo = new Cgir_VideoBean();

        if (Constants.IS_INTERNET) {

            swipeContainer.post(new Runnable() {
                @Override
                public void run() {
                    swipeContainer.setRefreshing(true);
                }
            });

            // The adapter is bound before the task starts, so handleGetVideoResult has an
            // adapter to notify of the insert.
            initAdapter(mVideo);
            task = new GetVideoAsyncTask(mYouTubeDataApi) {

                @Override
                public void onPostExecute(Pair<String, List<Video>> result) {
                    handleGetVideoResult(mVideo, result);
                }

            };

            // Both fetches pass the page token first and the query second.
            task.execute(mVideo.getNextPageToken(), search_query);

        } else {
            Toast.makeText(this, "Can't Connect to server.Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Refreshes the shared connectivity flag for later page fetches; onCreate runs before this, so
     * the first loadItems sees the value left by the previous screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Constants.IS_INTERNET = new ConnectionDetector(this)
                .isConnectingToInternet();
    }

    /**
     * Makes a fresh adapter over the given bean on each call. When the last item is reached and
     * the device is online, the footer progress bar appears and a new task fetches the page named
     * by the bean's stored token.
     */
    private void initAdapter(final Cgir_VideoBean video) {

        mAdapter = new Cgir_VideoAdapter(video,
                new Cgir_FrgmntVideo.LastItemReachedListener() {
                    @SuppressLint("StaticFieldLeak")
                    @Override
                    public void onLastItem(int position, String token) {

                        if (Constants.IS_INTERNET) {

                            progressVideo.setVisibility(View.VISIBLE);
                            task = new GetVideoAsyncTask(mYouTubeDataApi) {

                                @Override
                                public void onPostExecute(Pair<String, List<Video>> result) {
                                    handleGetVideoResult(video, result);
                                }

                            };

                            task.execute(video.getNextPageToken(), search_query);

                        } else {
                            Toast.makeText(
                                    Cgir_ActivityVideoList.this,
                                    "Can't Connect to server.Please check your internet connection",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                });

        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * A null result changes nothing, and the refresh indicator and footer progress stay visible.
     * Otherwise the old size marks where the page starts, the new token is stored for the next
     * fetch, and the page is appended; with 20 items and 10 new ones, rows 20 to 29 are reported
     * as inserted.
     */
    private void handleGetVideoResult(final Cgir_VideoBean items,
                                      Pair<String, List<Video>> result) {

        if (result != null) {

            int start = items.size();
            items.setNextPageToken(result.first);
            items.addAll(result.second);

            mAdapter.notifyItemRangeInserted(start, result.second.size());

            swipeContainer.setRefreshing(false);
            progressVideo.setVisibility(View.GONE);

        }

    }

    /**
     * Initializes Mobile Ads with the app id from resources, then requests a banner; the view is
     * made visible only once onAdLoaded fires.
     */
    private void loadBannerAd() {
        // Create an ad request.
        MobileAds.initialize(this, getResources().getString(
                R.string.admob_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad.
        mAdView.loadAd(adRequest);
        // Set an AdListener on the AdView to respond to lifecycle events.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

    }

    public interface LastItemReachedListener {
        /**
         * Gives the position of the last row and the token for the page after it.
         */
        void onLastItem(int position, String nextPageToken);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (task != null) {
            // cancel(true) lets the background work be interrupted, and a cancelled AsyncTask gets
            // onCancelled instead of onPostExecute, so no result reaches the destroyed screen.
            task.cancel(true);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen; the item still goes on to the superclass.
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

}
