package com.galvirix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.galvirix.sdk.service.LocalService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The parts that Android itself plays for the app under Robolectric: starting the screens that the
 * app asks for, and running the service that it binds.
 */
public final class AndroidHost {
    private AndroidHost() {
    }

    public static void idle() {
        // Runs every task queued on the main looper now, without real waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates and starts LocalService, and hands its binder to whoever binds it. */
    public static ServiceController<LocalService> runLocalService(Application app) {
        // Robolectric does not start a service on bind. This one is created here, and its binder
        // is registered so a bindService for LocalService connects to it.
        ServiceController<LocalService> service = Robolectric.buildService(LocalService.class).create()
                .startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalService.class),
                service.get().onBind(null));
        return service;
    }

    /** Starts the screen that the app asked for last, and lets it run. */
    public static Activity runStartedActivity(Application app) throws ClassNotFoundException {
        // Takes the intent off the queue, so each call starts the next screen in turn.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }
}
