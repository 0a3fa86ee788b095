/*
 * Shows an Activity whose only content is an empty RelativeLayout. In onCreate it locks the screen
 * to landscape or portrait according to the static PluginSdk.landscape flag.
 */
package com.galvirix.sdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.galvirix.sdk.plugin.PluginSdk;

public class QMPluginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);

        // The flag is read only during onCreate, so changing it later does not rotate an Activity
        // that is already on screen.
        if (PluginSdk.landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
