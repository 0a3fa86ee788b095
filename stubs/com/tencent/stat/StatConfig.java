package com.tencent.stat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Stand-in for Tencent's stats SDK (not served): the device's id, made once and kept. */
public class StatConfig {
    public static String getMid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tencent_stat", Context.MODE_PRIVATE);
        String mid = prefs.getString("mid", null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("mid", mid).apply();
        }
        return mid;
    }
}
