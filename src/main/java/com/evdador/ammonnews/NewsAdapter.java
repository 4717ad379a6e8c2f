/*
 * Feeds a RecyclerView with news items. The first row gets its own card layout, and each later row
 * gets the layout resource supplied by NewsTypes. On each bind it writes the NewsTypes and a
 * relative display date back onto the item, which NewsDetailsFragment later reads. It also starts
 * a Picasso thumbnail load whose Target is kept on the view holder.
 */
package com.evdador.ammonnews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder>{

    private List<AmmonNewsFeedItem> newsFeedList;
    private Context context;
    /**
     * Supplies the row layout for positions after 0 and the category title shown on every row. It
     * is also attached to each item as it is bound.
     */
    private NewsTypes newsTypes;

    public NewsAdapter(List<AmmonNewsFeedItem> newsFeedList, Context context, NewsTypes newsTypes) {
        this.newsFeedList = newsFeedList;
        this.context = context;
        this.newsTypes = newsTypes;
    }

    /**
     * viewType comes from getItemViewType, which only ever returns 1 or 2, so one of these
     * branches always inflates a view.
     */
    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create new view
        View view = null;
        if (viewType == 1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.first_news_entry_cardview_layout, parent, false);
        } else if(viewType == 2){
                view = LayoutInflater.from(parent.getContext()).inflate(newsTypes.getViewType(), parent, false);
        }

        return new NewsViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0)?1:2;
    }

    /**
     * Turns an RSS-style pub date into a relative label. Under 1 hour shows "1", so 30 minutes is
     * labelled as 1 hour; 1 to 23 hours shows the whole hours, so 5h40m shows 5; 24 hours or more
     * shows an absolute date. A date in the future gives a negative difference and also shows "1".
     */
    private String getDisplayDate(String dateTimeString){
        SimpleDateFormat format;
        // The Arabic-locale pattern only matches dates ending in the literal text +0200. That text
        // is not read as a zone, so the time is taken in the device's default zone.
        if(Locale.getDefault().getLanguage().equals("ar")){
            format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss +0200", Locale.ENGLISH);
        }else{
            format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        }
        Date now = new Date();
        Date givenDate;
        String displayDateTime = dateTimeString;
        try{
            givenDate = format.parse(dateTimeString);
            long duration  = now.getTime() - givenDate.getTime();

            // Integer division truncates, so 119 minutes gives 1 hour.
            long diffInHours = duration / (60 * 60 * 1000);
            if(diffInHours < 1){
                displayDateTime = String.format("%s 1 %s", context.getString(R.string.since), context.getString(R.string.hours));
            }else if(diffInHours < 24){
                displayDateTime = String.format("%s %d %s", context.getString(R.string.since), diffInHours, context.getString(R.string.hours));
            }else{
                format = new SimpleDateFormat("a HH:mm:ss dd-MM-yyyy", Locale.ENGLISH);
                displayDateTime = format.format(givenDate);
            }
        }catch (Exception e){

        }
        return displayDateTime;
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder newsViewHolder, int position) {
        final AmmonNewsFeedItem ammonNewsFeedItem = newsFeedList.get(position);
        // The item keeps this NewsTypes and display date, and NewsDetailsFragment reads both, so
        // an item must be bound here before it is opened in detail.
        ammonNewsFeedItem.setNewsTypes(newsTypes);
        newsViewHolder.newsTitleTextView.setText(ammonNewsFeedItem.getTitle());
        newsViewHolder.newsCategoryNameTextView.setVisibility(View.VISIBLE);
        newsViewHolder.newsCategoryNameTextView.setText(ammonNewsFeedItem.getNewsTypes().getTitle());
        ammonNewsFeedItem.setDisplayDateTime(getDisplayDate(ammonNewsFeedItem.getPubDate()));
        newsViewHolder.newsTimeTextView.setText(ammonNewsFeedItem.getDisplayDateTime());

        // Holders are recycled, so any load still aimed at this holder's previous Target is
        // cancelled. Otherwise an older item's image could land on the new row.
        Picasso.with(context).cancelRequest(newsViewHolder.newsThumbnailTarget);
        // Picasso holds Targets only weakly, so storing the anonymous Target in the holder field
        // keeps it alive until the bitmap arrives.
        Picasso.with(context).load(ammonNewsFeedItem.getImageLink()).placeholder(R.drawable.progress_animation).into(newsViewHolder.newsThumbnailTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                newsViewHolder.newsThumbnailImageView.setImageBitmap(null);
                // The bitmap is also stored on the item, so other screens can reuse it without
                // another load.
                ammonNewsFeedItem.setImageBitmap(bitmap);
                newsViewHolder.newsThumbnailImageView.setImageBitmap(bitmap);
                newsViewHolder.progressBarPlaceHolderRelativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return newsFeedList.size();
    }


    public class NewsViewHolder extends RecyclerView.ViewHolder {

        public ImageView newsThumbnailImageView;
        public TextView newsTitleTextView;
        public TextView newsTimeTextView;
        public TextView newsCategoryNameTextView;
        public RelativeLayout progressBarPlaceHolderRelativeLayout;
        /**
         * This is the strong reference to the pending Picasso Target for this row;
         * onBindViewHolder reassigns it on every bind.
         */
        public Target newsThumbnailTarget;

        public NewsViewHolder(View view) {
            super(view);
            newsThumbnailImageView = view.findViewById(R.id.newsThumbnailImageView);
            newsTitleTextView = view.findViewById(R.id.newsTitleTextView);
            newsTimeTextView = view.findViewById(R.id.newsTimeTextView);
            newsCategoryNameTextView = view.findViewById(R.id.newsCategoryNameTextView);
            progressBarPlaceHolderRelativeLayout = view.findViewById(R.id.progressBarPlaceHolderRelativeLayout);
        }
    }
}
