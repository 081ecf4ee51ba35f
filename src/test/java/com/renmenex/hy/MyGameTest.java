/*
 * Drives MyGame under Robolectric from its launch intent and checks what it forwards by reading
 * back the debug log lines that PluginWrapper, TalkingDataGA, Cocos2dxHelper and MyGame write.
 * Each test starts a fresh activity through start(). It then compares the logged messages for one
 * tag, in order, against the calls it expects.
 */
package com.renmenex.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** Start, back key and quit. */
@RunWith(RobolectricTestRunner.class)
public class MyGameTest {

    /**
     * Returns only the messages, in the order they were logged, so a test can compare a whole call
     * sequence at once; NativeCallTest reuses it for the analytics tag.
     */
    static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static ActivityController<MyGame> start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renmenex.hy");
        // Fails here if the manifest's launcher entry is not MyGame, before setup runs create,
        // start and resume on it.
        assertEquals(MyGame.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MyGame.class, launch).setup();
    }

    @Test
    public void startHandsEachStepToThePluginsAndAnalytics() {
        ActivityController<MyGame> controller = start();
        MyGame game = controller.get();
        assertSame(game, MyGame.activity);
        assertSame(game, MyGame.getContext());
        assertEquals("小小忍者", game.getString(R.string.app_name));
        // FLAG_KEEP_SCREEN_ON must already be set once setup has resumed the activity.
        int flags = game.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Only one analytics call is expected so far: the resume, carrying the activity itself.
        assertEquals(List.of("onResume " + game), logged("TalkingDataGA"));

        Intent result = new Intent("result");
        // Request code 7 and RESULT_OK, which is -1, must reach PluginWrapper unchanged, logged as
        // "7 -1" followed by the result intent's text.
        game.startActivityForResult(new Intent("pick"), 7);
        shadowOf(game).receiveResult(new Intent("pick"), Activity.RESULT_OK, result);
        Intent next = new Intent("next");
        // By the time of this second pause FLAG_DISMISS_KEYGUARD is expected as well.
        controller.pause().stop().restart().start().resume().newIntent(next).pause();
        assertTrue((game.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
        controller.stop().destroy();

        // Because the list must match exactly, it also shows that init gets the activity as its
        // context and that no onStart step is forwarded at all.
        assertEquals(List.of("init " + game, "onResume", "onActivityResult 7 -1 " + result,
                "onPause", "onStop", "onRestart", "onResume", "onNewIntent " + next,
                "onPause", "onStop", "onDestroy"), logged("PluginWrapper"));
        // Index 1, because index 0 is the resume logged during setup.
        assertEquals("onPause " + game, logged("TalkingDataGA").get(1));
    }

    @Test
    public void backGoesToTheEngineAndOtherKeysToTheDefault() {
        MyGame game = start().get();
        // Back is consumed, returning true without finishing, and leaves exactly one MyGame log
        // line.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(game.isFinishing());
        assertEquals(1, logged("MyGame").size());
        // Other keys go to the default handling, which returns false here and logs nothing more.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(1, logged("MyGame").size());
    }

    @Test
    public void terminateProcessStopsTheSoundAndEnds() {
        MyGame game = start().get();
        game.terminateProcess();
        // The effects must be stopped before the music; after that the activity finishes and its
        // own process is killed.
        assertEquals(List.of("stopAllEffects", "stopBackgroundMusic"), logged("Cocos2dxHelper"));
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
