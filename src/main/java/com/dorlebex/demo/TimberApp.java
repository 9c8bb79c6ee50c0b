/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until that has run.
 */
package com.dorlebex.demo;

import android.app.Application;

/**
 * The application class named in the manifest. getInstance() returns the running instance.
 */
public class TimberApp extends Application {

    private static TimberApp instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static TimberApp getInstance() {
        return instance;
    }
}
