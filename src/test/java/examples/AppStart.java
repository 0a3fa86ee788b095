package examples;

import static cn.draritro.commonsdk.ChannelCallbacks.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galvirix.qmsdkplugin.PluginAPI;
import com.galvirix.sdk.AndroidRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import engine.GameScripts;
import servers.PlatformServer;

/**
 * Starts the app under Robolectric, the Android host here, as the launcher does, with the server
 * stand-in; the game's start script logs in, and the script stand-in prints each message code.
 */
@RunWith(AndroidRunner.class)
public class AppStart {
    @Test
    public void app() throws Exception {
        // Runs before the launcher is built, so the login that the start script makes has a server
        // to reach.
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + ", plug-in host version "
                + PluginAPI.hostVersion);
        // Null if the package declares no launcher activity, which would fail at getComponent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        System.out.println("launcher: " + Robolectric.buildActivity(launcher, launch).setup().get());
        // The test ends only once the start script has reported at least one message code.
        waitFor(() -> !GameScripts.messages.isEmpty());
    }
}
