package com.galvirix.qmsdkplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

/**
 * Stand-in for the plug-in apk's PluginAPI (the SDK's sign-in, billing and user-centre service,
 * which can't be had). It keeps what the host hands it, with only the calls that PluginSdk makes.
 */
public class PluginAPI {
    public static final String ACTION_PREFIX = "com.galvirix.sdk.receiver.";

    public static Resources resources;
    public static String hostVersion;
    public static String[] sdkParams;
    public static String gameParam;
    public static Activity resumedActivity;

    public static void setResource(Resources res) {
        resources = res;
    }

    public static void setSdkHostVer(String version) {
        hostVersion = version;
    }

    public static void setSdkParams(String partner, String seller, String gameId, String appKey,
            String appId, String loginKey) {
        sdkParams = new String[] { partner, seller, gameId, appKey, appId, loginKey };
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public static void init(Context context, Intent intent) {
        gameParam = intent == null ? null : intent.getStringExtra("GameParam");
    }

    public static void destroySDK(Activity activity) {
        Intent intent = answer(activity, "SDK_ACTION", 500, "销毁成功");
        intent.putExtra("type", "DestroySDK");
        activity.sendBroadcast(intent);
    }

    /** The broadcast that the host's PluginReceiver takes as the plug-in's answer. */
    public static Intent answer(Context context, String action, int result, String resultMsg) {
        Intent intent = new Intent(ACTION_PREFIX + action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("result", result);
        intent.putExtra("resultMsg", resultMsg);
        return intent;
    }
}
