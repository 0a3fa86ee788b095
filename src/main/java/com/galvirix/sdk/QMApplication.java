/*
 * Initializes the plugin with the base context before the framework attaches it, so plugin setup
 * runs at the earliest point of app startup.
 */
package com.galvirix.sdk;

import android.app.Application;
import android.content.Context;

public class QMApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        QMGameSdk.getInstance().initPlugin(base);
        super.attachBaseContext(base);
    }
}
