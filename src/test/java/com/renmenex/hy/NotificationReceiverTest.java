/*
 * Follows a notice from scheduling to display. NativeCall.addNotification sets an alarm,
 * Robolectric fires it once the clock passes the trigger, and NotificationReceiver posts a
 * notification whose id is the alarm's request code. The second half calls the receiver directly
 * while the task list puts MyGame on top, and expects nothing to be posted.
 */
package com.renmenex.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

/** An alarm that fires shows its notice unless the game is in front. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void firedAlarmShowsTheNoticeUnlessTheGameIsInFront() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notices =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Makes alarms fire on their own as the clock moves on; without this nothing would reach
        // the receiver.
        ShadowAlarmManager.setAutoSchedule(true);
        // Starts MyGame first, because addNotification takes no context of its own.
        Robolectric.buildActivity(MyGame.class).setup();
        NativeCall.addNotification(3001, 60, "体力满了");
        MyGame.activity = null; // the game's process is gone when the alarm fires
        // Two minutes passes the 60-second trigger, and idling the main looper then delivers the
        // broadcast.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = notices.getNotification(3001);
        // The title is the app name, the text is the message passed in, and the small icon is the
        // app's own.
        assertEquals("小小忍者", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("体力满了", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon, shown.getSmallIcon().getResId());

        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MyGame.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        // The receiver reads the notification id from "nid" and the text from "msg"; with MyGame
        // in front it posts nothing under 4001.
        new NotificationReceiver().onReceive(app, new Intent().putExtra("nid", 4001).putExtra("msg", "CD"));
        assertNull(notices.getNotification(4001));
    }
}
