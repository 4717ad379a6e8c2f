package com.evdador.ammonnews;

import android.graphics.Bitmap;

public class AmmonNewsFeedItem {

    private String title;
    private String pubDate;
    private String description;
    private String link;
    private String imageLink;
    private NewsTypes newsTypes;
    private String displayDateTime;
    private Bitmap imageBitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public NewsTypes getNewsTypes() {
        return newsTypes;
    }

    public void setNewsTypes(NewsTypes newsTypes) {
        this.newsTypes = newsTypes;
    }

    public String getDisplayDateTime() {
        return displayDateTime;
    }

    public void setDisplayDateTime(String displayDateTime) {
        this.displayDateTime = displayDateTime;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }
}
