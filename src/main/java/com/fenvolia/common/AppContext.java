package com.fenvolia.common;

import android.app.Application;
import android.content.Context;

// The Application: keeps itself as the app-wide context.
public class AppContext extends Application {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
