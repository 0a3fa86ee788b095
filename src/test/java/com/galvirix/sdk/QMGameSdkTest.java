/*
 * Exercises QMGameSdk as it works with a plug-in through a bound LocalService, broadcasts and
 * started screens. Each answer the SDK gives goes through record() into answers as code and data,
 * and lastCode() reads the newest one, so assertions follow the order of calls. The usual path is
 * init(), which runs the service through AndroidHost and then calls sdk.init. Login then starts a
 * screen, which runStartedScreen launches so the plug-in can answer. tearDown destroys the
 * service, clears PluginSdk's static instance by reflection and unsets the pay flag.
 */
package com.galvirix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galvirix.sdk.AndroidHost.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.galvirix.qmsdkplugin.PluginAPI;
import com.galvirix.qmsdkplugin.ui.QMActivity;
import com.galvirix.qmsdkplugin.ui.floatview.FloatHelper;
import com.galvirix.qmsdkplugin.ui.pay.PayWayListActivity;
import com.galvirix.qmsdkplugin.ui.usercenter.UserCenterActivity;
import com.galvirix.sdk.activity.QMPluginActivity;
import com.galvirix.sdk.iface.IResponse;
import com.galvirix.sdk.info.GameBill;
import com.galvirix.sdk.info.GameParam;
import com.galvirix.sdk.info.OrderInfo;
import com.galvirix.sdk.info.UserInfo;
import com.galvirix.sdk.plugin.AssetPluginLoader;
import com.galvirix.sdk.plugin.PluginSdk;
import com.galvirix.sdk.service.LocalService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(AndroidRunner.class)
public class QMGameSdkTest {
    private final List<Object[]> answers = new ArrayList<>();
    private Application app;
    private Activity game;
    private ServiceController<LocalService> service;
    /**
     * One instance serves every test, which is why tearDown resets shared state.
     */
    private final QMGameSdk sdk = QMGameSdk.getInstance();

    /**
     * The message is dropped. Only the code and the data are kept, as a two-element array.
     */
    private <T> IResponse<T> record() {
        return (code, msg, data) -> answers.add(new Object[] { code, data });
    }

    /**
     * Throws IndexOutOfBoundsException if nothing has been answered yet.
     */
    private int lastCode() {
        return (Integer) answers.get(answers.size() - 1)[0];
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        // Nulls the static field so the next test does not reuse this test's PluginSdk.
        Field instance = PluginSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PayWayListActivity.setPaid(false);
    }

    private void init() {
        // The service must be created and registered for binding before sdk.init, so the bind that
        // init makes can connect. idle then runs the work posted to the main looper.
        service = AndroidHost.runLocalService(app);
        sdk.init(game, new GameParam(), record());
        idle();
    }

    private void runStartedScreen(Class<? extends Activity> expected) throws Exception {
        // Launches the last requested screen and checks its class, so the test fails if the SDK
        // opened a different screen.
        assertEquals(expected, AndroidHost.runStartedActivity(app).getClass());
    }

    private void login() throws Exception {
        init();
        sdk.login(record());
        runStartedScreen(QMActivity.class);
    }

    @Test
    public void startHandsThePluginItsResourcesAndHostVersion() {
        assertEquals(app.getResources(), PluginAPI.resources);
        assertEquals(SdkVersion.VERSION, PluginAPI.hostVersion);
    }

