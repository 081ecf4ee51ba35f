// Stand-in for the sign-in, billing and ads wrapper (com.anysdk.framework), which no registry
// serves. Those services are not rebuilt: each call only logs that it arrived.
package com.anysdk.framework;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PluginWrapper {
    private static final String TAG = "PluginWrapper";

    public static void init(Context context) {
        Log.d(TAG, "init " + context);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public static void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }
}
