/*
 * Holds the process-wide Application in a static field and initialises OkGo once at startup.
 */
package com.quavizo.app;

import android.app.Application;

import com.lzy.okgo.OkGo;

public class App extends Application {

    private static App instance;

    /**
     * Returns null before onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkGo.getInstance().init(this);
    }
}
