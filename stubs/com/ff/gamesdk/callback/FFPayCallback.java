package com.ff.gamesdk.callback;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the xscm channel's com.ff.gamesdk (not served): FFPayCallback. */
public interface FFPayCallback {
    void onPayFailed(Context context, String info, String message, String extra);

    void onPayStart(Activity activity, String info);

    void onPaySuccess(Context context, String info, String message, String extra);
}
