package com.renmenex.hy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts the app as Android would, here under Robolectric:
 * mvn -q test -Dtest=Launch -Dcalls="getClientVersion;checkNetwork x;switchNotice 2 1 60;back"
 * Each ;-separated entry is a call of the game's scripts into NativeCall: a method name and its
 * int or String arguments (a Context parameter gets the activity); "back" sends the back key and
 * "quit" calls terminateProcess. Then the game goes to the background, the clock moves 8 days on
 * so that the alarms fire, and each notification posted is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        ShadowAlarmManager.setAutoSchedule(true);
        Context app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcher, start).setup();
        MyGame game = (MyGame) controller.get();
        System.out.println("started " + game.getClass().getName());

        for (String entry : System.getProperty("calls", "").split(";")) {
            String[] words = entry.trim().split("\\s+");
            Object result;
            if (words[0].isEmpty()) {
                continue;
            } else if (words[0].equals("back")) {
                result = game.onKeyDown(KeyEvent.KEYCODE_BACK,
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if (words[0].equals("quit")) {
                game.terminateProcess();
                result = "finishing=" + game.isFinishing();
            } else {
                result = call(game, words);
            }
            System.out.println(entry.trim() + " -> " + result);
        }

        controller.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofDays(8));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : nm.getActiveNotifications()) {
            Notification n = posted.getNotification();
            System.out.println("notification " + posted.getId() + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        controller.destroy();
    }

    /** Calls the public static NativeCall method named by words[0] with the other words. */
    private static Object call(Context context, String[] words) throws Exception {
        for (Method method : NativeCall.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            long wanted = Arrays.stream(types).filter(type -> type != Context.class).count();
            if (!method.getName().equals(words[0]) || wanted != words.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0, word = 1; i < types.length; i++) {
                args[i] = types[i] == Context.class ? context
                        : types[i] == int.class ? (Object) Integer.parseInt(words[word++]) : words[word++];
            }
            return method.invoke(null, args);
        }
        throw new IllegalArgumentException("no NativeCall." + words[0] + " takes " + (words.length - 1) + " words");
    }
}
