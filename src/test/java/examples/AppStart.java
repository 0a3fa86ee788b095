package examples;

import com.galvirix.qmsdkplugin.PluginAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, the Android host here, and prints what its start did.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void app() {
        System.out.println("started: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("plug-in host version: " + PluginAPI.hostVersion);
    }
}
