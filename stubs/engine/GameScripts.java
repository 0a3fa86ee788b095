package engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvenor.library.AFSDK;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game engine's script side (a whole engine is not rebuilt): it sets the game's
 * values, calls the plug-in's functions by name through AFSDK as the game's scripts do, and prints
 * each message code that comes back (kept in {@link #messages}).
 */
public class GameScripts extends Handler {
    public static final List<Integer> messages = new CopyOnWriteArrayList<>();

    /** The values that the game's scripts hold when the game starts. */
    public GameScripts() {
        super(Looper.getMainLooper());
        AFSDK sdk = AFSDK.getInstance();
        sdk.setValue("Rate", "0.1");
        sdk.setValue("Game_Money_Name", "元宝");
        sdk.setValue("Client_Url", "http://localhost/game_api/");
    }

    /** The start script: the player logs in. */
    public void start() {
        call("Fun_Login");
    }

    public void call(String function, Object... args) {
        AFSDK.getInstance().callFunction(function, args);
    }

    @Override
    public void handleMessage(Message msg) {
        messages.add(msg.what);
        System.out.println("message: " + msg.what);
    }
}
