/*
 * Runs a lock screen with a swipeable pager of ad pages from the local database, a clock refreshed
 * every minute, weather for a stored city, and a pattern view whose left and right completions
 * unlock. onCreate reads the stored ads into list, and manageList orders them into the static
 * adPages that the pager adapter reads. The first page's ctype decides how the left reward label
 * is shown. A left unlock acts on the current page's ctype: it starts a share, a reader, a survey
 * or a download screen, then reports the session. A right unlock reports the session and may
 * request a reward, limited by a ten-minute gap and a daily cap of 25. Daily counters live in
 * several preference files tied to a stored day number and are cleared when that day is not today.
 * Worker threads for the clock, weather and share callbacks pass their results to Handlers, so
 * views and preferences are updated on the main thread.
 */
package com.teldaria.lockscreenytfl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.message.PushAgent;
import com.teldaria.lockscreenytfl.async.AsyncGetLokcRule;
import com.teldaria.lockscreenytfl.async.AsyncGetMoney_LockActivity;
import com.teldaria.lockscreenytfl.async.AsyncGetMoney_ShareActivity;
import com.teldaria.lockscreenytfl.async.AsyncLoadLockImage;
import com.teldaria.lockscreenytfl.async.AsyncUserRecord;
import com.teldaria.lockscreenytfl.base.MyFragmentActivity;
import com.teldaria.lockscreenytfl.custom.CityPicker;
import com.teldaria.lockscreenytfl.custom.CustomDialog;
import com.teldaria.lockscreenytfl.custom.LocusPassWordView;
import com.teldaria.lockscreenytfl.custom.MyJazzyViewPager;
import com.teldaria.lockscreenytfl.db.DBHelper;
import com.teldaria.lockscreenytfl.db.DBManager;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.entity.lockinfoEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.receiver.NetReceiver;
import com.teldaria.lockscreenytfl.service.GetDataService;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.MyDateUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LockActivity extends MyFragmentActivity implements
		LocusPassWordView.OnCompleteListener, NetReceiver.NetEventHandle {
	protected TextView lock_textLeft;
	protected TextView lock_textRight;
	protected View view;
	private LocusPassWordView my_pulldoorView;
	protected SmartImageView lock_turnleft;
	protected SmartImageView lock_turnright;
	protected MyJazzyViewPager layout;
	/**
	 * Read from the application's "LOCKSCREEN" meta-data in onCreate and sent with every reward
	 * and session upload.
	 */
	protected String source;//渠道号中渠道
	/**
	 * inTime is stamped when the screen is created and outTime at each unlock; AsyncUserRecord
	 * receives both.
	 */
	protected String inTime, outTime;//记录用户锁屏界面停留时间
	protected String apkurl;
	public static String TAG = "LockActivity";
	private TextView tvTime;
	private TextView tvDate;
	/**
	 * Message code shared by the clock thread and mHandler; mHandler ignores messages with any
	 * other code.
	 */
	public int UPDATE_TIME = 564;
	/**
	 * Loop flag of the clock thread: onResume sets it to true before starting the thread, and
	 * onPause clears it so the loop stops after its current sleep.
	 */
	private boolean isTime = true;
	/**
	 * Kept current by onPageSelected. It starts at 0, so before any swipe a left unlock acts on
	 * the first page.
	 */
	protected int pageIndex = 0;//ViewPager pageIndex
	private TextView tv_weather, tv_C;
	private CityPicker cityPicker;
	public static String customDataName;//锁屏界面ctype
	/**
	 * Static, so it is shared by every instance; manageList clears and refills it on each
	 * onCreate, and the pager adapter reads it directly.
	 */
	public static List<lockinfoEntity> adPages = new ArrayList<lockinfoEntity>();
	/**
	 * Filled by lockinfo from the database and shuffled in place by manageList.
	 */
	public List<lockinfoEntity> list = new ArrayList<lockinfoEntity>();
	private DatabaseUtils dbUtil;
	private Cursor cursor;
	protected String phoneNumber;//用户
	/**
	 * Last timestamp written to "time1" in the "Time" preferences, which starts the ten-minute
	 * wait for the next right reward.
	 */
	protected long time1 = 0;
	/**
	 * Set by isShowMoney: 0 lets onRightBtnChecked call RightGetMoney, and -1 blocks it.
	 */
	protected int isGet = -1;// 判断右边是否能赚钱
	protected String internet;// 上传用户当前网络
	/**
	 * Key into the "ShareCount" preferences; it follows the selected page.
	 */
	protected String adcode;// 锁屏界面adcode参数
	/**
	 * Key into the "loadMoney" preferences; it follows the selected page.
	 */
	protected String packname;// 锁屏界面界面赠送packname参数
	protected String packagename;
	protected String temp;
	/**
	 * Static, so unlocks are counted across instances for as long as the process lives; at 25 or
	 * more the "Newbie" day is checked.
	 */
	protected static int count = 0;// 解锁成功次数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除顶部导航
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		setContentView(R.layout.activity_lock);
		// 开启数据服务
		new Thread(new Runnable() {
			public void run() {
				startService(new Intent(LockActivity.this, GetDataService.class));
			}
		}).start();
		// 获得网络状态
		internet = new GetInternetType().getCurrentNetType(LockActivity.this);
		// 获得渠道号
		source = getMetaValue(this);
		// 开始解锁时间
		inTime = GetTime.getTimess();
		lock_textLeft = (TextView) findViewById(R.id.lock_textLeft);
		lock_textRight = (TextView) findViewById(R.id.lock_textRight);
		tv_weather = (TextView) findViewById(R.id.tv_weather);
		tv_C = (TextView) findViewById(R.id.tv_C);
		// Both lists must be filled before initView, because the adapter's getCount and
		// instantiateItem read adPages.
		lockinfo();// 获得数据库存的锁屏广告
		manageList();
		// 有单机接和集接就选择第0位的
		customDataName = "";
		if (adPages.size() > 0) {
			lockinfoEntity select = adPages.get(0);
			String temp = select.getCtype();
			String pkn = select.getPackagenName();
			String adc = select.getAdcode();
			adcode = adc;
			packname = pkn;
			customDataName = temp;
		}
		// Must run after the fields above are set and adPages is built, because the adapter and
		// the page listener read them.
		initView();
		isShowMoney(); // 判断界面中心钱钱是否显示
		// 判断赚钱规则
		final int i = adPages.isEmpty() ? 3 : Integer.parseInt(adPages.get(0).getCtype());
		switch (i) {
		case 0:// 当天分享次数小于2时有钱赚
			// "ShareCount" holds today's completed shares for each adcode. For example, a stored
			// count of 1 shows 0.05, and 2 hides it.
			SharePreferenceUtil preferenceUtil3 = new SharePreferenceUtil(LockActivity.this, "ShareCount", 0);
			int leftcount = preferenceUtil3.getInt(adcode, 0);
			preferenceUtil3.commit();
			if (leftcount < 2) {
				lock_textLeft.setText(" ¥ 0.05");
				lock_textLeft.setVisibility(View.VISIBLE);
			} else {
				lock_textLeft.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:// 每天用户前两次点击活动有钱赚
			// "loadMoney" holds a count for each package name; the label shows while that count is
			// below 2.
			SharePreferenceUtil preferenceUtil4 = new SharePreferenceUtil(LockActivity.this, "loadMoney", 0);
			int leftcount2 = preferenceUtil4.getInt(packname, 0);
			preferenceUtil4.commit();
			if (leftcount2 < 2) {
				lock_textLeft.setText(" ¥ 0.08");
				lock_textLeft.setVisibility(View.VISIBLE);
			} else {
				lock_textLeft.setVisibility(View.INVISIBLE);
			}
			break;
		case 2:// 始终显示
			lock_textLeft.setText(" ¥ 0.04");
			lock_textLeft.setVisibility(View.VISIBLE);
			break;
		case 3:// 关闭用户赚钱功能
			lock_textLeft.setVisibility(View.INVISIBLE);
			break;
		}
		// The chosen city is stored by selectCity; before any choice, the default city string is
		// used.
		SharePreferenceUtil sp2 = new SharePreferenceUtil(this, "Weather", 0);
		String city = sp2.getString("weather", "北京");
		sp2.commit();
		// 获取天气数据
		initWaetherData(city);
		// 城市选择
		selectCity();
		// 严格模式检查
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork().penaltyLog().build());
		// A leaked SQLite or closable object is logged from here on, as the thread policy's findings are.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.detectLeakedClosableObjects().penaltyLog().build());

	}

	/**
	 * Runs at the start of every left unlock and uses the "day" stored in "Time" as the marker for
	 * a new day. For example, with a stored day of 14 and today as 15, every file below is reset;
	 * with 15 and 15, nothing changes.
	 */
	protected void leftDataClear() {
		SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(LockActivity.this, "Time", 0);
		// Handle on the "Count" file, which is wiped together with "Time" on a new day.
		SharePreferenceUtil sp3 = new SharePreferenceUtil(LockActivity.this, "Count", 0);
		int day = preferenceUtil.getInt("day", 0);
		// On the first left unlock of a new day, "Time", "Count" and the day's left and right
		// credit counts are wiped. The new day and is=1 are stored so the first right unlock that day can pay at once.
		if (day != GetTime.getDayfromCalendar()) {
			preferenceUtil.clear();
			sp3.clear();
			sp3.commit();  // 清空保存的说有数据
			new SharePreferenceUtil(LockActivity.this, "LeftLockCount", 0).remove("leftcount").commit();
			new SharePreferenceUtil(LockActivity.this, "RightLockCount", 0).clear().commit();
			preferenceUtil.put("day", GetTime.getDayfromCalendar());
			preferenceUtil.put("is", 1);
			preferenceUtil.commit();
		}
	}

	/**
	 * Called first in RightGetMoney. Because it clears "Time", the "is" flag and "time1" are gone
	 * afterwards, so on a new day the reward sent here replaces the ten-minute check in
	 * RightGetMoney.
	 */
	protected void rightDataClear() {
		SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(LockActivity.this, "Time", 0);
		SharePreferenceUtil sshare = new SharePreferenceUtil(LockActivity.this, "Time", 0);
		int day = preferenceUtil.getInt("day", 0);
		int mday = GetTime.getDayfromCalendar();
		// On a new day, the "Time" preferences and the day's left credit count are cleared and the
		// current day is stored again through a second handle on the same file. A right-unlock
		// reward request is then sent.
		if (day != mday) {
			preferenceUtil.clear();
			preferenceUtil.commit();
			new SharePreferenceUtil(LockActivity.this, "LeftLockCount", 0).remove("leftcount").commit();
			sshare.put("day", GetTime.getDayfromCalendar());
			sshare.commit();
			new AsyncGetMoney_LockActivity(LockActivity.this, Parameter.RIGHT_MONEY.toString(),
					"1", "", "0", internet, source, "").execute();
		}
	}

	/**
	 * Decides whether the right reward label shows and sets isGet for onRightBtnChecked. It runs
	 * on create and on every resume.
	 */
	protected void isShowMoney() {
		SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(LockActivity.this, "Time", 0);
		long time = preferenceUtil.getLong("time1", 0);
		preferenceUtil.commit();
		SharePreferenceUtil preferenceUtil2 = new SharePreferenceUtil(LockActivity.this,
				"RightLockCount", 0);
		// The count is stored as a string. A non-numeric value throws NumberFormatException. A
		// count of an earlier day than the stored "Time" day is not today's.
		int rightLockCount = preferenceUtil.getInt("day", 0) != GetTime.getDayfromCalendar() ? 0 : Integer
				.parseInt(preferenceUtil2.getString("rightlockcount", "0"));
		preferenceUtil2.commit();
		if (new GetNetworkState().checkNetworkState1(LockActivity.this)) {
			// The right reward needs at least 600000 ms (ten minutes) since "time1" and fewer than
			// 25 right rewards today. For example, a "time1" set 5 minutes ago gives 300000 ms and
			// hides the label; a missing "time1" reads as 0, so the wait is always over.
			if ((System.currentTimeMillis() - time) >= 600000L) {
				// 当前时间戳与参数相比较判断是否有钱赚
				if (rightLockCount < 25) {
					lock_textRight.setVisibility(View.VISIBLE);
					isGet = 0;
				} else {
					isGet = -1;
					lock_textRight.setVisibility(View.INVISIBLE);
				}
			} else {
				isGet = -1;
				lock_textRight.setVisibility(View.INVISIBLE);
			}
		} else {
			// Offline, both labels are hidden and isGet keeps its previous value;
			// onRightBtnChecked checks the network again before paying.
			lock_textLeft.setVisibility(View.INVISIBLE);
			lock_textRight.setVisibility(View.INVISIBLE);
		}
	}

	// 初始化界面与广告翻页
	private void initView() {
		// Arrow images; their visibility is set in onPageSelected to show whether more pages lie
		// to either side.
		lock_turnleft = (SmartImageView) findViewById(R.id.lock_turnleft);
		lock_turnright = (SmartImageView) findViewById(R.id.lock_turnright);

		lock_turnleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		lock_turnright.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		layout = (MyJazzyViewPager) findViewById(R.id.bg);
		// The adapter has no list of its own: getCount and instantiateItem read adPages directly.
		PagerAdapter pa = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as the key, so identity comparison
				// is enough.
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Builds one full-screen image for a page. The pager also calls this for
				// neighbouring pages it preloads, so the fields set below describe the last page
				// built until onPageSelected overwrites them.
				SmartImageView s = new SmartImageView(LockActivity.this);
				s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

				lockinfoEntity entity = adPages.get(position);
				if (entity != null) {
					apkurl = entity.getApkUrl();
					indexurl = entity.getIndexUrl();
					redirecturl = entity.getRedirectURL();
					packagename = entity.getPackagenName();
					// Takes the file name after the last "/" and removes the extension. For
					// example, "ads/game.apk" gives tempname "game.apk" and apkname "game", and
					// "img/p1.png" gives imagename "p1".
					tempname = apkurl.substring(apkurl.lastIndexOf("/") + 1, apkurl.length());
					apkname = tempname.replace(".apk", "");
					tempimname = indexurl.substring(indexurl.lastIndexOf("/") + 1,
							indexurl.length());
					imagename = tempimname.replace(".png", "");
				}
				// Screens wider than 480 px get 135 px top and 45 px bottom padding; narrower
				// screens get 70 and 35.
				int width = getWindowManager().getDefaultDisplay().getWidth();
				if (width > 480) {
					s.setPadding(0, 135, 0, 45);
				} else if (width <= 480) {
					s.setPadding(0, 70, 0, 35);
				}
				if (imagename != null) {
					// An image name of length 0 means there is no picture, so the bundled default
					// image is shown.
					if (imagename.length() < 1) {
						s.setImageResource(R.drawable.mianls);
					} else {
						// Cached pictures are stored without an extension under the phone path in
						// "/LockScreen/picture/".
						String path = AppInfo.getPhonePath() + "/LockScreen/picture/" + imagename;
						File f = new File(path);

						if (f.exists()) {
							// A file of 10240 bytes or less is treated as incomplete. For example,
							// an 8000-byte file is deleted, a new download is started when the
							// network is up, and the default image is shown until the next time
							// the page is built.
							if (f.length() > 1024 * 10) {
								Drawable drawable = Drawable.createFromPath(path);
								s.setImageDrawable(drawable);
							} else {
								f.delete();
								String ip = null;
								try {
									ip = HttpUtil.getIP();
								} catch (Exception e) {
									Log.d(TAG, e.toString());
								}
								if (new GetNetworkState().checkNetworkState1(LockActivity.this)) {
									new AsyncLoadLockImage(LockActivity.this, Parameter.HTTPHEAD
											+ ip + "/" + indexurl).execute();
								}
								s.setImageResource(R.drawable.mianls);
							}
						} else {
							// A missing file takes the same download path: the URL is
							// Parameter.HTTPHEAD, then the server IP, then "/" and indexurl, and
							// the default image is shown meanwhile.
							String ip = null;
							try {
								ip = HttpUtil.getIP();
							} catch (Exception e) {
								Log.d(TAG, e.toString());
							}
							if (new GetNetworkState().checkNetworkState1(LockActivity.this)) {
								new AsyncLoadLockImage(LockActivity.this, Parameter.HTTPHEAD + ip
										+ "/" + indexurl).execute();
							}
							s.setImageResource(R.drawable.mianls);
						}
					}
					container.addView(s);
				}

				// 加入到 jazzyViewPager.setObjectForPosition方法里.
				layout.setObjectForPosition(s, position);
				return s;
			}

			@Override
			public int getCount() {
				return adPages.size();
			}
		};
		layout.setAdapter(pa);
		layout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int i) {
				pageIndex = i;
				// The left arrow hides on the first page and the right arrow hides on the last;
				// with a single page, both are hidden.
				if (i > 0) {
					lock_turnleft.setVisibility(View.VISIBLE);
				} else {
					lock_turnleft.setVisibility(View.INVISIBLE);
				}
				if (i == adPages.size() - 1) {
					lock_turnright.setVisibility(View.INVISIBLE);
				} else {
					lock_turnright.setVisibility(View.VISIBLE);
				}
				// Copies the selected ad into the fields that onLeftBtnChecked and the share code
				// read, including adcode and packname for the label rules below.
				lockinfoEntity entity = adPages.get(pageIndex);
				apkurl = entity.getApkUrl();
				indexurl = entity.getIndexUrl();
				redirecturl = entity.getRedirectURL();
				packagename = entity.getPackagenName();
				tempname = apkurl.substring(apkurl.lastIndexOf("/") + 1, apkurl.length());
				apkname = tempname.replace(".apk", "");
				adcode = entity.getAdcode();
				String temp = entity.getCtype();
				customDataName = temp;
				String pkn = entity.getPackagenName();
				packname = pkn;
				imagename = tempimname.replace(".png", "");
				// Redraws the pattern view over the new page.
				my_pulldoorView.invalidate();
				// 判断赚钱规则
				// The page's own ad type is its rule: a rule with no matching ad adds no page.
				int i2 = Integer.parseInt(temp);
				// Uses the same label rules as onCreate, applied to the selected page's adcode and
				// packname; a non-numeric ctype throws NumberFormatException here as well.
				switch (i2) {
				case 0:// 当天分享次数小于2时有钱赚
					SharePreferenceUtil preferenceUtil3 = new SharePreferenceUtil(LockActivity.this,
							"ShareCount", 0);
					int leftcount = preferenceUtil3.getInt(adcode, 0);
					preferenceUtil3.commit();
					if (leftcount < 2) {
						lock_textLeft.setText(" ¥ 0.05");
						lock_textLeft.setVisibility(View.VISIBLE);
					} else {
						lock_textLeft.setVisibility(View.INVISIBLE);
					}

					break;
				case 1:// 每天用户前两次点击活动有钱赚
					SharePreferenceUtil preferenceUtil4 = new SharePreferenceUtil(LockActivity.this,
							"loadMoney", 0);
					int leftcount2 = preferenceUtil4.getInt(packname, 0);
					preferenceUtil4.commit();
					if (leftcount2 < 2) {
						lock_textLeft.setText(" ¥ 0.08");
						lock_textLeft.setVisibility(View.VISIBLE);
					} else {
						lock_textLeft.setVisibility(View.INVISIBLE);
					}
					break;
				case 2:// 始终显示
					lock_textLeft.setText(" ¥ 0.04");
					lock_textLeft.setVisibility(View.VISIBLE);
					break;
				case 3:// 关闭用户赚钱功能
					lock_textLeft.setVisibility(View.INVISIBLE);
					break;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}

		});
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvDate = (TextView) findViewById(R.id.tv_date);
		view = findViewById(R.id.abc);
		// An alpha of 200 out of 255 leaves the panel and the pattern view partly see-through over
		// the ad image.
		view.getBackground().setAlpha(200);
		my_pulldoorView = (LocusPassWordView) findViewById(R.id.test);
		my_pulldoorView.getBackground().setAlpha(200);
		// Completing a pattern calls onLeftBtnChecked or onRightBtnChecked on this activity.
		my_pulldoorView.setOnCompleteListener(this);
	}

	/**
	 * 获得渠道号
	 */
	protected String getMetaValue(Context context) {
		// Returns "" for a null context, a failed package lookup or missing meta-data; a present
		// meta-data bundle without a "LOCKSCREEN" string returns null.
		if (context == null) {
			return "";
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				return appInfo.metaData.getString("LOCKSCREEN");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Set from the current ad by instantiateItem and onPageSelected; tempimname is set only by
	 * instantiateItem.
	 */
	protected String tempname;
	protected String apkname;
	protected String redirecturl;
	protected String indexurl;
	protected String tempimname;
	protected String imagename;

	@Override
	public void onLeftBtnChecked() {
		count++;
		outTime = GetTime.getTimess();// 记录解锁界面中的结束时间
		// Once 25 or more unlocks are counted, a "Newbie" day that is not today resets count to 1.
		// A user with a positive stored value also gets that value incremented and today's day
		// recorded. For example, a value of 3 becomes 4; a value of 0 writes nothing, so the check
		// repeats after another 24 unlocks.
		if (count >= 25) {
			SharePreferenceUtil su = new SharePreferenceUtil(LockActivity.this, "Newbie", 0);
			int i = su.getInt(phoneNumber, 0);
			int j = su.getInt("day", 0);
			su.commit();
			if (j != GetTime.getDayfromCalendar()) {
				count = 1;
				if (i > 0) {
					SharePreferenceUtil spp = new SharePreferenceUtil(LockActivity.this, "Newbie", 0);
					spp.put(phoneNumber, i + 1);
					spp.put("day", GetTime.getDayfromCalendar());
					spp.commit();
				}
			}
		} 
		leftDataClear();// 每次点左钱钱要刷新一点当前情况
		// With no ads there is no page to act on, so the screen is closed without any upload.
		if (adPages.isEmpty()) { finishAll(); return; }
		// 当前页广告数据
		lockinfoEntity lo = adPages.get(pageIndex);
		final String apkurl = lo.getApkUrl();
		final String indexurl = lo.getIndexUrl();
		final String redirecturl = lo.getRedirectURL();
		final String packagename = lo.getPackagenName();
		String adname = lo.getAdname();
		final String ctype = lo.getCtype();
		String adcode = lo.getAdcode();
		// 判断分享弹出框次数
		SharePreferenceUtil preferenceUtil5 = new SharePreferenceUtil(LockActivity.this,
				"ShareCount", 0);
		int leftcount4 = preferenceUtil5.getInt(LockActivity.this.adcode, 0);
		preferenceUtil5.commit();

		if (ctype.equals("0")) {  // 各种条转分支
			// Shares alternate by today's count for this adcode: 0 opens the Moments share, 1
			// opens the QZone share, and 2 would open Moments again. The count rises only when a
			// share completes, in handler2 or handler3.
			if (leftcount4 % 2 == 0) {
				Shares();
			} else {
				showShareQQ();
			}
			 finishAll();
			// 有网络时上传
			if (new GetNetworkState().checkNetworkState1(LockActivity.this)) {
				// 上传解锁后的点击
				new AsyncGetMoney_LockActivity(LockActivity.this, "0.02", "0",
						LockActivity.this.adcode, "4", internet, source, "").execute();
				new AsyncUserRecord(LockActivity.this, "0", inTime, outTime, "0", "com.teldaria.lockscreenytfl",
						AppInfo.getAPPVersion(LockActivity.this), internet, source,
						LockActivity.this.adcode).execute();
			} else {
				Toast.makeText(LockActivity.this, "无网络呦,无法赚钱,快去设置网络吧", Toast.LENGTH_LONG).show();
			}
		} else if (ctype.equals("3")) {
			// Reading ads pass their redirect URL to ReadActivity under "read".
			Intent readIntent = new Intent();
			readIntent.putExtra("read", redirecturl);
			readIntent.setClass(LockActivity.this, ReadActivity.class);
			startActivity(readIntent);
			 finishAll();
			if (new GetNetworkState().checkNetworkState1(LockActivity.this)) {
				new AsyncUserRecord(LockActivity.this, "22", inTime, outTime, "0", "com.teldaria.lockscreenytfl",
						AppInfo.getAPPVersion(LockActivity.this), internet, source,
						LockActivity.this.adcode).execute();
			}
		} else if (ctype.equals("2")) {
			// Survey ads pass the redirect URL under "survey" and the adcode to SurveyActivity.
			Intent surveyIntent = new Intent();
			surveyIntent.putExtra("survey", redirecturl);
			surveyIntent.putExtra("adcode", LockActivity.this.adcode);
			surveyIntent.setClass(LockActivity.this, SurveyActivity.class);
			startActivity(surveyIntent);
			 finishAll();
			if (new GetNetworkState().checkNetworkState1(LockActivity.this)) {
				new AsyncUserRecord(LockActivity.this, "23", inTime, outTime, "0", "com.teldaria.lockscreenytfl",
						AppInfo.getAPPVersion(LockActivity.this), internet, source,
						LockActivity.this.adcode).execute();
			} else {
				Toast.makeText(LockActivity.this, "无网络呦,无法赚钱,快去设置网络吧", Toast.LENGTH_LONG).show();
			}
		} else {
			// Any other ctype, including "1", stores the ad's fields in the "loadData" preferences
			// under single-letter keys before LoadActivity is opened, instead of passing them in
			// the intent.
			Intent intent2 = new Intent();
			SharePreferenceUtil preferenceUtil4 = new SharePreferenceUtil(LockActivity.this,
					"loadData", 0);
			preferenceUtil4.put("a", apkurl);
			preferenceUtil4.put("b", indexurl);
			preferenceUtil4.put("c", redirecturl);
			preferenceUtil4.put("d", packagename);
			preferenceUtil4.put("e", adname);
			preferenceUtil4.put("g", adcode);
			preferenceUtil4.commit();
			intent2.setClass(LockActivity.this, LoadActivity.class);
			intent2.putExtra("name", "LockActivity");
			startActivity(intent2);
			finishAll();
			if (new GetNetworkState().checkNetworkState1(LockActivity.this)) {
				new AsyncUserRecord(LockActivity.this, "0", inTime, outTime, "0", "com.teldaria.lockscreenytfl",
						AppInfo.getAPPVersion(LockActivity.this), internet, source,
						LockActivity.this.adcode).execute();
			} else {
				Toast.makeText(LockActivity.this, "无网络呦,无法赚钱,快去设置网络吧", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onRightBtnChecked() {
		// Uses the same unlock counting and "Newbie" day handling as onLeftBtnChecked.
		count++;
		if (count >= 25) {
			SharePreferenceUtil su = new SharePreferenceUtil(LockActivity.this, "Newbie", 0);
			int i = su.getInt(phoneNumber, 0);
			int j = su.getInt("day", 0);
			su.commit();
			if (j != GetTime.getDayfromCalendar()) {
				count = 1;
				if (i > 0) {
					SharePreferenceUtil spp = new SharePreferenceUtil(LockActivity.this, "Newbie", 0);
					spp.put(phoneNumber, i + 1);
					spp.put("day", GetTime.getDayfromCalendar());
					spp.commit();
				}
			}
		} 
		finishAll();
		// Unlike a left unlock, outTime is stamped after finishAll is called.
		outTime = GetTime.getTimess();
		if (new GetNetworkState().checkNetworkState1(LockActivity.this)) {
			new AsyncUserRecord(LockActivity.this, "0", inTime, outTime, "1", "com.teldaria.lockscreenytfl",
					AppInfo.getAPPVersion(LockActivity.this), internet, source,
					LockActivity.this.adcode).execute();
		}
		// Pays only with the network up and isGet at 0, as set by the last isShowMoney call on
		// create or resume.
		if (new GetNetworkState().checkNetworkState1(LockActivity.this) && isGet == 0) {
			RightGetMoney();
		}
	}

	/**
	 * 判断右边是否能赚钱
	 */
	protected void RightGetMoney() {
		// Pays when "is" is 1 and ten minutes have passed since "time1", then starts a new wait.
		// For example, a "time1" of 9:00 and an unlock at 9:12 gives 12 minutes, so "is" and
		// "time1" are removed and a reward is requested if fewer than 25 are counted. The block
		// below then finds "time1" at 0 and writes 9:12, so the next right reward comes at 9:22 or
		// later.
		rightDataClear();// 判断是否是同一天
		SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(LockActivity.this, "Time", 0);
		int is = preferenceUtil.getInt("is", 0);
		if (is == 1) {
			long time = preferenceUtil.getLong("time1", 0);
			if ((System.currentTimeMillis() - time) >= 600000L) {
				preferenceUtil.remove("is");
				preferenceUtil.remove("time1");
				preferenceUtil.commit();
				SharePreferenceUtil preferenceUtil2 = new SharePreferenceUtil(LockActivity.this,
						"RightLockCount", 0);
				// The count is stored as a string and parsed outside the try, so a non-numeric
				// value throws NumberFormatException to the caller.
				int rightLockCount = Integer.parseInt(preferenceUtil2.getString("rightlockcount",
						"0"));
				preferenceUtil2.commit();
				try {
					if (rightLockCount < 25) {// 解锁次数小于25次
						new AsyncGetMoney_LockActivity(LockActivity.this, Parameter.RIGHT_MONEY
								.toString(), "1", "", "0", internet, source, "").execute();
					} else {
						Toast.makeText(LockActivity.this, "今日解锁赚钱次数已达上限", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Log.d(TAG, e.toString());
				}
			}
		}
		if (new GetNetworkState().checkNetworkState1(LockActivity.this)) {
			SharePreferenceUtil preferenceUtil2 = new SharePreferenceUtil(LockActivity.this,
					"Time", 0);
			SharePreferenceUtil spp = new SharePreferenceUtil(LockActivity.this, "Time", 0);
			int day = preferenceUtil2.getInt("day", 0);
			long time = preferenceUtil2.getLong("time1", 0);
			preferenceUtil2.commit();
			// After rightDataClear the stored day is today, so this branch only matters if that
			// write failed. A "time1" of 0 means no wait is running, so one starts now with "is"
			// set to 1.
			if (day != GetTime.getDayfromCalendar()) {
			} else {
				if (time == 0) {
					time1 = System.currentTimeMillis();
					spp.put("time1", time1);
					spp.put("is", 1);
					spp.commit();
				}
			}
		}
	}

	/**
	 * Reads every stored ad through DatabaseUtils, copies seven columns into entities, and skips
	 * any entity that list already contains, as lockinfoEntity.equals decides. A SQLException is
	 * logged, and the rows read so far are kept. The same list field is cleared first and
	 * returned.
	 */
	public List<lockinfoEntity> lockinfo() {
		try {
			list.clear();
			dbUtil = new DatabaseUtils(LockActivity.this);
			dbUtil.open();
			cursor = dbUtil.fetchAlllock();
			if (cursor.moveToFirst()) {
				do {
					lockinfoEntity lock = new lockinfoEntity();
					lock.setIndexUrl(cursor.getString(cursor.getColumnIndex("indexUrl")));
					lock.setRedirectURL(cursor.getString(cursor.getColumnIndex("redirectURL")));
					lock.setApkUrl(cursor.getString(cursor.getColumnIndex("apkUrl")));
					lock.setPackagenName(cursor.getString(cursor.getColumnIndex("packagenName")));
					lock.setAdname(cursor.getString(cursor.getColumnIndex("adname")));
					lock.setCtype(cursor.getString(cursor.getColumnIndex("ctype")));
					lock.setAdcode(cursor.getString(cursor.getColumnIndex("adcode")));
					if (!list.contains(lock)) {
						list.add(lock);// 赋值到中间机接链表
					}
				} while (cursor.moveToNext());
			}
		} catch (SQLException e) {
			Log.d(TAG, e.toString());
		} finally {
			// The cursor and the database are closed whether or not the loop finished.
			cursor.close();
			dbUtil.close();
		}
		return list;
	}

	/**
	 * Builds adPages from the shuffled list by walking the rule list in order. For each rule value it
	 * adds the first entry whose ctype matches that value and is not already in adPages. A rule value
	 * with no unused match adds nothing, so adPages never holds more entries than the rule list. For
	 * example, rules [0,1,0] over two ctype "0" entries and one ctype "1" entry give adPages = [first
	 * "0", the "1", second "0"].
	 */
	protected List<lockinfoEntity> manageList() {
		adPages.clear();
		int size = list.size();
		// Shuffling changes which ad of a given type fills each rule slot every time the screen is
		// built.
		Collections.shuffle(list);
		// The rule list is static in AsyncGetLokcRule. If it is empty, adPages stays empty, the
		// pager shows no pages and the left label rule falls to case 3.
		int rule_size = AsyncGetLokcRule.rule.size();
		for (int j = 0; j < rule_size; j++) {
			lockinfoEntity en;
			// Rule values are unboxed here, so a null entry throws NullPointerException; values
			// other than 0 to 3 add no page.
			switch (AsyncGetLokcRule.rule.get(j)) {
			case 0:
				for (int i = 0; i < size; i++) {
					en = list.get(i);
					if (en.getCtype().equals("0")) {
						if (!adPages.contains(en)) {
							adPages.add(en);
							break;
						} else {
							continue;
						}
					}
				}
				break;
			case 1:
				for (int i = 0; i < size; i++) {
					en = list.get(i);
					if (en.getCtype().equals("1")) {
						if (!adPages.contains(en)) {
							adPages.add(en);
							break;
						} else {
							continue;
						}
					}
				}
				break;
			case 2:
				for (int i = 0; i < size; i++) {
					en = list.get(i);
					if (en.getCtype().equals("2")) {
						if (!adPages.contains(en)) {
							adPages.add(en);
							break;
						} else {
							continue;
						}
					}
				}
				break;

			case 3:
				for (int i = 0; i < size; i++) {
					en = list.get(i);
					if (en.getCtype().equals("3")) {
						if (!adPages.contains(en)) {
							adPages.add(en);
							break;
						} else {
							continue;
						}
					}
				}
				break;
			}

		}
		return adPages;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers for network change callbacks while visible; onPause removes the registration.
		NetReceiver.ehList.add(this);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		PhoneStateListener listener_callstate = new PhoneStateListener();
		tm.listen(listener_callstate, PhoneStateListener.LISTEN_CALL_STATE);
		// Must be set before getNewTime, because the new thread's loop checks this flag.
		isTime = true;
		SharePreferenceUtil sp6 = new SharePreferenceUtil(this, "userData", 0);
		// The stored user name becomes the key for this user's "Newbie" value in the unlock
		// handlers; it is "" if none is stored.
		phoneNumber = sp6.getString("userName", "");
		sp6.commit();
		getNewTime();
		// Refreshes the right reward label and isGet each time the screen returns.
		isShowMoney();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The clock thread sees this flag only after its current sleep, so it can run up to
		// another 60 s.
		isTime = false;
		NetReceiver.ehList.remove(this);
	}

	protected void onDestory() {
		super.onDestroy();
		isTime = false;  
		finishAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so it cannot dismiss the lock screen; every other key returns
		// false, which reports it as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

	// 刷新时间
	private void getNewTime() {
		// Posts the current Date right away and then every 60000 ms. The sleep is not aligned to
		// minute boundaries, so the shown time can lag by up to a minute.
		new Thread() {
			public void run() {
				while (isTime) {
					Date date = new Date();
					Message msg = new Message();
					msg.obj = date;
					msg.what = UPDATE_TIME;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(60000);
					} catch (InterruptedException e) {
						Log.d(TAG, e.toString());
					}
				}
			};
		}.start();
	}

	// 获得时间的handle
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Writes the formatted time, then the date and weekday separated by a tab.
		public void handleMessage(android.os.Message msg) {
			if (UPDATE_TIME == msg.what) {
				Date date = (Date) msg.obj;
				tvTime.setText(MyDateUtil.getChangeTimeFormat(date) + "\t");
				tvDate.setText(MyDateUtil.getChangeDateFormat(date) + "\t"
						+ MyDateUtil.getChangeWeekFormat(date));
			}
		};
	};

	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 comes from a completed Moments share. If the "Time" day is not today,
			// today is stored and "ShareCount" is cleared without counting this share or paying.
			// Otherwise the adcode's count goes up by one, for example from 1 to 2, and a share
			// reward is requested when the network is up. The screen then closes.
			switch (msg.what) {
			case 1:
				SharePreferenceUtil sharePreferenceUtil2 = new SharePreferenceUtil(LockActivity.this,
						"Time", 0);
				SharePreferenceUtil preferenceUtil6 = new SharePreferenceUtil(LockActivity.this,
						"Time", 0);
				SharePreferenceUtil spUtil1 = new SharePreferenceUtil(LockActivity.this,
						"ShareCount", 0);
				SharePreferenceUtil sp222 = new SharePreferenceUtil(LockActivity.this,
						"ShareCount", 0);
				int count1 = spUtil1.getInt(adcode, 0);
				spUtil1.commit();
				int day2 = sharePreferenceUtil2.getInt("day", 0);
				sharePreferenceUtil2.commit();
				if (day2 != GetTime.getDayfromCalendar()) {
					preferenceUtil6.put("day", GetTime.getDayfromCalendar()).commit();
					spUtil1.clear().commit();
				} else {
					sp222.put(adcode, count1 + 1);
					sp222.commit();
					if (new GetNetworkState().checkNetworkState1(LockActivity.this)) {
						new AsyncGetMoney_ShareActivity(LockActivity.this, adcode, Integer
								.parseInt("4"), internet, source, "").execute();
					}
				}
				finish(); // 分享成功后结束当前页面
				Toast.makeText(LockActivity.this, "分享成功", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	// 微信分享代码
	public void Shares() {
		// The SDK is initialised before the platform is fetched. The completion callback sends
		// message 1 to handler2 from a new thread, so the counting and finish run on the main
		// thread.
		Toast.makeText(LockActivity.this, "正在加载微信，请稍后!", Toast.LENGTH_SHORT).show();
		ShareSDK.initSDK(LockActivity.this);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle("随便赚，任意花");
		sp.setText("随便赚，任意花");
		sp.setTitleUrl(indexurl); // 标题的超链接
		sp.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg");
		sp.setUrl("http://203.0.113.10:8083/SharePage1/Share1.html");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(LockActivity.this, "莫名错误", Toast.LENGTH_LONG).show();
			}

			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 1;
						handler2.sendMessage(message);
					}
				}).start();
			}

			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(LockActivity.this, "取消不会有收益", Toast.LENGTH_LONG).show();
			}
		});
		weixin.share(sp);
	}

	/**
	 * 城市选择
	 */
	protected String selectCity() {
		// Only installs the click handler and always returns null. Confirming the dialog stores
		// the city in "Weather" and reloads the weather at once.
		tv_weather.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final CustomDialog dialog = new CustomDialog(LockActivity.this,
						R.style.customDialog, R.layout.dia);
				dialog.setTitle("请选择地区");
				dialog.show();
				cityPicker = (CityPicker) dialog.findViewById(R.id.citypicker);
				dialog.findViewById(R.id.lock_change).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String cityCity = cityPicker.getCity_string();
						String cityString = null;
						// When the city wheel shows the county or district placeholder entry, the
						// province name is used instead.
						if (cityCity.equals("县") || cityCity.equals("辖区")) {
							cityString = cityPicker.getProvince_string();
						} else {
							cityString = cityCity;
						}
						SharePreferenceUtil preferenceUtil6 = new SharePreferenceUtil(LockActivity.this, "Weather", 0);
						preferenceUtil6.put("weather", cityString);
						preferenceUtil6.commit();
						initWaetherData(cityString);
						dialog.dismiss();
					}
				});
			}
		});
		return null;
	}

	/**
	 * 获取天气数据
	 */
	public void initWaetherData(final String name) {
		// On a worker thread, copies the city database into place, looks up the city's WEATHER_ID
		// in city_table, and falls back to a fixed id when the city is not found. It then fetches
		// the forecast and passes the "retData" object to handler. JSON errors are printed and the
		// labels stay unchanged.
		new Thread(new Runnable() {
			public void run() {
				DBHelper dbHelper = new DBHelper(getApplicationContext());
				DBManager dbManager = new DBManager(getApplicationContext());
				dbManager.copyDatabase();
				String cityName = name;
				try {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					cursor2 = db.query("city_table", null, "CITY=?", new String[] { cityName }, null,
							null, null);
					String weather_id;
					if (cursor2.moveToFirst()) {
						weather_id = cursor2.getString(cursor2.getColumnIndex("WEATHER_ID"));
					} else {
						weather_id = "101010100";
					}
					String requrl = "http://apistore.baidu.com/microservice/weather?cityid=" + weather_id;
					String result_forecast = queryStringForGet(requrl);
					// No answer (offline, or a status other than 200): the weather stays as it is.
					if (result_forecast == null) {
						return;
					}
					JSONObject data2 = new JSONObject(result_forecast).getJSONObject("retData");
					Message msg = new Message();
					msg.obj = data2;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The cursor lives in the field cursor2 and is closed here along with the
					// helper, whatever the outcome of the request.
					cursor2.close();
					dbHelper.close();
				}
			}
		}).start();
	}

	private Cursor cursor2;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Shows the range as "low℃/high℃"; for example, l_tmp 3 and h_tmp 12 give "3℃/12℃". A
		// missing temperature throws and is printed, leaving the labels unchanged; a missing
		// "weather" gives "".
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject data = (JSONObject) msg.obj;
			try {
				tv_C.setText(data.getString("l_tmp") + "℃" + "/" + data.getString("h_tmp") + "℃");
				tv_weather.setText(data.optString("weather"));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * 请求天气数据
	 */
	private String queryStringForGet(String url) {
		// Blocking GET, run from the weather thread. It returns the body decoded as UTF-8 only for
		// status 200; any other status or a caught exception returns null.
		HttpGet request = new HttpGet(url);
		HttpResponse response;
		String result;
		try {
			response = new DefaultHttpClient().execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
				return result;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 分享QQ联动
	 */
	private Handler handler3 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 2 comes from a completed QZone share and follows the same day check, count
			// increase, reward request and finish as message 1 in handler2.
			case 2:
				SharePreferenceUtil sharePreferenceUtil2 = new SharePreferenceUtil(LockActivity.this,
						"Time", 0);
				SharePreferenceUtil preferenceUtil6 = new SharePreferenceUtil(LockActivity.this,
						"Time", 0);
				SharePreferenceUtil spUtil1 = new SharePreferenceUtil(LockActivity.this,
						"ShareCount", 0);
				SharePreferenceUtil sp222 = new SharePreferenceUtil(LockActivity.this,
						"ShareCount", 0);
				int count1 = spUtil1.getInt(adcode, 0);
				spUtil1.commit();
				int day2 = sharePreferenceUtil2.getInt("day", 0);
				sharePreferenceUtil2.commit();
				if (day2 != GetTime.getDayfromCalendar()) {
					preferenceUtil6.put("day", GetTime.getDayfromCalendar()).commit();
					spUtil1.clear().commit();
				} else {
					sp222.put(adcode, count1 + 1);
					sp222.commit();
					if (new GetNetworkState().checkNetworkState1(LockActivity.this)) {
						new AsyncGetMoney_ShareActivity(LockActivity.this, adcode, Integer
								.parseInt("4"), internet, source, "").execute();
					}
				}
				finish(); // 分享成功后结束当前页面
				Toast.makeText(LockActivity.this, "分享成功！", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * Mirrors Shares for the QZone platform: completion sends message 2 to handler3 from a new
	 * thread, while errors and cancels show a toast.
	 */
	public void showShareQQ() {
		Toast.makeText(LockActivity.this, "正在加载QQ空间，请稍后!", Toast.LENGTH_SHORT).show();
		ShareSDK.initSDK(LockActivity.this);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle("随意赚，任性花"); // 标题
		sp.setTitleUrl("http://203.0.113.10:8083/SharePage1/Share1.html"); // 标题的超链接
		sp.setText("随意赚，任性花 "); // 描述
		sp.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg");
		sp.setSite("任性锁屏 ");
		sp.setSiteUrl("http://203.0.113.10:8083/SharePage1/Share1.html");
		sp.setVenueName("任性锁屏 ");
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(LockActivity.this, "分享未成功，请重新提交！", Toast.LENGTH_LONG).show();
			}

			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 2;
						handler3.sendMessage(message);
					}
				}).start();
			}

			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(LockActivity.this, "分享未成功，请重新提交！333", Toast.LENGTH_LONG).show();
			}
		});
		qzone.share(sp);
	}
	/** 网络联通回调 */
	@Override
	public void netState(NetReceiver.NetState netCode) {
	}

}
