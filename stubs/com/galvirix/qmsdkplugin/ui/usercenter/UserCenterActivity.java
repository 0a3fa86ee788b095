package com.galvirix.qmsdkplugin.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the plug-in apk's user centre: a plain screen.
 */
public class UserCenterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("用户中心");
        setContentView(text);
    }
}
