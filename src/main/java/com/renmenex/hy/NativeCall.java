/*
 * Static bridge between the game's script side and Android that reports network state, device
 * identity and the app version, initializes TalkingData, and schedules or cancels local reminder
 * notifications. Every method that needs a context reads MyGame.activity, so these must run only
 * after MyGame.onCreate has set it. Reminders are alarms whose PendingIntents target
 * NotificationReceiver with the reminder id as the request code, so scheduling an id again
 * replaces its alarm and cancelling needs only the id. switchNotice maps a category index to fixed
 * ids and hours, and the static block fills noticeText and noticeId once.
 */
package com.renmenex.hy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class NativeCall {
	 private static final String TAG = NativeCall.class.getSimpleName();
	 /**
	  * Reminder texts indexed by the category number passed to switchNotice: 0 tailed beast, 1 pet
	  * stamina, 2 stamina full, 3 equipment cooldown.
	  */
	 public  static List<String> noticeText = new ArrayList<String>();
	
	 /**
	  * 尾兽  宠物  体力   CD 
	  */
	 public  static List<Integer> noticeId = new ArrayList<Integer>();
	 /**
	  * Implemented in native code; MyGame calls it when Back is pressed.
	  */
	 public native static void onPressExit();
	 
	 /**
	  * 检测网络状态
	  */
    public static String checkNetwork(String temp)
    {
    	// The argument is not used, and the network result is converted to a String by
    	// concatenation.
    	return Network.checkNetwork(MyGame.activity)+"";
    }
    
    /**
     *  获取设备ID 
     */
	public static String getDeviceId(Context mContext) {
		// Tries the Wi-Fi MAC address first, then the telephony device id, then the SIM serial
		// number, and finally a random UUID. A null or empty value moves on to the next source,
		// and an all-zero MAC also counts as unavailable. The UUID is new on each call, so that
		// last fallback does not give a stable id.
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = info.getMacAddress();
		if (isEmpty(macAddress) || "00:00:00:00:00:00".equals(macAddress)) {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			macAddress = tm.getDeviceId();
			if (isEmpty(macAddress)) {
				macAddress = tm.getSimSerialNumber();
				if (isEmpty(macAddress)) {
					UUID uuid = UUID.randomUUID();
					macAddress = uuid.toString();
				}
			}
		}
		return macAddress;
	}
	
	 /**
	  * Whitespace-only strings count as non-empty.
	  */
	 public static boolean isEmpty(String value) {
			if (value == null || value.length() == 0) {
				return true;
			}
			return false;
		}
	
	 /**
	  * 获取设备信息
	  */
	 public static String getDeviceInfo(){	
	     // Joins four parts with underscores: device id, network type, Android release, and
	     // manufacturer directly followed by model. A device id abc with type 1 on release 9 gives
	     // abc_1_9_ followed by manufacturer and model.
	     return new StringBuffer().append(getDeviceId(MyGame.getContext())).append("_").append(Network.getType(MyGame.getContext()))
	    		 .append("_").append(Build.VERSION.RELEASE).append("_").append(Build.MANUFACTURER+Build.MODEL).toString();
		 
	 }
	 
	
	
	 public static void initTalkingData(String appid , String channel)
	 {
		 Log.d(TAG, "初始化talkingdata appId="+appid+" channel="+channel);
		 System.out.println("初始化talkingdata");
		// Uses MyGame.activity as the context, so it must run after onCreate; MyGame's onResume
		// and onPause also report to TalkingData.
		TalkingDataGA.init(MyGame.activity, appid, channel);
		System.out.println("初始化talkingdata成功");
		

		Log.d(TAG, "初始化talkingdata成功");

	 }

	  /**
	     * 返回客户端版本信息
	     */
	    public static String getClientVersion() {
	    	// Returned unchanged if the package lookup throws NameNotFoundException.
	    	String version = "1.0.0"; // 版本号


		    try {  
		    	PackageManager manager = MyGame.activity.getPackageManager();
		    	PackageInfo info = manager.getPackageInfo(MyGame.activity.getPackageName(), 0); 
		    	version = info.versionName;  
		    	System.out.println(version);
		    	Log.d(TAG, "versionName="+version);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	    	
	        return version;
	    }

	    static {
	    	
	    	//---------------------------------------------尾兽-------------------
	    	  noticeText.add("尾兽正在袭击村子，村长大人救命啊！！！");
	    	  
	    	//---------------------------------------------宠物-----------------
	    	  noticeText.add("村长大人~ 吃拉面领体力的时间到了！");
	    	//--------------------------------------------体力满足----------------
	    	  noticeText.add("我们的体力已经恢复完毕，随时听候您的派遣！");
	    	  
	    	// ---------------------------------------------装备----------------- 
	    	  noticeText.add("强化的冷却时间结束了，让我们尽情强化装备吧！");
	    	 
	    	  
	    	  //-----------------------------------------尾兽----------------------------
	    	// 尾兽第一次出现时间 
	    	  noticeId.add(1020);
	    	// 尾兽见面时间
	    	  noticeId.add(1615);
	    	// 尾兽停留时间结束通知
	    	  noticeId.add(1715);
	    	  
	    	  //-----------------------------------------宠物--------------------------
	    	// 兑换体力时间
	    	  noticeId.add(2012);
	    	  // Each id here matches one that switchNotice schedules, seven in all, which lets
	    	  // noticeOff cancel every one of them.
	    	  noticeId.add(2018);
	    	  
	    	  //-----------------------------------------体力-------------------------
	    	// 体力满了
	    	  noticeId.add(3001);
	    	  
	    	  //-----------------------------------------装备---------------------------
	    	// 装备强化CD到期
	    	  noticeId.add(4001);
	    	  
	    }
	    
	    
	    /**
	     * 推送开关
	     */
	    public static void switchNotice(int idx, int on, int second){
	    	// on equal to 1 schedules the category, and any other value cancels it. second is used
	    	// only by categories 2 and 3, as a delay from now. An idx outside 0 to 3 matches no
	    	// case and does nothing beyond the log line.
	    	Log.d("NOTICE", "=============switchNotice idx="+idx+" on="+on+" second="+second);
	    	
	    	switch (idx) {
			// 尾兽
			case 0:
				if(1 == on)
				{
					Log.d("NOTICE", "增加尾兽通知");
					// Daily at 20:00, plus weekly at 15:00 on Saturday and on Sunday.
					addDayRepeatNotification(1020, 20, noticeText.get(idx));
					addWeekRepeatNotification(1615, 15, noticeText.get(idx),Calendar.SATURDAY);
					addWeekRepeatNotification(1715, 15, noticeText.get(idx),Calendar.SUNDAY);
				}
				else
				{
					Log.d("NOTICE", "删除尾兽通知");
					cancelNotification(1020);
					cancelNotification(1615);
					cancelNotification(1715);
				}
				break;
			// 宠物体力
			case 1:
				if(1 == on)
				{
					
					Log.d("NOTICE", "增加领体力通知");
					addDayRepeatNotification(2012, 12, noticeText.get(idx));
					addDayRepeatNotification(2018, 18, noticeText.get(idx));
				}
				else
				{
					Log.d("NOTICE", "删除领体力通知");
					cancelNotification(2012);
					cancelNotification(2018);
				}
				break;
			// 体力回满时间
			case 2:
				if(1 == on)
				{
					Log.d("NOTICE", "增加体力回满通知");
					// A one-shot reminder. Calling again with the same id moves its time instead
					// of adding a second alarm; second 3600 fires one hour after the call.
					addNotification(3001, second, noticeText.get(idx));
				}
				else
				{
					Log.d("NOTICE", "删除体力回满通知");
					cancelNotification(3001);
				}
				break;
				
			// 装备强化CD
			case 3:
				if(1 == on)
				{
					Log.d("NOTICE", "增加CD结束通知");
					addNotification(4001, second, noticeText.get(idx));
				}
				else
				{
					Log.d("NOTICE", "删除CD结束通知");
					cancelNotification(4001);
				}
				break;
			}
	    }
	    
	    
	    
    	public static void noticeOff()
    	{
    		Log.d("NOTICE", "关闭所有通知");
    		// The intent has no extras, but PendingIntent matching ignores extras, so the same
    		// component and request code find the alarms that were scheduled with msg and nid.
    		Intent intent = new Intent(MyGame.activity, NotificationReceiver.class);
    		AlarmManager mAlarmManager = (AlarmManager) MyGame.activity.getSystemService(Context.ALARM_SERVICE);
    		for( Integer id :noticeId)
    		{

	    		PendingIntent pi = PendingIntent.getBroadcast(MyGame.activity, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	    		
				mAlarmManager.cancel(pi);
    		}
    	}

    	
    	public static void cancelNotification(int id){
 		 Log.d("NOTICE", "关闭单个通知 id="+id);
 		 Intent intent = new Intent(MyGame.activity, NotificationReceiver.class);
 		 PendingIntent pi = PendingIntent.getBroadcast(MyGame.activity, id, intent,
 				PendingIntent.FLAG_UPDATE_CURRENT);
 		 AlarmManager mAlarmManager = (AlarmManager) MyGame.activity.getSystemService(Context.ALARM_SERVICE);
 		 mAlarmManager.cancel(pi);
	 }
	 
    

	 public static void addNotification(int nid, int second , String msg) {
		 Log.d("NOTICE", "新建通知 id="+nid+" second="+second+" msg="+msg);
	     Intent intent = new Intent(MyGame.activity, NotificationReceiver.class);
	     intent.putExtra("msg", msg);
	     intent.putExtra("nid", nid);
	   	 PendingIntent pi = PendingIntent.getBroadcast(MyGame.activity, nid, intent,
			PendingIntent.FLAG_UPDATE_CURRENT);
	      Calendar mCalendar = Calendar.getInstance();
	      mCalendar.setTimeInMillis(System.currentTimeMillis());  
	      // Adds second to the current time. A zero or negative delay gives a time already past,
	      // which AlarmManager fires right away.
	      mCalendar.add(Calendar.SECOND, second);
	      AlarmManager mAlarmManager = (AlarmManager) MyGame.activity.getSystemService(Context.ALARM_SERVICE);
	      mAlarmManager.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(),
	    			pi);
	 }

	 
	 /**
	     * 天循环通知
	     */
	    public static void addDayRepeatNotification(int nid , int hour , String msg) {
	    	 Log.d("NOTICE", "新建天循环通知 id="+nid+" hour="+hour+" msg="+msg);
		     Intent intent = new Intent(MyGame.activity, NotificationReceiver.class);
		     intent.putExtra("msg", msg);
		     intent.putExtra("nid", nid);
		   	 PendingIntent pi = PendingIntent.getBroadcast(MyGame.activity, nid, intent,
		   			PendingIntent.FLAG_UPDATE_CURRENT);
		     long timeMillis = System.currentTimeMillis();
		     Calendar mCalendar = Calendar.getInstance();
		     mCalendar.setTimeInMillis(timeMillis); 
		     // Picks today at hour:00:00.000 local time and moves it a day on if that has passed.
		     // At 21:30 with hour 20 the first alarm is tomorrow 20:00; at 19:30 it is today
		     // 20:00. It then repeats every INTERVAL_DAY.
		     mCalendar.set(Calendar.HOUR_OF_DAY, hour);
		     mCalendar.set(Calendar.MINUTE, 0);
		     mCalendar.set(Calendar.SECOND, 0);
		     mCalendar.set(Calendar.MILLISECOND, 0);
		     if(timeMillis > mCalendar.getTimeInMillis()){
		    	 mCalendar.add(Calendar.HOUR, 24);
		     }
		     AlarmManager mAlarmManager = (AlarmManager) MyGame.activity.getSystemService(Context.ALARM_SERVICE);
		     mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 
		    		        mCalendar.getTimeInMillis(),
		    					AlarmManager.INTERVAL_DAY,
		    					pi);
	    }

	    /**
	     * 周循环通知
	     */
	    public static void addWeekRepeatNotification(int nid , int hour , String msg , int weekDay) {
	    	 Log.d("NOTICE", "新建周循环通知 id="+nid+" weekday="+weekDay+" hour="+hour+" msg="+msg);
		     Intent intent = new Intent(MyGame.activity, NotificationReceiver.class);
		     intent.putExtra("msg", msg);
		     intent.putExtra("nid", nid);
		   	 PendingIntent pi = PendingIntent.getBroadcast(MyGame.activity, nid, intent,
		   			PendingIntent.FLAG_UPDATE_CURRENT);
		     long timeMillis = System.currentTimeMillis();
		     Calendar mCalendar = Calendar.getInstance();
		     mCalendar.setTimeInMillis(timeMillis); 
		     // Moves to the given weekday within the current calendar week, whose first day
		     // depends on the locale, at hour:00, then adds seven days if that moment has passed.
		     // On a Saturday at 16:00 with Saturday 15:00, the first alarm is next Saturday 15:00.
		     // It then repeats every seven days.
		     mCalendar.set(Calendar.DAY_OF_WEEK, weekDay);
		     mCalendar.set(Calendar.HOUR_OF_DAY, hour);
		     mCalendar.set(Calendar.MINUTE, 0);
		     mCalendar.set(Calendar.SECOND, 0);
		     mCalendar.set(Calendar.MILLISECOND, 0);
		     if(timeMillis > mCalendar.getTimeInMillis())
		    	 mCalendar.add(Calendar.HOUR, 24*7);
		     AlarmManager mAlarmManager = (AlarmManager) MyGame.activity.getSystemService(Context.ALARM_SERVICE);
		     mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 
		    		        mCalendar.getTimeInMillis(),
		    					AlarmManager.INTERVAL_DAY * 7,
		    					pi);
	    }
	    
}
