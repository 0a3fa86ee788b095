/*
 * Static facade for the game: each public instance method forwards its arguments unchanged to the
 * PluginSdk singleton and returns that call's result. The class keeps no state of its own apart
 * from its instance. QMApplication calls initPlugin from attachBaseContext, which is before any
 * Activity exists to pass to init, login or pay. Init, login, switchAccount, pay and destroySDK
 * report their outcome through IResponse callbacks, with payloads typed as String, UserInfo or
 * OrderInfo.
 */
package com.galvirix.sdk;

import android.app.Activity;
import android.content.Context;

import com.galvirix.sdk.iface.IResponse;
import com.galvirix.sdk.info.GameBill;
import com.galvirix.sdk.info.GameParam;
import com.galvirix.sdk.info.OrderInfo;
import com.galvirix.sdk.info.UserInfo;
import com.galvirix.sdk.plugin.PluginSdk;

public class QMGameSdk {

    private static QMGameSdk instance = null;

    private QMGameSdk() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static QMGameSdk getInstance() {
        if (null == instance) {
            instance = new QMGameSdk();
        }
        return instance;
    }

    public void initPlugin(Context context) {
        PluginSdk.getInstance().init(context);
    }

    /**
     * The six identifiers are passed through as given; no check is made on them here.
     */
    public void setSdkParams(String qmAppId, String qmAppKey, String channel, String category, String gameId, String gameName) {
        PluginSdk.getInstance().setSdkParams(qmAppId, qmAppKey, channel, category, gameId, gameName);
    }

    /**
     * Forwards the host Activity's resume event to the plugin, together with the Activity itself.
     */
    public void onResume(Activity activity){
        PluginSdk.getInstance().onResume(activity);
    }
    /**
     * Forwards the host Activity's pause event to the plugin, the counterpart of onResume.
     */
    public void onPause(Activity activity){
        PluginSdk.getInstance().onPause(activity);
    }

    /**
     * 初始化SDK
     *
     * @param param    横屏参数
     * @param callback 初始化结果回调
     */
    public void init(Activity activity, GameParam param, IResponse<String> callback) {
        PluginSdk.getInstance().initSdk(activity, param, callback);
    }

    /**
     * 设置用户改变监听
     *
     * @param callback 登录结果回调
     */
    public void setUserChangeResponse(IResponse<UserInfo> callback) {
        // Delegates to PluginSdk.loginInternal, not to login, so this method and login reach
        // different plugin entry points.
        PluginSdk.getInstance().loginInternal(callback);
    }
    /**
     * 用户登录接口
     *
     * @param callback 登录结果回调
     */
    public void login(IResponse<UserInfo> callback) {
        PluginSdk.getInstance().login(callback);
    }

    /**
     * 切换账号接口
     *
     * @param callback 登录结果回调
     */
    public void switchAccount(IResponse<UserInfo> callback) {
        PluginSdk.getInstance().switchAccount(callback);
    }

    /**
     * 支付接口
     *
     * @param bill     游戏账单信息
     * @param callback 支付结果回调
     */
    public void pay(GameBill bill, IResponse<OrderInfo> callback) {
        PluginSdk.getInstance().pay(bill, callback);
    }

    /**
     * 获取当前登录用户信息
     *
     * @return 当前登录用户信息
     */
    public UserInfo getCurrentUserInfo() {
        // Returns the plugin's UserInfo as is; if it is non-null, isLoggedIn tells whether qmId,
        // sId and accountId are set.
        return PluginSdk.getInstance().getUserInfo();
    }

    /**
     * 设置屏幕方向
     *
     * @param isPortrait 屏幕方向
     */
    public void setOrientation(boolean isPortrait) {
        PluginSdk.getInstance().setOrientation(isPortrait);
    }

    /**
     * 打开浮标
     *
     * @return 打开结果
     */
    public boolean openFloatView() {
        // The boolean comes straight from the plugin's float view call.
        return PluginSdk.getInstance().openFloatView();
    }

    public boolean closeFloatView() {
        return PluginSdk.getInstance().closeFloatView();
    }

    public boolean openUserCenter() {
        return PluginSdk.getInstance().openUserCenter();
    }


    /**
     * 销毁
     *
     * @param callback 销毁回调
     */
    public void destroySDK(Activity activity, IResponse<String> callback){
        // The Activity and the callback go to the plugin, which reports the outcome through the
        // callback.
        PluginSdk.getInstance().destroySdk(activity, callback);
    }
}
