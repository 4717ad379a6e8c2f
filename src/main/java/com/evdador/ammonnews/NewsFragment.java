/*
 * Shows one list of news items in a RecyclerView, together with an ad banner. The owner must call
 * the setters before the view is created, because onCreateView uses each stored value. The click
 * listener is bound to the context and attached as an item-touch listener. The items and news type
 * feed a NewsAdapter, the scroll listener goes on the list, and the close listener goes to the
 * ad's close button. The ad layout is chosen by device language.
 */
package com.evdador.ammonnews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class NewsFragment extends Fragment {

    private NewsTypes newsTypes;
    private RecyclerViewClickListener recyclerViewClickListener;
    private ArrayList<AmmonNewsFeedItem> ammonNewsFeedItems;
    private RecyclerView.OnScrollListener onScrollListener;
    private View.OnClickListener closeClickListener;
    private RecyclerView newsRecyclerView;

    public void setRecyclerViewClickListener(RecyclerViewClickListener recyclerViewClickListener) {

        this.recyclerViewClickListener = recyclerViewClickListener;
    }

    public void setCloseClickListener(View.OnClickListener closeClickListener){

        this.closeClickListener = closeClickListener;
    }

    public void setNewsTypes(NewsTypes newsTypes) {

        this.newsTypes = newsTypes;
    }

    public void setAmmonNewsFeedItems(ArrayList<AmmonNewsFeedItem> ammonNewsFeedItems) {

        this.ammonNewsFeedItems = ammonNewsFeedItems;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {

        this.onScrollListener = onScrollListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        NewsAdapter newsAdapter;

        // Throws NullPointerException if setRecyclerViewClickListener was not called first.
        recyclerViewClickListener.bindClickListener(getContext());
        newsAdapter = new NewsAdapter(ammonNewsFeedItems, getContext(), newsTypes);
        view = inflater.inflate(R.layout.news_fragment_layout, container, false);
        newsRecyclerView = view.findViewById(R.id.newsRecyclerView);
        newsRecyclerView.addOnScrollListener(onScrollListener);
        newsRecyclerView.addOnItemTouchListener(recyclerViewClickListener);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        newsRecyclerView.setAdapter(newsAdapter);

        ViewStub adsViewStubLayout = view.findViewById(R.id.adsViewStubLayout);
        Locale locale = Locale.getDefault();
        // Only "en" gets ads_layout and every other language gets ads_layout_ar, while the parser
        // tests for "ar"; e.g. a French device reads the English feed but shows ads_layout_ar.
        if (locale.getLanguage().equals("en")) {

            adsViewStubLayout.setLayoutResource(R.layout.ads_layout);
        } else {

            adsViewStubLayout.setLayoutResource(R.layout.ads_layout_ar);
        }

        // Inflating replaces the stub with the chosen layout; the adView and close button are
        // looked up only after this so they are present in the tree.
        adsViewStubLayout.inflate();

        AdView adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A default request with no targeting; the ad loads asynchronously.
        adView.loadAd(adRequest);

        ImageButton adMobCloseImageButton = view.findViewById(R.id.adMobCloseImageButton);
        adMobCloseImageButton.setOnClickListener(closeClickListener);
        return view;
    }
}
