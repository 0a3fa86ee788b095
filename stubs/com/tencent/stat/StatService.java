package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/** Stand-in for Tencent's stats SDK (not served): it logs the events that it is given. */
public class StatService {
    public static void trackCustomBeginEvent(Context context, String event, String[] args) {
        Log.d("StatService", event + Arrays.toString(args));
    }
}
