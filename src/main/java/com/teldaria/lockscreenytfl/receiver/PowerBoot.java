/*
 * On boot completion, turns off the system keyguard and starts NsLockService. It then sets the
 * notification setting to on and shows the app icon notification.
 */
package com.teldaria.lockscreenytfl.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teldaria.lockscreenytfl.service.NsLockService;
import com.teldaria.lockscreenytfl.utils.NotificationUtil;

/**
 * 开机自动启动服务
 * 
 *
 */
public class PowerBoot extends BroadcastReceiver {
	
	private KeyguardManager km=null;
	private KeyguardManager.KeyguardLock kmk=null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
		
			// The incoming boot intent is retargeted rather than copied, so the service receives
			// it with the BOOT_COMPLETED action.
			intent.setClass(context, NsLockService.class);
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			
			// 解锁屏幕
			km=(KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
			// The system keyguard is disabled before the service starts.
			kmk=km.newKeyguardLock("");		
			kmk.disableKeyguard();	
			
			context.startService(intent);
			
			// 开启通知并显示应用图标通知
			new NotificationUtil().isOpenNotification(context);
			// The enabled flag is set to true before the icon notification is shown.
			new NotificationUtil().setOpenNotification(context, true);
			new NotificationUtil().showAppIconNotification(context);
		}
		
		
	}

}
