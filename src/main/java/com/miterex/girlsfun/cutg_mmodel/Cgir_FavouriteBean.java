/*
 * Carries one saved video's details as eight strings, set once in the constructor and read through
 * getters. The player's extras and the favourites database both use these values: id, title,
 * description, duration, three counts and image URL.
 */
package com.miterex.girlsfun.cutg_mmodel;

/**
 * One row of tb_favourites, fields in its column order.
 */
public class Cgir_FavouriteBean {
    private final String video_id, title, description, duration, view_count, like_count, dislike_count, image;

    /**
     * All parameters are Strings in field order, so swapping two compiles but mislabels a column;
     * the database test builds ("a", "Title A", …, "img-a") and reads each value back through its
     * own getter.
     */
    public Cgir_FavouriteBean(String video_id, String title, String description, String duration,
                              String view_count, String like_count, String dislike_count, String image) {
        this.video_id = video_id;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.view_count = view_count;
        this.like_count = like_count;
        this.dislike_count = dislike_count;
        this.image = image;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getView_count() {
        return view_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getDislike_count() {
        return dislike_count;
    }

    public String getImage() {
        return image;
    }
}
