/*
 * Fetches one page of search results in two Data API requests on AsyncTask's background thread.
 * The first request finds up to ten video ids for the query and page token. The second loads
 * snippet, content details and statistics for those ids, which is what the video adapter reads.
 * The caller gets the pair back through AsyncTask's result delivery on the main thread.
 */
package com.miterex.girlsfun.cutg_pparsing;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Executed with (page token, query). Returns the search's next page token and that page's videos,
 * or null when a request fails.
 */
public class GetVideoAsyncTask extends AsyncTask<String, Void, Pair<String, List<Video>>> {
    private static final String TAG = "GetVideoAsyncTask";
    private final YouTube mYouTubeDataApi;

    public GetVideoAsyncTask(YouTube api) {
        mYouTubeDataApi = api;
    }

    @Override
    protected Pair<String, List<Video>> doInBackground(String... params) {
        try {
            // params[0] is the page token and params[1] the query; only "id" is requested because
            // the second call supplies the details.
            SearchListResponse search = mYouTubeDataApi.search().list(Collections.singletonList("id"))
                    .setType(Collections.singletonList("video"))
                    .setQ(params[1])
                    .setMaxResults(10L)
                    .setPageToken(params[0])
                    .setKey(Constants.YOUTUBE_API_KEY)
                    .execute();
            // Collects the video ids in search order to pass them all to the single videos().list
            // call.
            List<String> ids = new ArrayList<>();
            for (SearchResult result : search.getItems()) {
                ids.add(result.getId().getVideoId());
            }
            List<Video> videos = mYouTubeDataApi.videos()
                    .list(Arrays.asList("snippet", "contentDetails", "statistics"))
                    .setId(ids)
                    .setKey(Constants.YOUTUBE_API_KEY)
                    .execute().getItems();
            // first is the token for the following page, null on the last page; second is the
            // page's videos.
            return new Pair<>(search.getNextPageToken(), videos);
        } catch (IOException e) {
            Log.e(TAG, "Video request failed", e);
            // Any IOException from either request yields null, so a caller must treat null as
            // "nothing fetched".
            return null;
        }
    }
}
