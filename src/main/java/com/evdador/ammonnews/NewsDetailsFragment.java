/*
 * Shows one news item in full: thumbnail, title, time, category, an HTML description in a WebView,
 * and a row of share buttons. The item and all listeners arrive through setters and are only read
 * in onCreateView. The host must call the setters before the view is created, because a later call
 * does not change the current view. The displayed time and category are values NewsAdapter wrote
 * onto the item when it bound it.
 */
package com.evdador.ammonnews;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Locale;

public class NewsDetailsFragment extends Fragment{

    private AmmonNewsFeedItem ammonNewsFeedItem;
    private View.OnClickListener shareButtonClickListener;
    private View.OnClickListener floatingActioButtonClickListener;
    private View.OnScrollChangeListener onScrollChangeListener;
    /**
     * Picasso keeps Targets weakly, so this field holds the anonymous Target and stops it being
     * collected before the thumbnail loads.
     */
    private Target newsThumbnailTarget;

    public void setAmmonNewsFeedItem(AmmonNewsFeedItem ammonNewsFeedItem) {
        this.ammonNewsFeedItem = ammonNewsFeedItem;
    }

    public void setOnScrollChangeListener(View.OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public void setFloatingActioButtonClickListener(View.OnClickListener floatingActioButtonClickListener) {
        this.floatingActioButtonClickListener = floatingActioButtonClickListener;
    }

    public void setShareButtonClickListener(View.OnClickListener shareButtonClickListener) {
        this.shareButtonClickListener = shareButtonClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newsDetailsFragmentLayout =  inflater.inflate(R.layout.news_details_fragment_layout, container, false);
        Locale locale = Locale.getDefault();

        final ImageView newsThumbnailImageView = newsDetailsFragmentLayout.findViewById(R.id.newsThumbnailImageView);
        Picasso.with(getContext()).load(ammonNewsFeedItem.getImageLink()).into(newsThumbnailTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                newsThumbnailImageView.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

        //Set title of the news
        TextView newsTitleTextView = newsDetailsFragmentLayout.findViewById(R.id.newsTitleTextView);
        newsTitleTextView.setText(ammonNewsFeedItem.getTitle());

        //Set time of the news
        TextView newsTimeTextView = newsDetailsFragmentLayout.findViewById(R.id.newsTimeTextView);
        // This is the relative label NewsAdapter computed at bind time, so it is not refreshed
        // while the fragment is open.
        newsTimeTextView.setText(ammonNewsFeedItem.getDisplayDateTime());

        TextView newsCategoryNameTextView = newsDetailsFragmentLayout.findViewById(R.id.newsCategoryNameTextView);
        newsCategoryNameTextView.setText(ammonNewsFeedItem.getNewsTypes().getTitle());

        FloatingActionButton floatingActionButton = newsDetailsFragmentLayout.findViewById(R.id.fabButton);

        // The WebView and the floating button are only set up when there is description text;
        // otherwise the button is hidden.
        if(ammonNewsFeedItem.getDescription() != null && !ammonNewsFeedItem.getDescription().isEmpty()){
            final RelativeLayout newsDetailsRelativeLayout = newsDetailsFragmentLayout.findViewById(R.id.newsDetailsRelativeLayout);
            //Set the Description
            WebView newsDetailsWebView = newsDetailsFragmentLayout.findViewById(R.id.newsDetailsWebView);
            newsDetailsWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url){
                    super.onPageFinished(view, url);
                    // The WebView's height is only known once the page has rendered, so the
                    // surrounding layout is measured again at that point.
                    newsDetailsRelativeLayout.requestLayout();
                }
            });
            newsDetailsWebView.getSettings().setJavaScriptEnabled(true);
            // In an Arabic locale the description is wrapped with dir="rtl" so the text reads
            // right to left. A null base URL means relative links inside the description have no
            // host to resolve against.
            if(locale.getLanguage().equals("ar")) newsDetailsWebView.loadDataWithBaseURL(null, "<html dir=\"rtl\"><body style=\"font-size:medium;text-align:justify;\">"+ ammonNewsFeedItem.getDescription() +"</body></html>", "text/html; charset=UTF-8", "UTF-8", null);
            else newsDetailsWebView.loadDataWithBaseURL(null, "<html><body style=\"font-size:medium;text-align:justify;\">"+ ammonNewsFeedItem.getDescription()
                    +"</body></html>", "text/html; charset=UTF-8", "UTF-8", null);

            // Only the Arabic locale swaps the button icon; other locales keep the one from the
            // layout.
            if(locale.getLanguage().equals("ar")){
                floatingActionButton.setImageResource(R.drawable.ic_fab_ar);
            }
            floatingActionButton.setOnClickListener(floatingActioButtonClickListener);
        } else{
            floatingActionButton.setVisibility(View.GONE);
        }

        ImageButton facebookImageButton = newsDetailsFragmentLayout.findViewById(R.id.facebookImageButton);
        // All six share buttons use the same listener; the View passed to onClick is what
        // identifies the clicked button.
        facebookImageButton.setOnClickListener(shareButtonClickListener);

        ImageButton twitterImageButton = newsDetailsFragmentLayout.findViewById(R.id.twitterImageButton);
        twitterImageButton.setOnClickListener(shareButtonClickListener);

        ImageButton googlePlusImageButton = newsDetailsFragmentLayout.findViewById(R.id.googlePlusImageButton);
        googlePlusImageButton.setOnClickListener(shareButtonClickListener);

        ImageButton whatsappImageButton = newsDetailsFragmentLayout.findViewById(R.id.whatsappImageButton);
        whatsappImageButton.setOnClickListener(shareButtonClickListener);

        ImageButton mailImageButton = newsDetailsFragmentLayout.findViewById(R.id.mailImageButton);
        mailImageButton.setOnClickListener(shareButtonClickListener);

        ImageButton linkedinImageButton = newsDetailsFragmentLayout.findViewById(R.id.linkedinImageButton);
        linkedinImageButton.setOnClickListener(shareButtonClickListener);

        NestedScrollView newsDetailsNestedScrollView = newsDetailsFragmentLayout.findViewById(R.id.newsDetailsNestedScrollView);
        // View.setOnScrollChangeListener and its listener type exist only from API 23, so on older
        // devices no scroll listener is attached.
        if (Build.VERSION.SDK_INT >= 23) {
            newsDetailsNestedScrollView.setOnScrollChangeListener(onScrollChangeListener);
        }

        return newsDetailsFragmentLayout;
    }
}
