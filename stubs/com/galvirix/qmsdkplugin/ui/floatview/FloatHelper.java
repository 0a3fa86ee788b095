package com.galvirix.qmsdkplugin.ui.floatview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the plug-in apk's float view: one view that the host's LocalService builds, shows,
 * hides and destroys.
 */
public class FloatHelper {
    public static View floatView;

    public static void buildFloatView(Context context) {
        TextView view = new TextView(context.getApplicationContext());
        view.setText("QM");
        view.setVisibility(View.GONE);
        floatView = view;
    }

    public static void showFloatView() {
        floatView.setVisibility(View.VISIBLE);
    }

    public static void hideFloatView() {
        floatView.setVisibility(View.GONE);
    }

    public static void destroyFloatView() {
        floatView = null;
    }
}
