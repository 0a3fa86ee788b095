/*
 * Launches the game's MainActivity on the default channel and checks the game-facing side:
 * functions called through AFSDK.callFunction, values read back with getValue, and codes queued in
 * GameScripts.messages. It also checks what FFSdk received and what the polling notification
 * service shows. The server and the recorded lists are cleared before each test. After each test,
 * SDK's three static flags are set false by reflection and the paid flag is cleared, as a new
 * process would have them. Message codes are awaited in order by awaitMessages, which compares the
 * whole list.
 */
package com.zenvenor.juezhansf;

import static cn.draritro.commonsdk.ChannelCallbacks.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Time;

import cn.draritro.commonsdk.ChannelCallbacks;
import cn.draritro.commonsdk.CommonSdkManger;

import com.evrovo.rtpollingdemo.PollingService;
import com.galvirix.sdk.AndroidHost;
import com.galvirix.sdk.AndroidRunner;
import com.ff.gamesdk.FFSdk;
import com.zenvenor.library.AFSDK;
import com.zenvenor.sdk.SDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import engine.GameScripts;
import servers.PlatformServer;

@RunWith(AndroidRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> game;
    private final AFSDK afsdk = AFSDK.getInstance();

    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        PlatformServer.requests.clear();
        GameScripts.messages.clear();
        FFSdk.received.clear();
    }

    /** A new process: the plug-in's static state starts over. */
    @After
    public void tearDown() throws Exception {
        // The fields are looked up by name, so renaming any of them in SDK makes this fail with
        // NoSuchFieldException.
        for (String name : new String[] { "mInitialed", "mLoginAfterInit", "mLoginFlag" }) {
            Field field = SDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, false);
        }
        FFSdk.setPaid(false);
    }

    private void launch() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Waits until at least as many messages as codes have arrived, then requires the list to equal
     * the codes exactly and in order. Any extra message that has arrived by then also fails the
     * check.
     */
    private static void awaitMessages(int... codes) {
        waitFor(() -> GameScripts.messages.size() >= codes.length);
        assertEquals(java.util.Arrays.toString(codes), GameScripts.messages.toString());
    }

    private void call(String function) {
        afsdk.callFunction(function);
    }

    @Test
    public void startInitialisesTheChannelAndRunsTheEarlyLoginOnceInitIsDone() {
        launch();
        // Launch stores 12 as the login extra and 12_34 as From_Id, inits the channel SDK with the
        // stated arguments, and the login that runs once init is done posts 1002.
        assertEquals("12", afsdk.getValue("SDK_LOGIN_EXTRA"));
        assertEquals("12_34", afsdk.getValue("From_Id"));
        assertTrue(FFSdk.received.contains("init:true:10:元宝"));
        awaitMessages(1002);
    }

    @Test
    public void initWithLoginDataLetsTheLoginCheckIt() throws Exception {
        launch();
        awaitMessages(1002);
        // Calling tearDown mid-test clears SDK's flags, so the next Fun_Login finds init not done.
        // Calling initOnFinish on the app's callback with platform id 12 and user id u1 lets that
        // login finish with 1002 and uid 12_u1.
        tearDown();
        GameScripts.messages.clear();
        call("Fun_Login");
        new ChannelCallbacks().app.initOnFinish("{\"platformChanleId\":12,\"userId\":\"u1\",\"hasCheck\":false}", 1);
        awaitMessages(1002);
        assertEquals("12_u1", afsdk.getValue("Game_Sdk_Uid"));
        call("Fun_Login");
        awaitMessages(1002, 1002);
    }

    @Test
    public void loginIsCheckedByTheGameServer() throws Exception {
        launch();
        awaitMessages(1002);
        // Game_Sdk_Uid is the platform id 12, an underscore, then the channel user id. The first
        // server request is the check at /game_api/, which carries that id as ugid.
        String uid = CommonSdkManger.getInstance().getCurrentUserId(game.get());
        assertEquals("12_" + uid, afsdk.getValue("Game_Sdk_Uid"));
        Map<String, String> check = PlatformServer.requests.get(0);
        assertEquals("/game_api/", check.get("path"));
        assertEquals(uid, new JSONObject(check.get("data")).getString("ugid"));
    }

    @Test
    public void loginWithTheServerDownGives1003() {
        // With the server stopped before launch, the login check posts 1003 instead of 1002.
        PlatformServer.stop();
        launch();
        awaitMessages(1003);
    }

    @Test
    public void checkSessionAsksTheServerAgain() {
        launch();
        awaitMessages(1002);
        // A session check against the running server adds 1006. With the server stopped, it adds
        // 1007.
        call("Fun_CheckSession");
        awaitMessages(1002, 1006);
        PlatformServer.stop();
        call("Fun_CheckSession");
        awaitMessages(1002, 1006, 1007);
    }

    @Test
    public void switchAccountLogsInAgain() {
        launch();
        awaitMessages(1002);
        String first = afsdk.getValue("Game_Sdk_Uid");
        // Fun_SwitchAccount logs in again with a new uid, adding another 1002. A switch started in
        // the channel SDK adds 1008 and then a fresh login's 1002.
        call("Fun_SwitchAccount");
        awaitMessages(1002, 1002);
        assertFalse(first.equals(afsdk.getValue("Game_Sdk_Uid")));
        FFSdk.switchAccount(game.get());
        awaitMessages(1002, 1002, 1008, 1002);
    }

    @Test
    public void quitDialogUsesTheChannelExitView() {
        launch();
        // The default channel has an exit view, so quitting finishes the activity with no game
        // dialog.
        call("Fun_QuitDialog");
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void quitDialogFallsBackToTheGamesOwnWithoutAnExitView() {
        // qqysdk has no exit view, so the game's own AlertDialog appears, and its positive button
        // finishes the activity.
        ChannelCallbacks.useChannel("qqysdk");
        launch();
        call("Fun_QuitDialog");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AndroidHost.idle();
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void chargeSendsTheRoleAndRate() {
        launch();
        // The order carries the amount, the rate 10, the product 元宝 and the role id. A guild of 无
        // or an empty one is sent as none, while 青龙 is sent unchanged.
        afsdk.setValue("Game_Charge_Money", "6");
        afsdk.setValue("Game_Role_Guild_Name", "无");
        afsdk.setValue("Game_Used_Uid", "r1");
        call("Fun_Charge");
        assertEquals("6", FFSdk.lastOrder.get("amount"));
        assertEquals("10", FFSdk.lastOrder.get("rate"));
        assertEquals("元宝", FFSdk.lastOrder.get("productName"));
        assertEquals("r1", FFSdk.lastOrder.get("roleId"));
        assertEquals("none", FFSdk.lastOrder.get("sociaty"));
        afsdk.setValue("Game_Role_Guild_Name", "");
        call("Fun_Charge");
        assertEquals("none", FFSdk.lastOrder.get("sociaty"));
        afsdk.setValue("Game_Role_Guild_Name", "青龙");
        call("Fun_Charge");
        assertEquals("青龙", FFSdk.lastOrder.get("sociaty"));
    }

    @Test
    public void roleReportsReachTheChannel() {
        launch();
        afsdk.setValue("Game_Used_Uid", "r1");
        afsdk.setValue("Game_Role_Name", "name");
        afsdk.setValue("Game_Role_Level", "30");
        afsdk.setValue("Game_Server_Id", "s1");
        afsdk.setValue("Game_Server_Name", "server");
        afsdk.setValue("Game_Role_Vip_Level", "5");
        afsdk.setValue("Game_Role_Money", "99");
        // The create report sends level 1 and zeros for VIP and money whatever was set, while the
        // enter and level-up reports send the set values.
        call("Fun_OnRoleCreate");
        call("Fun_OnEnterGame");
        call("Fun_OnRoleLevelUp");
        assertTrue(FFSdk.received.contains("createRole:r1:name:1:s1:server:0:0"));
        assertTrue(FFSdk.received.contains("enterServer:r1:name:30:s1:server:5:99"));
        assertTrue(FFSdk.received.contains("levelUp:r1:name:30:s1:server:5:99"));
    }

    @Test
    public void lifecycleReachesTheChannel() {
        launch();
        game.pause().stop().restart().start().resume();
        game.newIntent(new Intent());
        // Losing focus still forwards onWindowFocusChanged, and the final destroy reaches the
        // channel as onDestroy.
        game.windowFocusChanged(false);
        game.get().onActivityResult(7, 1, null);
        game.pause().stop().destroy();
        for (String call : new String[] { "showFloatView:false", "onStop", "onRestart", "onStart",
                "showFloatView:true", "onNewIntent", "onWindowFocusChanged", "onActivityResult:7:1", "onDestroy" }) {
            assertTrue(call, FFSdk.received.contains(call));
        }
    }

    /**
     * Clears notifications and checks that the launch scheduled an alarm repeating every 60
     * seconds. It then runs PollingService once with the alarm's intent and waits until the entry
     * under key is gone or a notification shows. If no alarm was scheduled, alarm is null and the
     * test fails.
     */
    private List<Notification> poll(SharedPreferences prefs, String key) {
        NotificationManager manager = (NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        AlarmManager alarms = (AlarmManager) game.get().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(60 * 1000, alarm.getIntervalMs());
        Robolectric.buildService(PollingService.class, shadowOf(alarm.operation).getSavedIntent())
                .create().startCommand(0, 1);
        waitFor(() -> !prefs.contains(key) || !shadowOf(manager).getAllNotifications().isEmpty());
        return shadowOf(manager).getAllNotifications();
    }

    /** PollingService's key for this minute, taken where the minute has time left to run. */
    private static String thisMinute() throws InterruptedException {
        Time now = new Time();
        now.setToNow();
        // Near the end of a minute it waits for the next one, so the key stays current while the
        // service runs. The key is hour_minute without padding, such as 14_5.
        while (now.second >= 57) {
            Thread.sleep(500);
            now.setToNow();
        }
        return now.hour + "_" + now.minute;
    }

    @Test
    public void pollingShowsThisMinutesNotification() throws Exception {
        launch();
        String key = thisMinute();
        SharedPreferences prefs = game.get().getSharedPreferences("NotifySharedPreferences", Context.MODE_PRIVATE);
        // An after_ entry is removed once shown. Entries with at_ or with no prefix stay, and in
        // each case the title is the part just before the final text.
        prefs.edit().putString("Enabled", "true").putString(key, "after_体力已满_快来战斗").commit();
        Notification notification = poll(prefs, key).get(0);
        assertEquals("体力已满", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("快来战斗", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        waitFor(() -> !prefs.contains(key));
        assertFalse(prefs.contains(key));

        for (String entry : new String[] { "at_活动开始_速来", "活动开始_速来" }) {
            prefs.edit().putString(key, entry).commit();
            notification = poll(prefs, key).get(0);
            assertEquals("活动开始", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertTrue(prefs.contains(key));
        }
    }

    @Test
    public void pollingShowsNothingWhenDisabled() throws Exception {
        launch();
        String key = thisMinute();
        SharedPreferences prefs = game.get().getSharedPreferences("NotifySharedPreferences", Context.MODE_PRIVATE);
        // With Enabled false nothing is shown, yet the entry for this minute is still removed.
        prefs.edit().putString("Enabled", "false").putString(key, "after_体力已满_快来战斗").commit();
        assertTrue(poll(prefs, key).isEmpty());
        assertFalse(prefs.contains(key));
    }
}
