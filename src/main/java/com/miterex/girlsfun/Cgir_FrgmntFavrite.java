/*
 * Lists the saved favourites from Cgir_DB_Connection in a RecyclerView and rereads the table on
 * every resume, so favourites added or removed on other screens appear when the user comes back.
 * Swipe-to-refresh does not reload; it only clears the spinner. A banner ad is requested one
 * second after the view is created, if the fragment is still visible then.
 */
package com.miterex.girlsfun;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.miterex.girlsfun.cutg_aadapter.Cgir_FavouriteAdapter;
import com.miterex.girlsfun.cutg_mmodel.Cgir_FavouriteBean;

import java.util.ArrayList;

public class Cgir_FrgmntFavrite extends Fragment {

    private RecyclerView mRecyclerView;
    private AdView mAdView;
    private RecyclerView.LayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Replaced by the list getFavourites returns on each load, rather than edited in place.
     */
    private ArrayList<Cgir_FavouriteBean> listItems = new ArrayList<>();
    private Cgir_FavouriteAdapter adapterFavourite;
    private Cgir_DB_Connection dbConnection;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cgirdo_fragment_video, container, false);
        // The helper does not open the database here; that happens at the first query in
        // loadItems.
        dbConnection = new Cgir_DB_Connection(getActivity());
        mRecyclerView = v.findViewById(R.id.docutg_recyclerViewVideo);
        swipeContainer = v.findViewById(R.id.docutg_swipeContainer);
        mAdView = v.findViewById(R.id.docutg_adView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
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
                // The spinner is cleared at once, since the data is already reloaded on every
                // resume.
                swipeContainer.setRefreshing(false);
            }
        });

        return v;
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
    public void onResume() {
        super.onResume();
        // onResume always comes after onCreateView, so dbConnection and mRecyclerView are set
        // before this read.
        loadItems();
    }

    /**
     * Replaces the list with a fresh database read each time. An empty table hides the list and
     * shows a toast instead of setting an adapter; a later read with items shows it again.
     */
    private void loadItems() {
        // The read runs synchronously on the main thread, and the whole table is loaded on each
        // resume.
        listItems = dbConnection.getFavourites();
        if (listItems.size() > 0) {
            // A new adapter is built on every non-empty load, so the list always shows exactly the
            // rows just read.
            adapterFavourite = new Cgir_FavouriteAdapter(getActivity(), R.layout.cgirdo_video_card, listItems);
            mRecyclerView.setAdapter(adapterFavourite);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), "There is no data to display :(", Toast.LENGTH_LONG).show();
        }
    }
}
