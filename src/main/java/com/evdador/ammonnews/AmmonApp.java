package com.evdador.ammonnews;

import android.app.Application;
import android.content.Context;

public class AmmonApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
