package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Tencent's YSDK (not served), the qqysdk channel's sign-in and billing service, with
 * just what the channel SDK's YsdkChannel calls. Login signs a new user in on the platform asked
 * for (flag 0, ret 0), unless a test's own call to setLoginFlag gave a failing flag. No payment can
 * be made: pay answers not paid (flag 4001) unless a test's own call to setPaid(true) says
 * otherwise. The lifecycle calls that it gets are kept in {@link #received}.
 */
public class YSDKApi {
    public static final List<String> received = new ArrayList<String>();
    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static UserLoginRet user;
    private static int loginFlag = 0;
    private static boolean paid = false;

    public static void setLoginFlag(int flag) {
        loginFlag = flag;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void onCreate(Activity activity) {
        received.add("onCreate");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        ret.flag = loginFlag;
        ret.platform = platform.value;
        if (loginFlag == 0) {
            ret.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            ret.user_id = ret.open_id;
            ret.pf = platform == ePlatform.QQ ? "desktop_m_qq" : "desktop_m_wx";
            ret.pf_key = UUID.randomUUID().toString();
            user = ret;
        } else {
            ret.msg = "登录失败";
            user = null;
        }
        userListener.OnLoginNotify(ret);
    }

    public static void queryUserInfo(ePlatform platform) {
        UserRelationRet ret = new UserRelationRet();
        ret.openId = user.open_id;
        ret.nickName = "玩家" + user.open_id.substring(0, 4);
        userListener.OnRelationNotify(ret);
    }

    public static void logout() {
        user = null;
    }

    /**
     * @param saveValue 游戏币数量，canChange为true时玩家可改
     */
    public static void pay(Activity activity, String zoneId, int saveValue, boolean canChange, PayListener listener) {
        PayRet ret = new PayRet();
        ret.platform = user == null ? 0 : user.platform;
        if (paid) {
            ret.ret = 0;
            ret.payState = 0;
            ret.realSaveNum = saveValue;
            ret.msg = "支付成功";
        } else {
            ret.ret = -1;
            ret.flag = 4001;
            ret.payState = -1;
            ret.msg = "用户取消支付";
        }
        listener.OnPayNotify(ret);
    }

    public static void onResume(Activity activity) {
        received.add("onResume");
    }

    public static void onPause(Activity activity) {
        received.add("onPause");
    }

    public static void onRestart(Activity activity) {
        received.add("onRestart");
    }

    public static void onStop(Activity activity) {
        received.add("onStop");
    }

    public static void onDestroy(Activity activity) {
        received.add("onDestroy");
    }

    public static void handleIntent(Intent intent) {
        received.add("handleIntent");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        received.add("onActivityResult:" + requestCode + ":" + resultCode);
    }
}
