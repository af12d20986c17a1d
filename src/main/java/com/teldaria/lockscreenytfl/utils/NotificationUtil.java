/*
 * Keeps a persistent app-icon notification and an on/off flag for it. The flag lives under key
 * open in the notifi preferences and defaults to true when unset. showAppIconNotification builds
 * the notification with a custom layout and picks the tap target by whether a userName is stored.
 * It then posts the notification under NOTIFI_APPICON_ID, the same id that
 * cancelAppIconNotification removes.
 */
package com.teldaria.lockscreenytfl.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.teldaria.lockscreenytfl.R;

public class NotificationUtil
{
	private NotificationManager manager;
	
	// 应用图标常驻通知
	public  final int NOTIFI_APPICON_ID = 1;
	
	private Notification notification;
	
	public boolean isOpenNotification(Context context)
	{
		return context.getSharedPreferences("notifi",Context.MODE_PRIVATE).getBoolean("open",true);
	}
	public void setOpenNotification(Context context,boolean open)
	{
		SharedPreferences pre = context.getSharedPreferences("notifi",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putBoolean("open",open);
		edit.commit();
	}
	public  void cancelAppIconNotification(Context context)
	{  
		// The manager is looked up once and cached for later calls.
		if(manager==null)
			manager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFI_APPICON_ID);
	}
	public void showAppIconNotification(Context context)
	{   
		// One Notification object is reused and refreshed on every call.
		if(notification==null){
        	notification=new Notification();
        }
        // FLAG_NO_CLEAR keeps the entry when the user clears all notifications.
        notification.flags = Notification.FLAG_NO_CLEAR;
		notification.icon = R.drawable.apkname2;
		notification.tickerText = "新通知";
	
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.layout_notification_appincon);
		notification.contentView = view;
		//创建一个启动其他程序的Intent  
		 SharePreferenceUtil sp=new SharePreferenceUtil(context, "userData", Context.MODE_PRIVATE);
	        String phoneNumber=sp.getString("userName","");
	        sp.commit();
	        // Any stored name longer than one character opens the LockScreen action; the empty
	        // default goes to the Enter action.
	        if (phoneNumber.length() > 1) {
	        	  Intent intent = new Intent("android.intent.action.LockScreen");
	  	        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFI_APPICON_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	  	        notification.contentIntent = contentIntent;
	   	
			} else {
				 //创建一个启动其他程序的Intent  
				  Intent intents = new Intent("android.intent.action.Enter");
			        // Request codes 1 and 2 differ, so the two PendingIntents stay separate.
			        PendingIntent contentIntent = PendingIntent.getActivity(context, 2, intents, PendingIntent.FLAG_UPDATE_CURRENT);
			        notification.contentIntent = contentIntent;
			}
	      
		
		
		if(manager==null)
			manager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under the same id replaces the existing entry rather than adding another.
		manager.notify(NOTIFI_APPICON_ID, notification);
	}
}
