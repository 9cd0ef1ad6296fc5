/*
 * Keeps a static reference to the running Application, set in onCreate. getInstance returns null
 * before that.
 */
package com.crystal.sxvideoplayer;

import android.app.Application;

/** The application; getInstance gives the running one. */
public class AppController1 extends Application {
    private static AppController1 instance;

    public static AppController1 getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
