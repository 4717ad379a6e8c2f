package com.evdador.ammonnews;

public enum NewsTypes {

    LOCAL_NEWS(R.string.local_news, R.layout.news_entry_cardview_layout, R.string.local_news_feed),
    WORLD_NEWS(R.string.world_news, R.layout.news_entry_cardview_layout, R.string.world_news_feed);

    private final int title;
    private final int viewType;
    private final int feed;

    NewsTypes(int title, int viewType, int feed) {
        this.title = title;
        this.viewType = viewType;
        this.feed = feed;
    }

    public int getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    // the feed's path on the news server, a string resource that differs by language
    public int getFeed() {
        return feed;
    }
}
