package com.evdador.ammonnews;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in news server on the app's address, over a folder the test fills. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected HttpServer server;
    protected String serverUrl;

    @Before
    public void startServer() throws IOException {
        serverUrl = RuntimeEnvironment.getApplication().getString(R.string.news_server_url);
        server = NewsServer.start(folder.getRoot(), Uri.parse(serverUrl).getPort());
        write("img-small.png", Files.readAllBytes(Paths.get("src/main/res/drawable/ic_logo.png")));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    protected void write(String path, byte[] content) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    /** An RSS feed of items {title, hours old, description or null}, in the language's own form. */
    protected void writeFeed(String path, boolean arabic, Object[]... items) throws IOException {
        StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>");
        SimpleDateFormat format = arabic
                ? new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss +0200", Locale.ENGLISH)
                : new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
        for (Object[] item : items) {
            String date = format.format(new Date(System.currentTimeMillis() - (Integer) item[1] * 3600_000L));
            feed.append("<item><title>").append(item[0]).append("</title><pubDate>").append(date)
                    .append("</pubDate><link>http://127.0.0.1/").append(item[0]).append("</link><description>")
                    .append(item[2] == null ? "" : item[2]).append("</description>")
                    .append(arabic ? "<enclosure url=\"" + serverUrl + "img-large.png\"/>"
                            : "<Image>" + serverUrl + "img-small.png</Image>")
                    .append("</item>");
        }
        write(path, feed.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8));
    }

    protected void writeWeather() throws IOException {
        write("weather.json", ("{\"date\": \"12-12-2026\", \"englishLocation\": \"Amman\", \"arabicLocation\": \"عمان\","
                + " \"dayTemperature\": 17, \"nightTemperature\": 6, \"dayIconLink\": \"" + serverUrl + "img-small.png\","
                + " \"nightIconLink\": \"" + serverUrl + "img-small.png\"}").getBytes(StandardCharsets.UTF_8));
    }

    protected MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static RecyclerView newsList(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.newsRecyclerView);
    }

    protected static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getLeft() + 10, row.getTop() + 10, 0));
        }
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
