package com.evdador.ammonnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class StoryTest extends AppTestBase {

    @Test
    public void tappedCardOpensItsStoryWhichOpensAndSharesTheLink() throws Exception {
        writeFeed("en/local.xml", false, new Object[]{"First", 2, "One"}, new Object[]{"Second", 5, "&lt;b&gt;Two&lt;/b&gt; 50% #2"});
        MainActivity activity = start();
        waitFor(() -> newsList(activity) != null && newsList(activity).getChildCount() == 2);
        tap(newsList(activity), 1);
        waitFor(() -> activity.findViewById(R.id.fabButton) != null);

        assertEquals("Second", text(activity.getWindow().getDecorView(), R.id.newsTitleTextView));
        assertEquals("since 5 hours", text(activity.getWindow().getDecorView(), R.id.newsTimeTextView));
        assertTrue(shadowOf((android.webkit.WebView) activity.findViewById(R.id.newsDetailsWebView)).getLastLoadDataWithBaseURL().data.contains(">Two 50% #2<"));

        View fab = activity.findViewById(R.id.fabButton);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/Second", opened.getDataString());

        int[] buttons = {R.id.facebookImageButton, R.id.twitterImageButton, R.id.googlePlusImageButton,
                R.id.whatsappImageButton, R.id.mailImageButton, R.id.linkedinImageButton};
        String[] services = {"facebook.com", "twitter.com", "plus.google.com", "whatsapp.com", "mailto:", "linkedin.com"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            String shared = shadowOf(activity).getNextStartedActivity().getDataString();
            assertTrue(shared, shared.contains(services[i]) && shared.contains("http%3A%2F%2F127.0.0.1%2FSecond") && shared.contains("=Second"));
        }

        activity.onBackPressed();
        waitFor(() -> newsList(activity) != null && activity.findViewById(R.id.fabButton) == null);
    }
}
