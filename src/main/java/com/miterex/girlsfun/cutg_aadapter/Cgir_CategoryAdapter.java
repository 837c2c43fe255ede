/*
 * Lists categories in a RecyclerView, narrows them by name, and opens Cgir_ActivityVideoList for
 * the tapped category. A tap stores its position in item_pos and shows a preloaded interstitial
 * when one is ready. That same position is then read either when the ad closes or at once if no ad
 * is loaded. filter rebuilds listItems from a snapshot taken at construction, and startNewActivity
 * reads listItems at launch time.
 */
package com.miterex.girlsfun.cutg_aadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.miterex.girlsfun.Cgir_ActivityVideoList;
import com.miterex.girlsfun.R;
import com.miterex.girlsfun.cutg_mmodel.Cgir_CategoryBean;

import java.util.ArrayList;
import java.util.Locale;

public class Cgir_CategoryAdapter extends RecyclerView.Adapter<Cgir_CategoryAdapter.MyViewHolder> {

    /**
     * Marks the first and last positions. Every type is inflated from the same resource layout.
     */
    public static final int AD_TYPE = 0;
    private static final int CONTENT_TYPE = 1;
    private final Context context;
    private final int resource;
    private InterstitialAd mInterstitialAd;
    private int item_pos = 0;
    private ArrayList<Cgir_CategoryBean> listItems = new ArrayList<Cgir_CategoryBean>();
    private ArrayList<Cgir_CategoryBean> listItemsCategory = new ArrayList<Cgir_CategoryBean>();

    public Cgir_CategoryAdapter(Context context, int resource, ArrayList<Cgir_CategoryBean> objects) {
        this.context = context;
        this.resource = resource;
        this.listItems = objects;
        // listItems is the caller's own list, which filter clears and refills, so this copy keeps
        // the full set for restoring.
        this.listItemsCategory.addAll(listItems);

        loadPopupAd();
    }

    /* Items template type according to position for enabling Ads at indicated position */
    @Override
    public int getItemViewType(int position) {
        // With 5 items, positions 0 and 4 give AD_TYPE and positions 1 to 3 give CONTENT_TYPE. A
        // single item at position 0 gives AD_TYPE.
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
        // getImage supplies a drawable resource id, not a URL.
        holder.imgCardCategory.setImageResource(listItems.get(position).getImage());
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/AndesCondensedBook.otf");
        holder.txtCardCategoryTitle.setTypeface(tf);
        // Selecting the title lets a marquee-ellipsized TextView scroll.
        holder.txtCardCategoryTitle.setSelected(true);
        holder.txtCardCategoryTitle.setText(listItems.get(position).getName());

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position bound here is stored for the ad-close listener; after filter,
                // notifyDataSetChanged rebinds every row, so positions match the filtered list.
                item_pos = position;
                showInterstitial();
            }
        });

    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    // Filter categories by name
    public void filter(String charText) {
        // Matching ignores case in the default locale: for example, "ART" becomes "art", which
        // matches both "Party" and "Art Class".
        charText = charText.toLowerCase(Locale.getDefault());
        listItems.clear();
        // An empty query restores every category from the snapshot.
        if (charText.length() == 0) {
            listItems.addAll(listItemsCategory);

        } else {
            for (Cgir_CategoryBean wp : listItemsCategory) {
                if (wp.getName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    listItems.add(wp);
                }
            }

        }
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdView adView;
        ImageView imgCardCategory;
        TextView txtCardCategoryTitle;
        CardView card_view;

        public MyViewHolder(final View itemView) {
            super(itemView);
            card_view = itemView.findViewById(R.id.docutg_card_view);
            txtCardCategoryTitle = itemView.findViewById(R.id.docutg_txtCardCategoryTitle);
            imgCardCategory = itemView.findViewById(R.id.docutg_imgCardCategory);
        }

    }

    /**
     * Requests an ad only once, here during construction, using the unit id from resources.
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
                // Navigation waits until the user dismisses the ad, then opens the list for the
                // last tapped position.
                startNewActivity(item_pos);
            }
        });
    }

    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise open the video list directly.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startNewActivity(item_pos);
        }
    }

    /**
     * position indexes the current, possibly filtered, listItems; the query and name go to the
     * video list as extras.
     */
    private void startNewActivity(int position) {
        Intent intent = new Intent(context, Cgir_ActivityVideoList.class);
        intent.putExtra("search_query", listItems.get(position).getQuery());
        intent.putExtra("cat_name", listItems.get(position).getName());
        context.startActivity(intent);
    }

}
