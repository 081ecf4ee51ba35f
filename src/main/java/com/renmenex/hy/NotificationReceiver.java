/*
 * Receives the reminder alarms scheduled by NativeCall and shows each reminder as a system
 * notification, unless the game is the app in the foreground, in which case it only logs.
 */
package com.renmenex.hy;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver{
	
	@Override  
    public void onReceive(Context mContext, Intent intent) {  
		
   	    String msg = intent.getStringExtra("msg");
   	    // Falls back to 0 if the extra is missing.
   	    int nid = intent.getIntExtra("nid", 0);	     
        boolean istop=isTopActivity(mContext);  
        if(!istop)
        	shownotification(mContext,msg,nid);
        else
        	Log.d("NOTICE", "在前台运行，不推通知");
    }  
	/**
	 * 前台是否为本游戏App 
	 */
	private static boolean isTopActivity(Context context) {
	    String packageName = context.getPackageName();  
	    ActivityManager activityManager = (ActivityManager) context  
	    .getSystemService(Context.ACTIVITY_SERVICE);  
	    // Looks only at the most recent task; the game counts as foreground when that task's top
	    // activity belongs to this package.
	    List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);  
	    if (tasksInfo.size() > 0) {  
	        if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName()))  
	        return true;  
	        }
	    return false;  
	}      
    public void shownotification(Context mContext,String msg,int nid){
    	Log.d("NOTICE", "弹出通知 id="+nid+"  msg="+msg);
     	 NotificationManager mNotiManager=(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);     
        //创建通知对象  
        Notification mNotification = new Notification();
        mNotification.icon = R.drawable.icon;
        // Auto-cancel removes the notification when it is tapped; DEFAULT_ALL adds the default
        // sound, vibration and lights.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults = Notification.DEFAULT_ALL;
   
 		Intent gameIntent = new Intent(mContext,MyGame.class);
 		// nid is both the request code here and the notification id below, so a reminder with the
 		// same id replaces its earlier notification, and tapping it opens MyGame.
 		PendingIntent contentIntent = PendingIntent.getActivity(mContext, nid,
 				gameIntent, PendingIntent.FLAG_UPDATE_CURRENT);
 		mNotification.setLatestEventInfo(mContext, "小小忍者", msg, contentIntent);
         mNotiManager.notify(nid, mNotification);  
    }

}
