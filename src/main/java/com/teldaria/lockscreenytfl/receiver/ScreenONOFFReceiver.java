/*
 * On screen off, unless a call is off-hook, disables the system keyguard and starts LockActivity
 * in its place. On screen on it disables the keyguard again. The call state is read fresh from
 * TelephonyManager on every broadcast.
 */
package com.teldaria.lockscreenytfl.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.teldaria.lockscreenytfl.LockActivity;

public class ScreenONOFFReceiver extends BroadcastReceiver{
	private KeyguardManager km=null;
	private KeyguardManager.KeyguardLock kmk=null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		//进行电话状态监听
		
		TelephonyManager manger = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The listener overrides nothing, and the decision below uses only the getCallState value
		// read directly.
		manger.listen(new PhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		int callState = manger.getCallState();
		
		if(action.equals(Intent.ACTION_SCREEN_OFF)){
			
			// OFFHOOK means a call is in progress or being dialed; idle or ringing still brings up
			// LockActivity.
			if (callState != TelephonyManager.CALL_STATE_OFFHOOK){
				//解锁屏幕
				km=(KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
				kmk=km.newKeyguardLock("");
				kmk.disableKeyguard();
				Intent i = new Intent(context,LockActivity.class);
				context.startActivity(i);
			}
		}else if(action.equals(Intent.ACTION_SCREEN_ON)){
			//点亮屏幕，将屏幕密码解锁
			km=(KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
			// Each broadcast creates a new KeyguardLock and stores it in the same field as the one
			// before.
			kmk=km.newKeyguardLock("");
			kmk.disableKeyguard();
		}
	}

}
