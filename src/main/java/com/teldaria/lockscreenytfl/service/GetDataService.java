/*
 * Runs the lock screen's background jobs and keeps NsLockService alive; NsLockService keeps this
 * service alive in the same way. Four Timers each post a Message to their own Handler, so the work
 * starts on the service's main thread. Every two hours, and whenever NetReceiver reports a
 * connection, it launches AsyncGetInfo and AsyncGetLokcRule. Every minute it checks that
 * NsLockService is running, and every ten hours it asks the server for the current version.
 * Version results go into fields and the "Auto" preferences, where the update notification and the
 * install button read them later.
 */
package com.teldaria.lockscreenytfl.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.teldaria.lockscreenytfl.LockActivity;
import com.teldaria.lockscreenytfl.NotiUpdataActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.async.AsyncGetInfo;
import com.teldaria.lockscreenytfl.async.AsyncGetLokcRule;
import com.teldaria.lockscreenytfl.receiver.NetReceiver;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.BaseTools;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implementing NetEventHandle lets NetReceiver call netState; the service joins NetReceiver.ehList
 * in onCreate and leaves it in onDestroy.
 */
public class GetDataService extends Service implements NetReceiver.NetEventHandle {
    public static String TAG = "GetUrlService";
    /**
     * Stays "" until a version check parses, and onPostExecute only compares it when its length is
     * over 1, so an empty or one-character value never shows the notice.
     */
    private String version = "";// 检查版本
    private String apkUrl = "";// 最新的apk下载地址
    private String apkName;// 最新的apk名称
    private String msgs;// 版本信息
    protected File file = null;
    /**
     * Written by the version check and read by ButtonBroadcastReceiver at install time; it is null
     * before any check has reached this assignment.
     */
    protected String newApkPath;// 新的APK的本地地址
    private Intent start = null;
    private IBinder binder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class MyBinder extends Binder {

    }

    private Notification notification;
    private NotificationManager manager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Without this registration netState is never called; onDestroy removes the entry so the
        // list does not keep a dead service.
        NetReceiver.ehList.add(this);
        // 在原程序中启动锁屏服务 此服务与本服务互为进程保护
        Intent intent = new Intent(this, NsLockService.class);
        startService(intent);
        start = new Intent(this, LockActivity.class);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        SharePreferenceUtil sp = new SharePreferenceUtil(getApplicationContext(), "Lock", Context.MODE_PRIVATE);
        // A missing key reads as true, so only the first creation after install or cleared data
        // runs this immediate fetch.
        boolean isFirst = sp.getBoolean("isFirst", true);
        sp.commit();
        if (isFirst) {
            if (new GetNetworkState().checkNetworkState1(getApplicationContext())) {
                new AsyncGetInfo(getApplicationContext(), new GetInternetType().getCurrentNetType(getApplicationContext())).execute();
            }
            SharePreferenceUtil sp1 = new SharePreferenceUtil(getApplicationContext(), "Lock", Context.MODE_PRIVATE);
            // The flag is cleared even when the network check failed, so the first-run fetch is
            // never retried here; the two-hour timer and netState still fetch later.
            sp1.put("isFirst", false);
            sp1.commit();
        }

        IntentFilter fIntentFilter2 = new IntentFilter();
        fIntentFilter2.addAction(Intent.ACTION_BATTERY_CHANGED);
        IntentFilter fIntentFilter3 = new IntentFilter();
        fIntentFilter3.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code.
        // Both receivers just call startService on this service, which runs onStartCommand again
        // if the service is already running.
        registerReceiver(mReceiver2, fIntentFilter2);
        registerReceiver(mReceiver3, fIntentFilter3);

        // Delay 0 and period 1000*60*1 = 60,000 ms, so the first NsLockService check runs at once
        // and then every minute.
        timer1.schedule(task1, 0, 1000 * 60 * 1);

