package com.evdador.ammonnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application application = RuntimeEnvironment.getApplication();

    private List<Notification> notificationsAfter(String data) {
        application.sendBroadcast(new Intent("com.evdador.ammonnews.MESSAGE").putExtra("pw_data_json_string", data));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(PushWooshIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(PushWooshIntentService.class, started).create().get().onHandleIntent(started);
        return shadowOf(application.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheApp() {
        List<Notification> notifications = notificationsAfter("{\"title\": \"Breaking news\"}");
        assertEquals(1, notifications.size());
        assertEquals("Breaking news", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void pushWhoseDataIsNotJsonPostsNothing() {
        assertEquals(0, notificationsAfter("not json").size());
    }
}
