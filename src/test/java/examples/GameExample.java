/*
 * Plays a game against the SDK in call order: the local service first, then init, login and pay on
 * a bare activity, each started screen being run by hand so its answer reaches the callback.
 */
package examples;

import android.app.Activity;
import android.app.Application;

import com.galvirix.sdk.AndroidHost;
import com.galvirix.sdk.AndroidRunner;
import com.galvirix.sdk.QMGameSdk;
import com.galvirix.sdk.info.GameBill;
import com.galvirix.sdk.info.GameParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A game using QMGameSdk: init, login, pay. Runs under Robolectric, with AndroidHost doing what
 * Android does (running the service and the screens that the SDK starts).
 */
@RunWith(AndroidRunner.class)
public class GameExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.runLocalService(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        QMGameSdk sdk = QMGameSdk.getInstance();
        sdk.init(game, new GameParam(), (code, msg, data) -> System.out.println("init: " + code + " " + msg));
        sdk.login((code, msg, user) -> System.out.println("login: " + code + " " + user.getNickName()));
        // Runs the screen that login started; its answer is what reaches the login callback.
        AndroidHost.runStartedActivity(app);
        // Nothing here calls setPaid(true), so the payment is not marked paid.
        GameBill bill = new GameBill("order-1", 6.0, "60元宝", "60元宝", "cp-data", "http://localhost/notify");
        sdk.pay(bill, (code, msg, order) -> System.out.println("pay: " + code + " " + msg + " " + order.getPayFee()));
        // Same for the screen that pay started.
        AndroidHost.runStartedActivity(app);
    }
}
