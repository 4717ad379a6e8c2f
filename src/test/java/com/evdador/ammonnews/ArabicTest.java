package com.evdador.ammonnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "ar")
public class ArabicTest extends AppTestBase {

    @Test
    public void readsTheArabicFeedWithArabicLayoutsAndHidesTheButtonWithoutStory() throws Exception {
        writeFeed("ar/local.xml", true, new Object[]{"خبر", 4, null});
        MainActivity activity = start();
        waitFor(() -> newsList(activity) != null && newsList(activity).getChildCount() == 1);
        View row = newsList(activity).getChildAt(0);
        assertEquals("خبر", text(row, R.id.newsTitleTextView));
        assertEquals("محليات", text(row, R.id.newsCategoryNameTextView));
        assertEquals("منذ ٤ ساعات", text(row, R.id.newsTimeTextView));
        waitFor(() -> row.findViewById(R.id.progressBarPlaceHolderRelativeLayout).getVisibility() == View.GONE);
        RelativeLayout.LayoutParams close = (RelativeLayout.LayoutParams) activity.findViewById(R.id.adMobCloseImageButton).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, close.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);

        tap(newsList(activity), 0);
        waitFor(() -> activity.findViewById(R.id.fabButton) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.fabButton).getVisibility());
    }

    @Test
    public void weatherAndTheFormOpenInArabic() throws Exception {
        writeWeather();
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.weatherMenuItem);
        waitFor(() -> activity.findViewById(R.id.dateTextView) != null);
        assertEquals("17", text(activity.getWindow().getDecorView(), R.id.dayTempratureTextView));

        shadowOf(activity).clickMenuItem(R.id.submitNewsMenuItem);
        waitFor(() -> activity.findViewById(R.id.newsEditText) != null);
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((EditText) activity.findViewById(R.id.newsEditText)).getGravity());
        assertEquals("إرسال", ((Button) activity.findViewById(R.id.sendButton)).getText().toString());
    }
}
