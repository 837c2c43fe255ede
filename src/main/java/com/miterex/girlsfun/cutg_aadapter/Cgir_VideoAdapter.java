/*
 * Binds a Cgir_VideoBean of Data API videos to cards. Each bind reads one video's title,
 * description, duration, thumbnail URL and counts, then fills the card. The thumbnail opens
 * Cgir_VideoPlay with those values as string extras, and the share views send the watch link. The
 * list is only read here; pages are appended to it and its token is set outside this adapter.
 * Paging is driven by binding: binding the last position while a next token exists calls the
 * listener with that position and token.
 */
package com.miterex.girlsfun.cutg_aadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoStatistics;
import com.squareup.picasso.Picasso;
import com.miterex.girlsfun.Cgir_FrgmntVideo;
import com.miterex.girlsfun.Cgir_VideoPlay;
import com.miterex.girlsfun.R;
import com.miterex.girlsfun.cutg_mmodel.Cgir_VideoBean;

/**
 * Lists fetched videos. Tapping a thumbnail opens the player, share sends the watch link, and
 * binding the last card asks the listener for the next page while one exists.
 */
public class Cgir_VideoAdapter extends RecyclerView.Adapter<Cgir_FavouriteAdapter.MyViewHolder> {

    /**
     * Kept by reference, not copied, so pages appended to this list and a token set on it are seen
     * by get(), size() and the paging check below.
     */
    private final Cgir_VideoBean videos;
    private final Cgir_FrgmntVideo.LastItemReachedListener listener;

    public Cgir_VideoAdapter(Cgir_VideoBean videos, Cgir_FrgmntVideo.LastItemReachedListener listener) {
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public Cgir_FavouriteAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflates cgirdo_video_card into the holder type shared with Cgir_FavouriteAdapter;
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new Cgir_FavouriteAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cgirdo_video_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final Cgir_FavouriteAdapter.MyViewHolder holder, final int position) {
        final Context context = holder.mContext;
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AndesCondensedBook.otf");

        // The values read below are final locals because the click listeners created further down
        // capture them.
        final Video video = videos.get(position);
        final String title = video.getSnippet().getTitle();
        final String description = video.getSnippet().getDescription();
        final String duration = video.getContentDetails().getDuration();
        ThumbnailDetails thumbnails = video.getSnippet().getThumbnails();
        // Prefers the high thumbnail, then medium, then default; if all three are absent the image
        // URL stays null.
        Thumbnail thumbnail = thumbnails.getHigh() != null ? thumbnails.getHigh()
                : thumbnails.getMedium() != null ? thumbnails.getMedium() : thumbnails.getDefault();
        final String image = thumbnail == null ? null : thumbnail.getUrl();
        // Missing counts stay null, so the player shows "0" for them.
        VideoStatistics stats = video.getStatistics();
        // The API gives the counts as BigInteger, so a view count of 18760 becomes the string
        // "18760".
        final String view_count = stats.getViewCount() == null ? null : stats.getViewCount().toString();
        final String like_count = stats.getLikeCount() == null ? null : stats.getLikeCount().toString();
        final String dislike_count = stats.getDislikeCount() == null ? null : stats.getDislikeCount().toString();

        holder.mTitleText.setText(title);
        holder.mTitleText.setTypeface(tf);
        holder.mDescriptionText.setText(description);

        Picasso.with(context).load(image).placeholder(R.drawable.cgur_vplaceholder).into(holder.mThumbnailImage);

        holder.mThumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value travels as a String extra, nulls included, so the opened activity
                // gets the raw values rather than the "0" defaults this card shows.
                Intent intent = new Intent(context, Cgir_VideoPlay.class);
                intent.putExtra("title", title);
                intent.putExtra("description", description);
                intent.putExtra("duration", duration);
                intent.putExtra("view_count", view_count);
                intent.putExtra("like_count", like_count);
                intent.putExtra("dislike_count", dislike_count);
                intent.putExtra("video_id", video.getId());
                intent.putExtra("image", image);
                context.startActivity(intent);
            }
        });

        // OnClick Share Button
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                // The subject quotes the title, while the link text needs only the video id
                // appended to the watch URL prefix.
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch \"" + title + "\" on YouTube");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + video.getId());
                sharingIntent.setType("text/plain");
                context.startActivity(sharingIntent);
            }
        };
        // One listener serves both the icon and its label, so tapping either shares the same link.
        holder.mShareIcon.setOnClickListener(shareListener);
        holder.mShareText.setOnClickListener(shareListener);

        holder.mDurationText.setText(duration);
        // A null count shows as "0"; a count of 18760 shows as "18760 views".
        holder.mViewCountText.setText((view_count == null ? "0" : view_count) + " views");
        holder.mLikeCountText.setText(like_count == null ? "0" : like_count);
        holder.mDislikeCountText.setText(dislike_count == null ? "0" : dislike_count);

        // Paging stops once the last page, which has no next token, has been added.
        if (position == videos.size() - 1 && videos.getNextPageToken() != null) {
            // With ten videos loaded only position 9 triggers this; after a page brings the total
            // to twelve, position 11 does, and once the token is null binding the last card asks
            // for nothing.
            listener.onLastItem(position, videos.getNextPageToken());
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
