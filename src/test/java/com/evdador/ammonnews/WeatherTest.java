/*
 * Checks the weather menu item in MainActivity. When weather data is present, clicking the item
 * opens a screen with the day's date and its day and night temperatures, and the item is hidden
 * while that screen shows. Pressing back closes the screen and shows the item again. When the data
 * is missing or incomplete, the same click shows a toast and opens nothing.
 */
package com.evdador.ammonnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class WeatherTest extends AppTestBase {

    @Test
    public void weatherItemShowsTheDaysWeatherAndIsHiddenThere() throws Exception {
        writeWeather();
        MainActivity activity = start();
        assertTrue(weatherItemVisible(activity));
        shadowOf(activity).clickMenuItem(R.id.weatherMenuItem);
        // The checks below read views inside the weather screen, so they first wait until its date
        // view exists.
        waitFor(() -> activity.findViewById(R.id.dateTextView) != null);

        View screen = activity.getWindow().getDecorView();
        assertEquals("12-12-2026", text(screen, R.id.dateTextView));
        assertEquals("17", text(screen, R.id.dayTempratureTextView));
        assertEquals("6", text(screen, R.id.nightTempratureTextView));
        assertFalse(weatherItemVisible(activity));
        // The night image is checked by waiting rather than asserting at once, since its drawable
        // may be set after the text.
        waitFor(() -> ((ImageView) screen.findViewById(R.id.nightImageView)).getDrawable() != null);

        activity.onBackPressed();
        waitFor(() -> activity.findViewById(R.id.dateTextView) == null);
        assertTrue(weatherItemVisible(activity));
    }

    @Test
    public void missingOrUnreadableWeatherShowsAMessage() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.weatherMenuItem);
        waitFor(() -> "Could not load the weather".equals(ShadowToast.getTextOfLatestToast()));

        // The toast is cleared first; otherwise the wait below would pass at once on the toast
        // from the first click.
        ShadowToast.reset();
        // This data has a date but no temperatures, and it must still count as unreadable.
        write("weather.json", "{\"date\": \"12-12-2026\"}".getBytes());
        shadowOf(activity).clickMenuItem(R.id.weatherMenuItem);
        waitFor(() -> "Could not load the weather".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.dateTextView) == null);
    }

    /**
     * Builds a fresh menu and runs the activity's create and prepare steps on it, so the result
     * reflects the activity's current state.
     */
    private static boolean weatherItemVisible(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu.findItem(R.id.weatherMenuItem).isVisible();
    }
}
