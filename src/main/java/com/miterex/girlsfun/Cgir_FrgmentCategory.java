/*
 * Shows a fixed list of four video categories in a RecyclerView, with a search box that filters
 * them and a banner ad below. The categories are built locally in loadItems, not fetched. onResume
 * refreshes the shared Constants.IS_INTERNET flag and fills the list the first time it finds it
 * empty, and the swipe gesture reloads only in that same empty case. Each query change or submit
 * passes the trimmed, lowercased text to the adapter's filter. The ad is requested one second
 * after the view is created, and only if the fragment is still visible by then.
 */
package com.miterex.girlsfun;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.miterex.girlsfun.cutg_aadapter.Cgir_CategoryAdapter;
import com.miterex.girlsfun.cutg_mmodel.Cgir_CategoryBean;
import com.miterex.girlsfun.cutg_pparsing.ConnectionDetector;
import com.miterex.girlsfun.cutg_pparsing.Constants;

import java.util.ArrayList;

public class Cgir_FrgmentCategory extends Fragment {
    private static final String TAG = "Cgir_FrgmentCategory";
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ProgressBar progressCategory;
    private SwipeRefreshLayout swipeContainer;
    private Cgir_CategoryAdapter categoryAdapter;
    private SearchView searchView;
    /**
     * Last search text, already trimmed and lowercased; it starts empty.
     */
    private String keyword = "";
    private View rootView;
    AdView mAdView;
    /**
     * loadItems appends to this list, so every call site checks that it is empty first; a second
     * call would add all four categories again.
     */
    private ArrayList<Cgir_CategoryBean> listItems = new ArrayList<>();
    private ArrayList<Cgir_CategoryBean> listItemsResult = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cgirdo_fragment_category, container, false);
        setHasOptionsMenu(true);
        getActivity().setTitle("Choose Category");
        swipeContainer = rootView.findViewById(R.id.docutg_swipeContainer);
        mRecyclerView = rootView.findViewById(R.id.docutg_recyclerViewCategory);
        progressCategory = rootView.findViewById(R.id.docutg_progressCategory);
        mAdView = rootView.findViewById(R.id.docutg_adView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);


        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty list is rebuilt; otherwise the spinner is cleared at once, because the
                // local list has nothing new to fetch.
                if (listItems.size() == 0) {
                    loadItems();
                } else
                    swipeContainer.setRefreshing(false);
            }
        });
        // The Handler posts to the main thread. The isVisible check stops a fragment that was
        // removed or hidden during the one-second delay from loading an ad.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    loadBannerAd();
                }
            }
        }, 1000);
        return rootView;
    }

    private void loadItems() {
        // Each entry pairs a plus-joined key, a display title with a leading space, and a drawable
        // for the card.
        listItems.add(new Cgir_CategoryBean("cute+girls", " Cute Girls Funny Videos", R.drawable.cute));
        listItems.add(new Cgir_CategoryBean("bollywood", " Bollywood Funny Videos", R.drawable.bolly));
        listItems.add(new Cgir_CategoryBean("pakistani+boys+girls", " Pakistani Girls & Boys", R.drawable.cgur_paki));
        listItems.add(new Cgir_CategoryBean("desi+boys+girls", " Desi Girls & Boys", R.drawable.desi));
        onItemsLoadComplete();
    }

    /**
     * The adapter is attached while the fragment is added, even on a first resume that comes
     * before its view is in a window, since later resumes find the items loaded.
     */
    private void onItemsLoadComplete() {
        if (isAdded()) {
            categoryAdapter = new Cgir_CategoryAdapter(getActivity(), R.layout.cgirdo_card_category, listItems);
            mRecyclerView.setAdapter(categoryAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates through the activity's MenuInflater instead of the inflater passed in; both add
        // the search item to the same menu.
        getActivity().getMenuInflater().inflate(R.menu.search, menu);
        final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint("Search Category");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Trimming and lowercasing make "  Desi " filter the same as "desi". Returning
                // false lets SearchView carry out its default submit action.
                keyword = query.trim().toLowerCase();
                if (categoryAdapter != null) {
                    categoryAdapter.filter(keyword);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering on every keystroke keeps the list in step with the box. The null check
                // covers typing before the adapter has been created.
                keyword = newText.trim().toLowerCase();
                if (categoryAdapter != null) {
                    categoryAdapter.filter(keyword);
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // This static flag is shared with other screens; the video fragment reads it before making
        // network requests.
        Constants.IS_INTERNET = new ConnectionDetector(getActivity())
                .isConnectingToInternet();
        if (listItems.size() == 0) {
            loadItems();
        }
    }

    /**
     * Only a duration of exactly 0 gives a short snackbar; any other value gives a long one.
     * Nothing is shown when the fragment is not visible.
     */
    private void showError(String msg, int duration) {
        if (!isVisible())
            return;
        if (duration == 0)
            Snackbar.make(rootView, msg, Snackbar.LENGTH_SHORT).show();
        else
            Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG).show();
    }

    private void loadBannerAd() {
        // The SDK is initialised again on every ad load, using the app id from resources.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        // The banner is made visible only once an ad arrives and only if the fragment is still
        // visible; a failed load leaves its visibility unchanged.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (isVisible())
                    mAdView.setVisibility(View.VISIBLE);
            }
        });
    }
}
