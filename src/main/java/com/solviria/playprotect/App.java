/*
 * Application subclass whose onCreate only forwards to the framework and adds no setup.
 */
package com.solviria.playprotect;

import android.app.Application;

public class App extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
