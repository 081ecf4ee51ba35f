/*
 * Hosts the cocos2d-x game as an Android activity. It loads the cocos2djs native library when the
 * class is first initialized and forwards each lifecycle event, activity result and new intent to
 * PluginWrapper. onCreate publishes the instance in the static activity field, which NativeCall
 * reads as its context. The Back key is handed to native code instead of the default handling, and
 * terminateProcess stops all audio before ending the process.
 */
package com.renmenex.hy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.anysdk.framework.PluginWrapper;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MyGame  extends Cocos2dxActivity {
    private final static String TAG = MyGame.class.getSimpleName();
    /**
     * Set in onCreate and read as the context by NativeCall. It is null
     * until the first onCreate has run.
     */
    public static MyGame activity = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so NativeCall sees the instance once the activity exists;
        // a later onCreate replaces the reference.
        activity = this;
        PluginWrapper.init(this);
    }

    @Override
    protected void onDestroy()
    {
        PluginWrapper.onDestroy();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the framework does not finish the activity and the
        // native side decides what exiting means.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            Log.d(TAG, "按下退出键");
            NativeCall.onPressExit();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        PluginWrapper.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        PluginWrapper.onPause();
        super.onPause();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // TalkingData 页面停留统计
        TalkingDataGA.onPause(activity);
    }

    @Override
    protected void onRestart()
    {
        PluginWrapper.onRestart();
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        PluginWrapper.onResume();
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // TalkingData 页面停留统计
        TalkingDataGA.onResume(activity);
    }

    @Override
    protected void onStop()
    {
        PluginWrapper.onStop();
        super.onStop();
    }

    static {
        // Runs once when the class is first loaded, so the native library is present before any
        // native method is called.
        System.loadLibrary("cocos2djs");
    }

    //退出进程并关闭所有的音效
    public void terminateProcess(){
        // Audio is stopped before killProcess, which ends this process.
        Cocos2dxHelper.stopAllEffects();
        Cocos2dxHelper.stopBackgroundMusic();
        android.os.Process.killProcess(android.os.Process.myPid());
        this.finish();
    }
}
