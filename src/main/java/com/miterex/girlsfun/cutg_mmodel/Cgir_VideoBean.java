package com.miterex.girlsfun.cutg_mmodel;

import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;

/**
 * The videos fetched so far and the token of the next page (null when there is none).
 */
public class Cgir_VideoBean extends ArrayList<Video> {
    private String nextPageToken;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
