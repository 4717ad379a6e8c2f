package com.evdador.ammonnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewsListTest extends AppTestBase {

    @Test
    public void showsTheFirstCategoryThenThePickedOne() throws Exception {
        writeFeed("en/local.xml", false, new Object[]{"Fresh", 3, "&lt;p&gt;Body&lt;/p&gt;"}, new Object[]{"Old", 50, "Body"});
        writeFeed("en/world.xml", false, new Object[]{"Abroad", 1, "Body"}, new Object[]{"No body", 2, null});
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate(serverUrl + "img-small.png");
        MainActivity activity = start();
        waitFor(() -> newsList(activity) != null && newsList(activity).getChildCount() == 2);

        RecyclerView list = newsList(activity);
        View first = list.getChildAt(0);
        assertEquals("Fresh", text(first, R.id.newsTitleTextView));
        assertEquals("Local", text(first, R.id.newsCategoryNameTextView));
        assertEquals("since 3 hours", text(first, R.id.newsTimeTextView));
        assertTrue(text(list.getChildAt(1), R.id.newsTimeTextView).matches("[AP]M \\d\\d:\\d\\d:\\d\\d \\d\\d-\\d\\d-\\d{4}"));
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(2, list.getAdapter().getItemViewType(1));
        System.gc(); // the image's target must outlive a collection while the image loads
        waitFor(() -> first.findViewById(R.id.progressBarPlaceHolderRelativeLayout).getVisibility() == View.GONE);

        shadowOf(activity).clickMenuItem(Menu.FIRST + NewsTypes.WORLD_NEWS.ordinal());
        waitFor(() -> newsList(activity).getChildCount() == 2
                && text(newsList(activity).getChildAt(0), R.id.newsTitleTextView).equals("Abroad"));
        assertEquals("World", text(newsList(activity).getChildAt(0), R.id.newsCategoryNameTextView));
    }

    @Test
    public void adBannerClosesWithItsButton() throws Exception {
        writeFeed("en/local.xml", false, new Object[]{"Fresh", 3, "Body"});
        MainActivity activity = start();
        waitFor(() -> activity.findViewById(R.id.adView) != null);
        View banner = (View) activity.findViewById(R.id.adView).getParent();
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.findViewById(R.id.adMobCloseImageButton).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void failedDownloadShowsAMessage() throws Exception {
        server.stop(0);
        start();
        waitFor(() -> "Could not load the news".equals(ShadowToast.getTextOfLatestToast()));
    }
}
