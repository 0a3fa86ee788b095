package cn.draritro.commonsdk;

import static com.galvirix.sdk.AndroidHost.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import cn.draritro.commonsdk.api.CommonSdkCallBack;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Sees what the channel SDK's callbacks get: puts a recorder between the channel and the app's
 * callback, which still gets every call. Each call is kept as "name status result".
 */
public final class ChannelCallbacks {
    /**
     * Copy-on-write, so tests can walk the list while calls are still being added.
     */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** The app's own callback. */
    public final CommonSdkCallBack app;

    public ChannelCallbacks() throws ReflectiveOperationException {
        // Both private fields are reached by name, so renaming channel or callback breaks this at
        // run time. Build this after the activity's setup has made the channel.
        Field channelField = CommonSdkManger.class.getDeclaredField("channel");
        channelField.setAccessible(true);
        Object channel = channelField.get(CommonSdkManger.getInstance());
        Field callbackField = channel.getClass().getDeclaredField("callback");
        callbackField.setAccessible(true);
        app = (CommonSdkCallBack) callbackField.get(channel);
        callbackField.set(channel, Proxy.newProxyInstance(CommonSdkCallBack.class.getClassLoader(),
                new Class<?>[] { CommonSdkCallBack.class }, (proxy, method, args) -> {
                    // Only two-argument calls are recorded, argument 1 first, as in "loginOnFinish
                    // 0 {...}". Every call still goes on to the app's callback.
                    if (args != null && args.length == 2) {
                        calls.add(method.getName() + " " + args[1] + " " + args[0]);
                    }
                    return method.invoke(app, args);
                }));
    }

    /** The last call of that name, waiting for it while the main looper runs. */
    public String last(String name) {
        // Null if no such call came before waitFor gave up.
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith(name + " ")));
        String found = null;
        // Keeps the last match, not the first, so a repeated login gives the newest result.
        for (String call : calls) {
            if (call.startsWith(name + " ")) {
                found = call;
            }
        }
        return found;
    }

    /** Builds the app for another channel: its channel setting names that one. */
    public static void useChannel(String channel) {
        Application app = RuntimeEnvironment.getApplication();
        // Call before the activity is built, as the tests do, so setup reads this channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("commonsdk_channel", channel);
    }

    public static void waitFor(BooleanSupplier done) {
        // Gives up after 10 s without failing, and the caller's assertion then reports what is
        // missing. An interrupt also ends the wait.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // One last run of the looper, so tasks posted around the final check still happen.
        idle();
    }
}
