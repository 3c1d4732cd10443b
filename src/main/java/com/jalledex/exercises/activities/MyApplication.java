/*
 * Installs MultiDex support as soon as the application's base context is attached.
 */
package com.jalledex.exercises.activities;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
