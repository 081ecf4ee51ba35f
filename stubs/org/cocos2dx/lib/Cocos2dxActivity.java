// Stand-in for the game engine's activity (org.cocos2dx.lib), which no registry serves. The engine
// and its renderer are not rebuilt: this activity shows nothing and only remembers itself as the
// engine's context.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Log.d("Cocos2dxActivity", "onCreate");
    }

    public static Context getContext() {
        return sContext;
    }
}
