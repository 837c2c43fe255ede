/*
 * Pages through YouTube Data API search results into a RecyclerView, fetching one page per
 * GetVideoAsyncTask with the query "musically" and the next-page token stored in the bean. mVideo
 * holds both the loaded videos and that token. The adapter calls back through
 * LastItemReachedListener to start the next fetch, and handleGetVideoResult appends each page,
 * saves the new token and tells the adapter which range was inserted. Requests start only while
 * Constants.IS_INTERNET is true. onDestroy cancels the most recently started task.
 */
package com.miterex.girlsfun;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Cgir_FrgmntVideo extends Fragment {
    /**
     * The JSON factory and HTTP transport are made once per fragment instance and passed to the
     * YouTube builder in onCreateView.
     */
    private final GsonFactory mJsonFactory = new GsonFactory();
    private final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    private RecyclerView mRecyclerView;
    private Cgir_VideoAdapter mAdapter;
    private AdView mAdView;
    private ProgressBar progressVideo;
    private RecyclerView.LayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeContainer;
    // This object is used to make YouTube Data API requests.
    private YouTube mYouTubeDataApi;
    private Cgir_VideoBean mVideo;
    /**
     * Keeps only the most recently started fetch, so onDestroy can cancel it.
     */
    private AsyncTask<String, Void, Pair<String, List<Video>>> task;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cgirdo_fragment_video, container, false);
        // If the build throws, the stack trace is printed, mYouTubeDataApi stays null and the view
        // is still returned.
        try {
            mYouTubeDataApi =
                    new YouTube.Builder(mTransport, mJsonFactory, null)
                            .setApplicationName(getResources().getString(R.string.app_name))
                            .setRootUrl(Constants.getYoutubeRootUrl())
                            .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecyclerView = v.findViewById(R.id.docutg_recyclerViewVideo);
        swipeContainer = v.findViewById(R.id.docutg_swipeContainer);
        progressVideo = v.findViewById(R.id.docutg_progressVideo);
        mAdView = v.findViewById(R.id.docutg_adView);

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Runs after the RecyclerView and swipe container are assigned, because loadItems uses
        // both.
        loadItems();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    loadBannerAd();
                }
            }
        }, 1000);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the spinner at once; more results come only from reaching the end of the
                // list.
                swipeContainer.setRefreshing(false);
            }
        });

        return v;
    }

    @SuppressLint("StaticFieldLeak")
    private void loadItems() {
        // mVideo outlives the view, so a recreated view reuses the pages already fetched instead
        // of requesting them again. It is set only when a request is made, so a view made
        // offline asks again.
        if (mVideo != null) {
            initAdapter(mVideo);
            return;
        }
        // This fragment's own onResume runs after onCreateView, so on the first view this check
        // uses the value stored earlier by another screen.
        if (Constants.IS_INTERNET == true) {
            mVideo = new Cgir_VideoBean();
            // Posting defers the spinner until the current message is done and the new view is
            // attached.
            swipeContainer.post(new Runnable() {
                @Override
                public void run() {
                    swipeContainer.setRefreshing(true);
                }
            });
            // The adapter is attached to the still-empty bean, so the pages that arrive later can
            // be announced to it with notifyItemRangeInserted.
            initAdapter(mVideo);
            // onPostExecute runs on the main thread, so handleGetVideoResult can update views
            // directly.
            task = new GetVideoAsyncTask(mYouTubeDataApi) {
                @Override
                public void onPostExecute(Pair<String, List<Video>> pair) {
                    handleGetVideoResult(mVideo, pair);
                }
            }.execute(mVideo.getNextPageToken(), "musically");
        } else Toast.makeText(getActivity(), "Can't Connect to server." +
                "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Constants.IS_INTERNET = new ConnectionDetector(getActivity()).isConnectingToInternet();
    }

    private void initAdapter(final Cgir_VideoBean video) {
        mAdapter = new Cgir_VideoAdapter(video, new LastItemReachedListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onLastItem(int position, String nextPageToken) {
                // The request uses the token stored in the bean when the callback runs, not the
                // nextPageToken argument passed in.
                if (Constants.IS_INTERNET == true) {
                    // Shown while a page is loading and hidden again in handleGetVideoResult once
                    // a result arrives.
                    progressVideo.setVisibility(View.VISIBLE);
                    task = new GetVideoAsyncTask(mYouTubeDataApi) {
                        @Override
                        public void onPostExecute(Pair<String, List<Video>> pair) {
                            handleGetVideoResult(video, pair);
                        }
                    }.execute(video.getNextPageToken(), "musically");
                } else
                    Toast.makeText(getActivity(), "Can't Connect to server." +
                            "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    private void handleGetVideoResult(Cgir_VideoBean video, Pair<String, List<Video>> pair) {
        // A null pair changes nothing, so the spinner and the progress bar keep whatever state
        // they are in.
        if (pair != null) {
            // The size must be read before addAll. For example, with 20 videos loaded and a page
            // of 20 arriving, the insert is announced at positions 20 to 39; reading the size
            // afterwards would give 40.
            int currentSize = video.size();
            // The token is saved before the next onLastItem reads it, so that callback asks for
            // the following page.
            video.setNextPageToken(pair.first);
            video.addAll(pair.second);
            mAdapter.notifyItemRangeInserted(currentSize, pair.second.size());
            swipeContainer.setRefreshing(false);
            progressVideo.setVisibility(View.GONE);
        }
    }

    private void loadBannerAd() {
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (isVisible())
                    mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so a result that
        // arrives late does not touch the destroyed views.
        if (task != null)
            task.cancel(true);
    }

    /**
     * This fragment's implementation ignores both the position and the token it receives, and
     * reads the token from the bean instead.
     */
    public interface LastItemReachedListener {
        // gets called when adapter is used and the last item is reached
        void onLastItem(int position, String nextPageToken);
    }
}
