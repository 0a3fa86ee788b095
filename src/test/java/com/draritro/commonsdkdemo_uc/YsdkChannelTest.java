/*
 * Runs the same demo activity built for the qqysdk channel, chosen through the package metadata
 * before launch. The tests check login through YSDK's QQ or WeChat choice, charging, role reports,
 * lifecycle forwarding and the lack of an exit view. Login opens a dialog whose buttons are found
 * by their text. Results are read from the recorded callback calls and from the requests the
 * platform server saw.
 */
package com.draritro.commonsdkdemo_uc;

import static com.draritro.commonsdkdemo_uc.MainActivityTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import cn.draritro.commonsdk.ChannelCallbacks;
import cn.draritro.commonsdk.CommonSdkManger;

import com.galvirix.sdk.AndroidRunner;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import servers.PlatformServer;

/** The demo app built for the qqysdk channel. */
@RunWith(AndroidRunner.class)
public class YsdkChannelTest {
    private ActivityController<MainActivity> controller;
    private MainActivity demo;
    private ChannelCallbacks callbacks;

    @Before
    public void launch() throws Exception {
        // Set before the activity is built, so the launch sees qqysdk as its channel.
        ChannelCallbacks.useChannel("qqysdk");
        PlatformServer.start();
        PlatformServer.requests.clear();
        YSDKApi.received.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        demo = controller.get();
        callbacks = new ChannelCallbacks();
    }

    @After
    public void tearDown() {
        // YSDKApi's pay and login flags are reset so later tests do not inherit them.
        YSDKApi.setPaid(false);
        YSDKApi.setLoginFlag(0);
    }

    /** Presses 登陆, then the dialog's button with that word. */
    private void login(String word) {
        demo.findViewById(0).performClick();
        // The dialog's content view holds one layout whose children are all Buttons. Every button
        // with matching text is clicked, and if none matches, nothing is clicked.
        ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        buttons = (ViewGroup) buttons.getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().toString().equals(word)) {
                button.performClick();
            }
        }
    }

    private JSONObject loggedIn(String word) throws Exception {
        login(word);
        String call = callbacks.last("loginOnFinish");
        // The whole call string is the failure message, so an unexpected status shows its text.
        assertTrue(call, call.startsWith("loginOnFinish 0 "));
        return new JSONObject(call.substring("loginOnFinish 0 ".length()));
    }

    @Test
    public void loginWithQqOrWeChat() throws Exception {
        // Each login's userId equals the openid in its data, and QQ and WeChat give different ids.
        JSONObject qq = loggedIn("QQ登录");
        assertEquals("qq", qq.getJSONObject("data").getString("login_type"));
        assertEquals(qq.getString("userId"), qq.getJSONObject("data").getString("openid"));
        JSONObject wx = loggedIn("微信登录");
        assertEquals("wx", wx.getJSONObject("data").getString("login_type"));
        assertFalse(qq.getString("userId").equals(wx.getString("userId")));
    }

    @Test
    public void closedDialogOrFailingFlagIsNoLogin() {
        demo.findViewById(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling the dialog answers status 2. A login flag of 1002 then makes a QQ login
        // answer -1.
        dialog.cancel();
        assertEquals("loginOnFinish 2 关闭登陆界面", callbacks.last("loginOnFinish"));
        YSDKApi.setLoginFlag(1002);
        login("QQ登录");
        assertEquals("loginOnFinish -1 登录失败", callbacks.last("loginOnFinish"));
    }

    @Test
    public void chargeIsReportedOnlyWhenPaid() throws Exception {
        String openId = loggedIn("QQ登录").getString("userId");
        demo.findViewById(2).performClick();
        assertEquals("chargeOnFinish -2 支付失败", callbacks.last("chargeOnFinish"));
        YSDKApi.setPaid(true);
        demo.findViewById(2).performClick();
        assertEquals("chargeOnFinish 0 支付成功", callbacks.last("chargeOnFinish"));
        // The pay report's data is JSON with amount 100 and zone 123 from the demo, an empty order
        // id, and the QQ login's openid and login type.
        JSONObject report = new JSONObject(request("path", "/commonsdk/report_pay").get("data"));
        assertEquals(100, report.getInt("amount"));
        assertEquals("", report.getString("order_id"));
        assertEquals(openId, report.getString("openid"));
        assertEquals("123", report.getString("zoneid"));
        assertEquals("qq", report.getString("login_type"));
    }

    @Test
    public void roleLoginIsReportedWithTheOpenId() throws Exception {
        String openId = loggedIn("微信登录").getString("userId");
        // Waits for the report that login itself posts and then clears the list, so the report
        // found next comes from the role button (id 9).
        request("path", "/commonsdk/report_login");
        PlatformServer.requests.clear();
        demo.findViewById(9).performClick();
        Map<String, String> report = request("path", "/commonsdk/report_login");
        assertEquals(openId, report.get("uid"));
        assertEquals("qqysdk", report.get("channel"));
    }

    @Test
    public void lifecycleReachesYsdk() {
        controller.pause().stop().restart().start().resume();
        controller.newIntent(new Intent());
        demo.onActivityResult(7, 1, null);
        // YSDK receives pause and resume directly, and a new intent arrives as handleIntent.
        for (String call : new String[] { "onPause", "onStop", "onRestart", "onResume", "handleIntent",
                "onActivityResult:7:1" }) {
            assertTrue(call, YSDKApi.received.contains(call));
        }
    }

    @Test
    public void hasNoExitView() {
        // This channel reports no exit view, unlike the default channel, whose back key shows one.
        assertFalse(CommonSdkManger.getInstance().hasExitView(demo));
    }
}
