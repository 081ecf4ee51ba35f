// Stand-in for the game engine's helper (org.cocos2dx.lib), which no registry serves. The engine's
// sound is not rebuilt: each call only logs that it arrived.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";

    public static void stopAllEffects() {
        Log.d(TAG, "stopAllEffects");
    }

    public static void stopBackgroundMusic() {
        Log.d(TAG, "stopBackgroundMusic");
    }
}