    @Test
    public void pluginApkWithoutTheExpectedSignatureIsRefused() throws Exception {
        // Writes a four-byte file that begins with the zip header as the plug-in apk. After
        // updateOptimizedPlugin the file is still there, but no optimized copy appears.
        File apk = new File(app.getDir(AssetPluginLoader.PLUGIN_DIR_NAME, Context.MODE_PRIVATE),
                AssetPluginLoader.APK_FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[] { 'P', 'K', 3, 4 });
        }
        AssetPluginLoader.updateOptimizedPlugin(app);
        assertTrue(apk.exists());
        assertFalse(new File(app.getDir(AssetPluginLoader.PLUGIN_OPT_DIR_NAME, Context.MODE_PRIVATE),
                AssetPluginLoader.APK_FILE_NAME).exists());
    }

    @Test
    public void initPassesTheGameParamAndBindsTheService() throws Exception {
        // A null activity answers 201 at once. A real init answers 200, passes the GameParam as
        // JSON with Orientation false, starts LocalService and leaves one bound connection.
        sdk.init(null, new GameParam(), record());
        assertEquals(201, lastCode());
        init();
        assertEquals(200, lastCode());
        assertFalse(new JSONObject(PluginAPI.gameParam).getBoolean("Orientation"));
        assertEquals(LocalService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void paramsAndLifecycleReachThePluginAfterInit() {
        init();
        // All six params reach the plug-in in order, with the game name last. Resume hands over
        // the activity, and pause clears it.
        sdk.setSdkParams("appId", "appKey", "channel", "category", "gameId", "gameName");
        assertEquals("gameName", PluginAPI.sdkParams[5]);
        sdk.onResume(game);
        assertEquals(game, PluginAPI.resumedActivity);
        sdk.onPause(game);
        assertNull(PluginAPI.resumedActivity);
    }

    @Test
    public void loginNeedsInitThenSignsTheUserIn() throws Exception {
        // Before init, login answers 202. After init it starts a screen with LoginType 1, and once
        // that screen runs the answer is 300 with the same UserInfo that getCurrentUserInfo
        // returns.
        sdk.login(record());
        assertEquals(202, lastCode());
        init();
        sdk.login(record());
        assertEquals(1, shadowOf(app).peekNextStartedActivity().getIntExtra("LoginType", 0));
        runStartedScreen(QMActivity.class);
        assertEquals(300, lastCode());
        UserInfo user = sdk.getCurrentUserInfo();
        assertTrue(user.isLoggedIn());
        assertEquals(user, answers.get(answers.size() - 1)[1]);
    }

    @Test
    public void switchInsidePluginReachesTheUserChangeListenerOnly() throws Exception {
        login();
        List<Object[]> changes = new ArrayList<>();
        sdk.setUserChangeResponse((code, msg, data) -> changes.add(new Object[] { code, data }));
        int logins = answers.size();
        // LOGIN_ACTION broadcasts with LoginType 3 and then 4 each reach the user-change listener,
        // and neither adds to answers, so the login callback is not called again.
        for (int type : new int[] { 3, 4 }) {
            Intent intent = PluginAPI.answer(app, "LOGIN_ACTION", 300, "");
            intent.putExtra("LoginType", type);
            app.sendBroadcast(intent);
            idle();
        }
        assertEquals(2, changes.size());
        assertEquals(logins, answers.size());
    }

    @Test
    public void switchAccountNeedsALogin() throws Exception {
        init();
        // Without a login, switchAccount answers 302. After a login it opens the login screen with
        // LoginType 2.
        sdk.switchAccount(record());
        assertEquals(302, lastCode());
        sdk.login(record());
        runStartedScreen(QMActivity.class);
        sdk.switchAccount(record());
        assertEquals(2, shadowOf(app).peekNextStartedActivity().getIntExtra("LoginType", 0));
    }

    @Test
    public void aHostWithoutThePluginAnswersLoginSwitchAndPayAsFailed() throws Exception {
        login();
        // The wrapped context hands out the platform class loader, which cannot see the app's
        // classes. After init with it, login and switch answer 301 and pay answers 403.
        Context noPlugin = new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return ClassLoader.getPlatformClassLoader();
            }
        };
        sdk.init(new Activity() {
            @Override
            public Context getApplicationContext() {
                return noPlugin;
            }
        }, new GameParam(), record());
        sdk.login(record());
        assertEquals(301, lastCode());
        sdk.switchAccount(record());
        assertEquals(301, lastCode());
        sdk.pay(new GameBill("b1", 6, "60元宝", "msg", "cp", "http://notify"), record());
        assertEquals(403, lastCode());
    }

    @Test
    public void payNeedsALoginAndAnswersWithTheOrder() throws Exception {
        init();
        // Pay answers 302 before login. After login the started screen gets the bill as JSON, and
        // it answers 401 with an OrderInfo of fee 6.0 while unpaid and 400 once paid.
        GameBill bill = new GameBill("b1", 6, "60元宝", "msg", "cp", "http://notify");
        sdk.pay(bill, record());
        assertEquals(302, lastCode());
        sdk.login(record());
        runStartedScreen(QMActivity.class);
        sdk.pay(bill, record());
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals("b1", new JSONObject(intent.getStringExtra("GameBill")).getString("billId"));
        runStartedScreen(PayWayListActivity.class);
        assertEquals(401, lastCode());
        assertEquals(6.0, ((OrderInfo) answers.get(answers.size() - 1)[1]).getPayFee(), 0);
        PayWayListActivity.setPaid(true);
        sdk.pay(bill, record());
        runStartedScreen(PayWayListActivity.class);
        assertEquals(400, lastCode());
    }

    @Test
    public void pluginActivityFollowsTheOrientation() {
        // The orientation set on the SDK decides which orientation a newly built plug-in activity
        // requests.
        sdk.setOrientation(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                Robolectric.buildActivity(QMPluginActivity.class).setup().get().getRequestedOrientation());
        sdk.setOrientation(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                Robolectric.buildActivity(QMPluginActivity.class).setup().get().getRequestedOrientation());
    }

    @Test
    public void floatViewOpensClosesAndFollowsTheForeground() throws Exception {
        init();
        // Both calls return true and set the float view's visibility. The reported process
        // importance then hides the view when cached and shows it again in the foreground.
        assertTrue(sdk.closeFloatView());
        assertEquals(View.GONE, FloatHelper.floatView.getVisibility());
        assertTrue(sdk.openFloatView());
        assertEquals(View.VISIBLE, FloatHelper.floatView.getVisibility());
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertEquals(View.GONE, FloatHelper.floatView.getVisibility());
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertEquals(View.VISIBLE, FloatHelper.floatView.getVisibility());
    }

    @Test
    public void appIsForegroundWhenItsActivityIsOnTop() {
        // The same task object is changed in place for the second check, which works because the
        // list still refers to it. The app is foreground only while that task's top activity is in
        // its package.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, Activity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        assertTrue(LocalService.isAppForeground(app));
        task.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        assertFalse(LocalService.isAppForeground(app));
    }

    /**
     * Reports one process with the app's name and the given importance, then waits 1.2 seconds
     * before running the looper, giving the SDK time to notice the change.
     */
    private void setImportance(int importance) throws InterruptedException {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        Thread.sleep(1200);
        idle();
    }

    @Test
    public void userCenterOpensOnlyForALoggedInUser() throws Exception {
        init();
        // Without a login openUserCenter returns false. After one it returns true and starts
        // UserCenterActivity.
        assertFalse(sdk.openUserCenter());
        sdk.login(record());
        runStartedScreen(QMActivity.class);
        assertTrue(sdk.openUserCenter());
        runStartedScreen(UserCenterActivity.class);
    }

    @Test
    public void destroyUnbindsTheServiceOrReportsTheFailure() {
        init();
        // destroySDK answers 500 and leaves no bound connection. When unbindService throws
        // IllegalArgumentException, it answers 502 instead.
        sdk.destroySDK(game, record());
        idle();
        assertEquals(500, lastCode());
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        sdk.destroySDK(game, record());
        idle();
        assertEquals(502, lastCode());
    }
}
