/*
 * Shows saved favourite videos, each with a thumbnail, title, duration, counts and share controls.
 * Tapping a thumbnail opens Cgir_VideoPlay directly, passing the record's fields as extras. The
 * adapter also loads an interstitial whose close listener opens the player for item_pos, and
 * item_pos is updated on every bind. Rows are built from the list passed to the constructor, which
 * is held by reference rather than copied.
 */
package com.miterex.girlsfun.cutg_aadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.miterex.girlsfun.Cgir_VideoPlay;
import com.miterex.girlsfun.R;
import com.miterex.girlsfun.cutg_mmodel.Cgir_FavouriteBean;

import java.util.ArrayList;

public class Cgir_FavouriteAdapter extends RecyclerView.Adapter<Cgir_FavouriteAdapter.MyViewHolder> {

    public static final int AD_TYPE = 0;
    private static final int CONTENT_TYPE = 1;
    private final Context context;
    private final int resource;
    private InterstitialAd mInterstitialAd;
    private int item_pos = 0;
    private ArrayList<Cgir_FavouriteBean> listItems = new ArrayList<Cgir_FavouriteBean>();

    public Cgir_FavouriteAdapter(Context context, int resource, ArrayList<Cgir_FavouriteBean> objects) {
        this.context = context;
        this.resource = resource;
        // The caller's list is used directly, so changes the caller makes show after a notify
        // call.
        this.listItems = objects;

        loadPopupAd();
    }

    /* Items template type according to position for enabling Ads at indicated position */
    @Override
    public int getItemViewType(int position) {
        // Same rule as the category list: the first and last positions return AD_TYPE, and every
        // type is inflated from the same layout.
        return (position != 0 && position != listItems.size() - 1) ? CONTENT_TYPE : AD_TYPE;
    }

    /* Here we inflate the item layout */
    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent,
                                           final int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false));
    }

    /* Here we do the binding data in the view accordingly */
    @Override
    public void onBindViewHolder(final MyViewHolder holder,
                                 final int position) {
        // item_pos ends up holding the most recently bound position, which is what the ad-close
        // listener opens.
        item_pos = position;
        Typeface tf = Typeface.createFromAsset(holder.mContext.getAssets(), "fonts/AndesCondensedBook.otf");

        // Final so the click and share listeners below capture this row's record.
        final Cgir_FavouriteBean details = listItems.get(position);
        holder.mTitleText.setText(details.getTitle());
        holder.mTitleText.setTypeface(tf);

        // Picasso shows the placeholder until the image loads, then draws it into the thumbnail.
        Picasso.with(holder.mContext).load(details.getImage()).placeholder(R.drawable.cgur_vplaceholder).into(holder.mThumbnailImage);

        // Sends the same extra keys that Cgir_VideoPlay reads in onCreate, including image, so
        // re-toggling the favourite there stores a full record.
        holder.mThumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, Cgir_VideoPlay.class);
                intent.putExtra("title", details.getTitle());
                intent.putExtra("description", details.getDescription());
                intent.putExtra("duration", details.getDuration());
                intent.putExtra("view_count", details.getView_count());
                intent.putExtra("like_count", details.getLike_count());
                intent.putExtra("dislike_count", details.getDislike_count());
                intent.putExtra("video_id", details.getVideo_id());
                intent.putExtra("image", details.getImage());
                context.startActivity(intent);
            }
        });

        // OnClick Share Button
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch \"" + details.getTitle() + "\" on YouTube");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + details.getVideo_id());
                sharingIntent.setType("text/plain");
                context.startActivity(sharingIntent);
            }
        };
        holder.mShareIcon.setOnClickListener(listener);
        holder.mShareText.setOnClickListener(listener);


        // Counts come straight from the stored record; the views line appends " views", so "1200"
        // shows as "1200 views".
        holder.mDurationText.setText(details.getDuration());   // Set Duration
        holder.mViewCountText.setText(details.getView_count()+" views");    // Set View
        holder.mLikeCountText.setText(details.getLike_count());     // Set like
        holder.mDislikeCountText.setText(details.getDislike_count());    // Set dislike

    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTitleText;
        public final TextView mDescriptionText;
        public final TextView mShareText;
        public final TextView mDurationText;
        public final TextView mViewCountText;
        public final TextView mLikeCountText;
        public final TextView mDislikeCountText;
        public final ImageView mThumbnailImage;
        public final ImageView mShareIcon;

        /**
         * Taken from the row view so the assets lookup and Picasso use the context the view was
         * inflated with.
         */
        public final Context mContext;

        public MyViewHolder(final View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTitleText = itemView.findViewById(R.id.docutg_video_title);
            mDescriptionText = itemView.findViewById(R.id.docutg_video_description);
            mThumbnailImage = itemView.findViewById(R.id.docutg_video_thumbnail);
            mShareIcon = itemView.findViewById(R.id.docutg_video_share);
            mShareText = itemView.findViewById(R.id.docutg_video_share_text);
            mDurationText = itemView.findViewById(R.id.docutg_video_dutation_text);
            mViewCountText = itemView.findViewById(R.id.docutg_video_view_count);
            mLikeCountText = itemView.findViewById(R.id.docutg_video_like_count);
            mDislikeCountText = itemView.findViewById(R.id.docutg_video_dislike_count);
        }

    }

    /**
     * Requests one interstitial at construction time; the close listener opens the player for
     * whatever item_pos holds at that moment.
     */
    private void loadPopupAd() {
        // Start loading the ad in the background.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startNewActivity(item_pos);
            }
        });
    }

    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise open the video directly.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startNewActivity(item_pos);
        }
    }

    /**
     * Builds the player intent from the record at position, passing title, description, duration,
     * the three counts and video_id.
     */
    private void startNewActivity(int position) {
        final Cgir_FavouriteBean details = listItems.get(position);

        Intent intent = new Intent(context, Cgir_VideoPlay.class);
        intent.putExtra("title", details.getTitle());
        intent.putExtra("description", details.getDescription());
        intent.putExtra("duration", details.getDuration());
        intent.putExtra("view_count", details.getView_count());
        intent.putExtra("like_count", details.getLike_count());
        intent.putExtra("dislike_count", details.getDislike_count());
        intent.putExtra("video_id", details.getVideo_id());

        context.startActivity(intent);
    }

}
