/*
 * Clicks each demo button in turn with the platform server running, printing per button only the
 * callbacks and toast that followed that click, then what the channel SDK recorded and what the
 * back key did.
 */
package examples;

import static cn.draritro.commonsdk.ChannelCallbacks.waitFor;

import android.view.KeyEvent;
import android.widget.Button;

import cn.draritro.commonsdk.ChannelCallbacks;

import com.draritro.commonsdkdemo_uc.MainActivity;
import com.ff.gamesdk.FFSdk;
import com.galvirix.sdk.AndroidRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import servers.PlatformServer;

/**
 * Starts the channel SDK's demo app under Robolectric with the server stand-in, presses each of its
 * buttons, then the back key, and prints the callbacks that the demo got and the toasts it shows.
 */
@RunWith(AndroidRunner.class)
public class DemoStart {
    @Test
    public void demo() throws Exception {
        PlatformServer.start();
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelCallbacks callbacks = new ChannelCallbacks();
        // Clicked in this listed order; a missing id gives null and the click throws.
        for (int id : new int[] { 0, 1, 2, 3, 8, 9, 7, 4 }) {
            Button button = demo.findViewById(id);
            // Counted before the click, so 3 calls before and 5 after print calls 3 and 4 only.
            int before = callbacks.calls.size();
            int toasts = ShadowToast.shownToastCount();
            button.performClick();
            long end = System.currentTimeMillis() + 500;
            // True only 500 ms after the click, giving main-looper posts such as FFSdk.init's
            // answer time to land.
            waitFor(() -> System.currentTimeMillis() > end);
            System.out.println("[" + button.getText() + "]");
            callbacks.calls.subList(before, callbacks.calls.size()).forEach(call -> System.out.println("  " + call));
            // A rise in the toast count marks a new toast.
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        System.out.println("the channel got: " + FFSdk.received);
        demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("[back] " + callbacks.last("exitViewOnFinish") + ", finishing: " + demo.isFinishing());
    }
}
