/*
 * Turns a push message into a system notification that opens MainActivity when tapped. It runs on
 * the IntentService worker thread, reads the message's JSON from the intent extras, and shows its
 * title as the notification text.
 */
package com.evdador.ammonnews;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import org.json.JSONObject;

public class PushWooshIntentService extends IntentService {

    private static final String JSON_DATA_KEY = "pw_data_json_string";

    public PushWooshIntentService() {

        super("PushWoosh");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            Intent notificationIntent = new Intent(AmmonApp.getContext(), MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(AmmonApp.getContext(), 0, notificationIntent, 0);
            // A missing extra or malformed JSON throws here, and the catch below absorbs it.
            JSONObject jsonData = new JSONObject(intent.getExtras().getString(JSON_DATA_KEY));
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AmmonApp.getContext());
            // optString returns "" when there is no title, so the notification can have empty
            // text.
            notificationBuilder.setContentText(jsonData.optString("title"));
            notificationBuilder.setSmallIcon(R.drawable.ic_logo);
            notificationBuilder.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) AmmonApp.getContext().getSystemService(NOTIFICATION_SERVICE);
            // Fixed id 0, so each new push replaces the previous notification instead of stacking.
            notificationManager.notify(0, notificationBuilder.build());
        } catch (Exception exception) {

            // Push messages that cannot be shown are ignored
        } finally {
            // Runs on every path, releasing the wake lock taken by the receiver.
            PushWooshBroadcastPushMessageReceiver.completeWakefulIntent(intent);
        }
    }
}
