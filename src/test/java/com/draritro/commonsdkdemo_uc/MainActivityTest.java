/*
 * Drives the demo activity on the default channel under Robolectric and checks what reaches the
 * app's callback, the channel SDK and the platform server. Each test starts the server and clears
 * its recorded requests and FFSdk.received. It then builds the activity with System.out captured,
 * so the channel's init message can be checked. ChannelCallbacks is put in front of the app's
 * callback only after setup, so calls made before then are not recorded. Buttons are pressed by
 * view id, and server requests are awaited through request().
 */
package com.draritro.commonsdkdemo_uc;

import static cn.draritro.commonsdk.ChannelCallbacks.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import cn.draritro.commonsdk.ChannelCallbacks;

import com.ff.gamesdk.FFSdk;
import com.galvirix.sdk.AndroidRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import servers.PlatformServer;

@RunWith(AndroidRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> demo;
    private ChannelCallbacks callbacks;
    private String printed;

    @Before
    public void launch() throws Exception {
        PlatformServer.start();
        PlatformServer.requests.clear();
        FFSdk.received.clear();
        // System.out is swapped only around setup and restored in finally, so a launch that throws
        // does not leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        try {
            demo = Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            System.setOut(out);
        }
        printed = captured.toString("UTF-8");
        callbacks = new ChannelCallbacks();
    }

    @After
    public void tearDown() {
        // Clears the paid flag that chargesAnswerUnpaidUnlessPaid sets, so later tests start with
        // charges unpaid.
        FFSdk.setPaid(false);
    }

    private void press(int id) {
        demo.get().findViewById(id).performClick();
    }

    /**
     * Waits up to ten seconds, running the main looper, for a server request whose field key
     * equals value. It returns the first such request, or null if none arrived in time.
     */
    static Map<String, String> request(String key, String value) {
        waitFor(() -> find(key, value) != null);
        return find(key, value);
    }

    private static Map<String, String> find(String key, String value) {
        // Iterates while holding the list's monitor, so writers that synchronize on the same list
        // cannot change it during the loop.
        synchronized (PlatformServer.requests) {
            for (Map<String, String> request : PlatformServer.requests) {
                if (value.equals(request.get(key))) {
                    return request;
                }
            }
        }
        return null;
    }

    @Test
    public void launchInitialisesTheChannel() {
        assertTrue(printed.contains("初始化成功"));
    }

    @Test
    public void loginIsCheckedByTheGameServerThenReported() throws Exception {
        // View id 0 logs in. A recorded call reads "loginOnFinish <status> <json>", so cutting the
        // fixed prefix "loginOnFinish 0 " leaves the result JSON.
        press(0);
        String login = callbacks.last("loginOnFinish");
        assertTrue(login.startsWith("loginOnFinish 0 "));
        JSONObject result = new JSONObject(login.substring("loginOnFinish 0 ".length()));
        assertEquals(12, result.getInt("platformChanleId"));
        assertTrue(result.getBoolean("hasCheck"));
        String uid = result.getString("userId");
        // The user id reported to the game must equal the ugid inside the data sent for checking.
        assertEquals(uid, result.getJSONObject("data").getString("ugid"));

        // The check goes over HTTPS with query ac=auth_vtoken and carries exactly the login
        // result's data object.
        Map<String, String> check = request("ac", "auth_vtoken");
        assertEquals(result.getJSONObject("data").toString(), check.get("data"));
        assertEquals("https", check.get("scheme"));
        assertEquals("ac=auth_vtoken", check.get("query"));
        // The toast shows the server's raw answer. It is awaited because it appears only after the
        // looper has run.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("{\"ret\":0,\"msg\":\"验证通过\"}", ShadowToast.getTextOfLatestToast());

        // The login report carries channel xscm, role id 123 and a non-negative seconds value.
        Map<String, String> report = request("path", "/commonsdk/report_login");
        assertEquals(uid, report.get("uid"));
        assertEquals("xscm", report.get("channel"));
        assertEquals("123", report.get("role_id"));
        assertTrue(Long.parseLong(report.get("seconds")) >= 0);
    }

    @Test
    public void switchAccountLogsInAgainUnlessTheUserSwitchedInTheChannel() {
        press(0);
        String first = callbacks.last("loginOnFinish");
        press(1);
        // Switching (id 1) logs in again, so two status-0 logins with differing results are
        // recorded and no relogin callback fires. Only a switch started in the channel SDK, as
        // FFSdk.switchAccount does next, answers ReloginOnFinish.
        assertEquals(2, callbacks.calls.stream().filter(c -> c.startsWith("loginOnFinish 0")).count());
        assertFalse(first.equals(callbacks.last("loginOnFinish")));
        assertTrue(callbacks.calls.stream().noneMatch(c -> c.startsWith("ReloginOnFinish")));

        FFSdk.switchAccount(demo.get());
        assertEquals("ReloginOnFinish 0 用户切换账号", callbacks.last("ReloginOnFinish"));
    }

    @Test
    public void chargesAnswerUnpaidUnlessPaid() {
        // Ids 2 and 3 both charge: with paid unset the status is -2 and a toast says so, and after
        // setPaid(true) it is 0.
        press(2);
        assertEquals("chargeOnFinish -2 支付失败", callbacks.last("chargeOnFinish"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        FFSdk.setPaid(true);
        press(3);
        assertEquals("chargeOnFinish 0 支付成功", callbacks.last("chargeOnFinish"));
    }

    @Test
    public void logOutEndsTheSession() {
        press(0);
        // Logout (id 4) answers status 1 and is also passed on to the channel SDK.
        press(4);
        assertEquals("logoutOnFinish 1 注销成功", callbacks.last("logoutOnFinish"));
        assertTrue(FFSdk.received.contains("logout"));
    }

    @Test
    public void roleReportsReachTheChannel() {
        // Ids 8, 9 and 7 send the role reports. Each reaches the SDK as an action name followed by
        // the demo's fixed role fields, and a report_login request also reaches the platform
        // server.
        press(8);
        press(9);
        press(7);
        assertTrue(FFSdk.received.contains("createRole:123:角色名:33:333:所在服名:1:100"));
        assertTrue(FFSdk.received.contains("enterServer:123:角色名:33:333:所在服名:1:100"));
        assertTrue(FFSdk.received.contains("levelUp:123:角色名:33:333:所在服名:1:100"));
        assertNotNull(request("path", "/commonsdk/report_login"));
    }

    @Test
    public void backKeyShowsTheChannelExitViewAndFinishes() {
        // Back is fed straight into onKeyDown. The channel's exit view answers status 0, and the
        // activity finishes.
        demo.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("exitViewOnFinish 0 游戏退出", callbacks.last("exitViewOnFinish"));
        assertTrue(demo.get().isFinishing());
    }

    @Test
    public void lifecycleReachesTheChannel() {
        // Pause and resume reach the SDK as the float view being hidden and shown, and the other
        // steps arrive under their own names. The result codes 7 and 1 are passed through
        // unchanged.
        demo.pause().stop().restart().start().resume();
        demo.newIntent(new Intent());
        demo.windowFocusChanged(true);
        demo.get().onActivityResult(7, 1, null);
        for (String call : new String[] { "showFloatView:false", "onStop", "onRestart", "onStart",
                "showFloatView:true", "onNewIntent", "onWindowFocusChanged", "onActivityResult:7:1" }) {
            assertTrue(call, FFSdk.received.contains(call));
        }
    }
}