        // These timers start only if the device is online during onCreate. If it is offline, this
        // instance never schedules them, and fetching depends on netState. netState does not
        // trigger the version check.
        if (new GetNetworkState().checkNetworkState1(getApplicationContext())) {
            // 1000*60*60*2 = 7,200,000 ms (two hours); the version timer below uses 1000*60*60*10
            // = 36,000,000 ms (ten hours).
            timer.schedule(task, 0, 1000 * 60 * 60 * 2);
            timer0.schedule(task0, 0, 1000 * 60 * 60 * 2);
            updata.schedule(updatatask, 0, 1000 * 60 * 60 * 10);
        }

    }

    protected BroadcastReceiver mReceiver3 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                Intent startIntent = new Intent(GetDataService.this, GetDataService.class);

                startService(startIntent);
            }
        }
    };
    protected BroadcastReceiver mReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                Intent startIntent = new Intent(GetDataService.this, GetDataService.class);
                startService(startIntent);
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
        NetReceiver.ehList.remove(this);
        // Timers are cancelled after the receivers are removed, because a Timer's thread would
        // otherwise keep posting to the handlers of a destroyed service.
        unregisterReceiver(mReceiver2);
        unregisterReceiver(mReceiver3);
        timer.cancel();
        timer0.cancel();
        timer1.cancel();
        updata.cancel();
        Intent intent = new Intent(this, NsLockService.class);
        // Starts NsLockService and this service again, so destroying one member of the pair
        // recreates it.
        startService(intent);
        intent = new Intent(this, GetDataService.class);
        startService(intent);
    }

    Timer timer = new Timer();
    /**
     * run executes on the Timer's own thread and only posts a Message, so the network check and
     * AsyncGetInfo start on the thread that created the Handler.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * what == 1 matches both this timer's Message and the sendEmptyMessage(1) from netState.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { // /检查网络
                if (new GetNetworkState().checkNetworkState1(getApplicationContext())) {
                    new AsyncGetInfo(getApplicationContext(), new GetInternetType().getCurrentNetType(getApplicationContext())).execute();
                }
            }
            super.handleMessage(msg);
        }

    };

    Timer timer0 = new Timer();
    TimerTask task0 = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler0.sendMessage(message);
        }
    };
    /**
     * Same pattern as handler, but on its own Timer and Handler, and it starts AsyncGetLokcRule.
     */
    Handler handler0 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { // /检查网络
                if (new GetNetworkState().checkNetworkState1(getApplicationContext())) {
                    new AsyncGetLokcRule(getApplicationContext()).execute();
                }
            }
            super.handleMessage(msg);
        }
    };

    // ///////////////进程保护//////////////////////
    Timer timer1 = new Timer();
    TimerTask task1 = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler1.sendMessage(message);
        }
    };
    /**
     * The running check compares against a fully qualified class name in a string, so renaming or
     * moving NsLockService requires changing this literal.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!AppInfo.isServiceRunning(getApplicationContext(), "com.teldaria.lockscreenytfl.service.NsLockService")) {
                    Intent intent = new Intent(GetDataService.this, NsLockService.class);
                    startService(intent);
                }

            }
            super.handleMessage(msg);
        }
    };

    Timer updata = new Timer();
    TimerTask updatatask = new TimerTask() {
        public void run() {
            Message message = new Message();
            // what must be 2, because updatamsg ignores any other value.
            message.what = 2;
            updatamsg.sendMessage(message);
        }
    };

    /**
     * 更新版本
     */
    Handler updatamsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {// 更新版本
                // The check waits for the server off the main thread; the notice follows on it.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // Any failure here (network, JSON, or an IOException from apkPathFor)
                            // is only logged. Fields assigned before the failure keep their new
                            // values, and the preferences keep their old ones; for example, if
                            // apkPathFor throws, version is already set but newApkPath and "Auto"
                            // are not.
                            String info = HttpUtil.URLGet(Parameter.HTTPHEAD + HttpUtil.getIP() + Parameter.CHECKVERSION, null);
                            JSONObject js = new JSONObject(info);
                            version = js.optString(Parameter.VERSION);
                            apkUrl = js.optString("apkUrl");
                            apkName = js.optString("versionName");
                            // Turns each literal backslash-n pair into a real newline and drops
                            // every space, so the content "a b\nc" becomes "ab", a newline, then
                            // "c".
                            msgs = (js.optString("content")).replace("\\n", "\n").replace(" ", "");
                            newApkPath = apkPathFor(apkName);// 目标本地路径
                            SharePreferenceUtil sp = new SharePreferenceUtil(getApplicationContext(), "Auto", Context.MODE_PRIVATE);
                            sp.put("apkUrl", apkUrl);
                            sp.put("apkName", apkName);
                            sp.put("msgs", msgs);
                            sp.put("newApkPath", newApkPath);
                            sp.commit();
                        } catch (Exception e) {
                            Log.d(TAG, e.toString());
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Runs on the main thread after doInBackground. The check uses string
                        // equality, not an ordering, so any difference from the installed version,
                        // higher or lower, shows the notice.
                        if (version.length() > 1) {
                            if (!AppInfo.getAPPVersion(getApplicationContext()).equals(version)){
                                showAppIconNotification();
                            }
                        }
                    }
                }.execute();
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Builds "<phone path>/LockScreen/download/<name>.apk" and rejects names that leave that
     * folder. For example, "../x" resolves to …/LockScreen/x.apk, which does not start with the
     * download folder plus a separator, so an IOException is thrown. A null name becomes
     * "null.apk".
     */
    private String apkPathFor(String name) throws IOException {
        String dirPath = AppInfo.getPhonePath() + "/LockScreen/download/";
        File dir = new File(dirPath);
        File target = new File(dir, name + ".apk");
        if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid apk name: " + name);
        }
        // The returned string is built from dirPath and is not the canonical path used in the
        // check.
        return dirPath + name + ".apk";
    }

    protected void audoInstall() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.noti_updata_install);
        initButtonReceiver();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // When BaseTools.getSystemVersion() returns 9 or less, the button is GONE, so the install
        // route through ButtonBroadcastReceiver cannot be reached from this notification.
        if (BaseTools.getSystemVersion() <= 9) {
            mRemoteViews.setViewVisibility(R.id.noti_updata_bt, View.GONE);
        } else {
            mRemoteViews.setViewVisibility(R.id.noti_updata_bt, View.VISIBLE);
        }
        // Request code BUTTON_PREV_ID plus FLAG_UPDATE_CURRENT means repeated calls reuse one
        // PendingIntent and replace its extras.
        Intent buttonIntent = new Intent(ACTION_BUTTON);
        /* 这里加了广播，所及INTENT的必须用getBroadcast方法 */
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PREV_ID);
        /* 这里的intent可以根据自己需要添加，我这里是直接添加了一个广播到BroadcastReceiver中 */
        PendingIntent intent_prev = PendingIntent.getBroadcast(this, BUTTON_PREV_ID, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mRemoteViews.setOnClickPendingIntent(R.id.noti_updata_bt, intent_prev);// -- button添加监听
        mBuilder.setContent(mRemoteViews).setContentIntent(getDefalutIntent(Notification.FLAG_ONGOING_EVENT)).setWhen(System.currentTimeMillis())
                .setTicker("版本更新").setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true).setSmallIcon(R.drawable.apkname2);
        Notification notify = mBuilder.build();
        notify.flags = Notification.FLAG_ONGOING_EVENT;

        // Id 200 is the one the button receiver cancels; it is separate from id 2, which
        // showAppIconNotification uses.
        mNotificationManager.notify(200, notify);
    }

    public static final int BUTTON_PREV_ID = 1;
    public static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";
    public NotificationManager mNotificationManager;
    public ButtonBroadcastReceiver bReceiver;
    public static final String INTENT_BUTTONID_TAG = "ButtonId";

    /**
     * 广播监听
     */
    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_BUTTON)) {
                // A missing extra defaults to 0, which matches no case, so such broadcasts do
                // nothing.
                int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
                switch (buttonId) {
                    // 如果是第一个按钮，则安装新版本
                    case BUTTON_PREV_ID:
                        // Installs from whatever newApkPath the last version check stored. The
                        // notification is then cancelled and this receiver unregisters itself, so
                        // later clicks go nowhere until initButtonReceiver runs again.
                        AppInfo.install(newApkPath,context);
                        mNotificationManager.cancel(200);
                        unregisterReceiver(bReceiver);// //--取消监听
                        break;
                }
            }

        }
    }

    @Override
    public void netState(NetReceiver.NetState netCode) {
        // Any state other than NET_NO fetches at once through the same handlers the two-hour
        // timers use.
        if (netCode != NetReceiver.NetState.NET_NO) { // 联网后获取广告与规则
            handler.sendEmptyMessage(1);
            handler0.sendEmptyMessage(1);
        }
    }

    public void initButtonReceiver() {
        bReceiver = new ButtonBroadcastReceiver(); // 新建广播
        IntentFilter intentFilter = new IntentFilter(); // 新建意图过滤器
        intentFilter.addAction(ACTION_BUTTON); // 添加动作，需要和接收器中的动作一致
        registerReceiver(bReceiver, intentFilter); // 注册接收器
    }

    /**
     * 触发跳转的一些意图
     */
    public PendingIntent getDefalutIntent(int flags) {
        // Wraps an empty Intent under request code 1 and passes the caller's flags straight to
        // PendingIntent.getActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);
        return pendingIntent;
    }

    public void showAppIconNotification() {
        // One Notification object is reused across checks. Posting under id 2 replaces the
        // previous notice instead of adding another, and a tap opens NotiUpdataActivity and clears
        // the notice.
        if (notification == null) {
            notification = new Notification();
        }
        int icon_id = R.drawable.apkname2;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = icon_id;
        notification.tickerText = "任性锁屏" + "有新版本啦!";
        RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.updata_notification);
        notification.contentView = contentView;
        Intent intent = new Intent(getApplicationContext(), NotiUpdataActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        if (manager == null) {
            manager = (NotificationManager) getApplicationContext().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        manager.notify(2, notification);
    }
}
