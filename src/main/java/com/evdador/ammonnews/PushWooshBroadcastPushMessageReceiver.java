/*
 * Receives a push broadcast and retargets the same intent to PushWooshIntentService in this app's
 * package, holding a wake lock until the service calls completeWakefulIntent.
 */
package com.evdador.ammonnews;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class PushWooshBroadcastPushMessageReceiver extends WakefulBroadcastReceiver {

    /**
     * Same key string the service reads the message's JSON from.
     */
    public static final String JSON_DATA_KEY = "pw_data_json_string";

    @Override
    public void onReceive(Context context, Intent intent) {

        ComponentName componentName = new ComponentName(context.getPackageName(), PushWooshIntentService.class.getName());
        startWakefulService(context, intent.setComponent(componentName));
        setResultCode(Activity.RESULT_OK);
    }
}
