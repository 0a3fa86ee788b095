package com.ff.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ff.gamesdk.callback.FFCallback;
import com.ff.gamesdk.callback.FFInitCallback;
import com.ff.gamesdk.callback.FFLoginCallback;
import com.ff.gamesdk.callback.FFPayCallback;
import com.ff.gamesdk.callback.FFQuitCallback;
import com.ff.gamesdk.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the xscm channel's own sign-in and billing SDK (com.ff.gamesdk, not served), with
 * just what the channel SDK's SdkMain calls. Init succeeds; login signs a new user in; no payment
 * can be made, so pay answers not paid unless a test's own call to setPaid(true) says otherwise;
 * an account switch calls the account listener with 0; exit calls the quit callback. The role
 * reports and lifecycle calls that it gets are kept in {@link #received}, the last order in
 * {@link #lastOrder}.
 */
public class FFSdk {
    public static final List<String> received = new ArrayList<String>();
    public static Map<String, String> lastOrder;
    private static FFCallback accountListener;
    private static boolean paid = false;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Answers on the main thread once the caller's own work there is done, as an SDK that asks its server does. */
    public static void init(Activity activity, boolean landscape, int rate, String productName,
            FFInitCallback initCallback, FFCallback listener) {
        accountListener = listener;
        received.add("init:" + landscape + ":" + rate + ":" + productName);
        new Handler(Looper.getMainLooper()).post(initCallback::onSuccess);
    }

    public static void login(Activity activity, FFLoginCallback callback) {
        String userId = "ff" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        Config.TOKEN = UUID.randomUUID().toString();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userId);
        map.put("token", Config.TOKEN);
        callback.callback(0, "登录成功", map);
    }

    /** The user switches account in the channel's own screens. */
    public static void switchAccount(Activity activity) {
        Config.TOKEN = null;
        accountListener.callback(0, "切换账号", new HashMap<String, String>());
    }

    public static void logout(Activity activity) {
        Config.TOKEN = null;
        received.add("logout");
    }

    public static void pay(Activity activity, Map<String, String> order, FFPayCallback callback) {
        lastOrder = order;
        String info = order.toString();
        callback.onPayStart(activity, info);
        if (paid) {
            callback.onPaySuccess(activity, info, "支付成功", order.get("callbackInfo"));
        } else {
            callback.onPayFailed(activity, info, "未支付", order.get("callbackInfo"));
        }
    }

    public static void exit(Activity activity, FFQuitCallback callback) {
        callback.onQuit();
    }

    public static void submitRoleInfo(Activity activity, String type, String roleId, String roleName,
            String roleLevel, String serverId, String serverName, String vipLevel, String money) {
        received.add(type + ":" + roleId + ":" + roleName + ":" + roleLevel + ":" + serverId + ":" + serverName
                + ":" + vipLevel + ":" + money);
    }

    public static void showFloatView(Activity activity, boolean show) {
        received.add("showFloatView:" + show);
    }

    public static void onStart() {
        received.add("onStart");
    }

    public static void onRestart() {
        received.add("onRestart");
    }

    public static void onStop(Activity activity) {
        received.add("onStop");
    }

    public static void onNewIntent(Intent intent) {
        received.add("onNewIntent");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        received.add("onActivityResult:" + requestCode + ":" + resultCode);
    }

    public static void onWindowFocusChanged() {
        received.add("onWindowFocusChanged");
    }

    public static void onDestroy(Activity activity) {
        received.add("onDestroy");
    }
}
