/*
 * Shows LockActivity each time the screen turns off, after disabling the system keyguard, unless a
 * call is in progress. It also guards GetDataService: it starts it on creation, checks every
 * minute that it is running, and restarts both services from onDestroy. Time-tick and battery
 * broadcasts send startService to itself again. Everything registered in onCreate is released in
 * onDestroy.
 */
package com.teldaria.lockscreenytfl.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.teldaria.lockscreenytfl.LockActivity;
import com.teldaria.lockscreenytfl.utils.AppInfo;

import java.util.Timer;
import java.util.TimerTask;

public class NsLockService extends Service {
	public static String TAG = "NsLockService";
	private KeyguardManager.KeyguardLock kmk = null;// 屏幕锁管理器
	private KeyguardManager km = null;
	private Intent start = null;
	private IBinder binder = new MyBinder();
	private NotificationManager manager;
	private Notification notification;
	/**
	 * Registered for call state on each screen-off and cleared with LISTEN_NONE in onDestroy; the
	 * lock decision reads getCallState directly instead.
	 */
	private PhoneStateListener phoneListener = new PhoneStateListener();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class MyBinder extends Binder {

	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 在原程序中启动锁屏服务 此服务与本服务互为进程保护
		Intent intent = new Intent(this, GetDataService.class);
		startService(intent);

		// Built once and reused on every screen-off. FLAG_ACTIVITY_NEW_TASK is required because
		// startActivity is called from a Service, not an Activity.
		start = new Intent(this, LockActivity.class);
		start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		IntentFilter mScreenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenOffReceiver, mScreenOffFilter);

		IntentFilter fIntentFilter2 = new IntentFilter();
		fIntentFilter2.addAction(Intent.ACTION_BATTERY_CHANGED);
		IntentFilter fIntentFilter3 = new IntentFilter();
		fIntentFilter3.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(mReceiver2, fIntentFilter2);
		registerReceiver(mReceiver3, fIntentFilter3);

		// Period 1000 * 60 = 60,000 ms with no initial delay, so GetDataService is checked at once
		// and then every minute.
		timer1.schedule(task1, 0, 1000 * 60);

	}

	protected BroadcastReceiver mReceiver3 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				Intent startIntent = new Intent(NsLockService.this, NsLockService.class);

				startService(startIntent);
			}
		}
	};
	protected BroadcastReceiver mReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				Intent startIntent = new Intent(NsLockService.this, NsLockService.class);

				startService(startIntent);
			}
		}
	};
	// 实现广播，接收屏幕关闭的信息
	private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			TelephonyManager telephony = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
			telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			// The call state is read before the action is checked, on every broadcast this
			// receiver gets.
			int mode = telephony.getCallState();
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				// 只有不在通话中才会 锁屏
				if (mode != TelephonyManager.CALL_STATE_OFFHOOK) {
					// 锁屏
					km = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
					// Only reached when the state is not CALL_STATE_OFFHOOK, so idle and ringing
					// both lock while an active call does not. Each screen-off creates a new
					// KeyguardLock in kmk and disables the system keyguard, so LockActivity
					// appears in its place.
					kmk = km.newKeyguardLock("");
					kmk.disableKeyguard();
					startActivity(start);// 锁屏

				}
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		flags = START_STICKY;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters each receiver added in onCreate, stops the phone listener and cancels the
		// timer before the restart calls below.
		unregisterReceiver(mScreenOffReceiver);
		unregisterReceiver(mReceiver2);
		unregisterReceiver(mReceiver3);
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		timer1.cancel();
		// Starts GetDataService and this service again, so destroying this member of the pair
		// recreates it.
		Intent intent = new Intent(this, GetDataService.class);
		startService(intent);
		intent = new Intent(this, NsLockService.class);
		startService(intent);
	}

	// ///////////////service是否运行///////////////////////////////
	Timer timer1 = new Timer();
	TimerTask task1 = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler1.sendMessage(message);
		}
	};
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The class name is hard-coded as a string, so moving or renaming GetDataService
				// requires changing it here.
				if (!AppInfo.isServiceRunning(getApplicationContext(), "com.teldaria.lockscreenytfl.service.GetDataService")) {
					// 在原程序中启动锁屏服务 此服务与本服务互为进程保护
					Intent intent = new Intent(NsLockService.this, GetDataService.class);
					startService(intent);
				}
			}

			super.handleMessage(msg);
		}
	};

}
