/*
 * Runs the wallet screen: it shows the user's balances and a banner gallery, and sends a usage
 * record when its view goes away. onCreateView stores the entry time, sets StrictMode logging
 * policies and binds the views through findId. When the device is online it then starts async
 * tasks that receive the balance text views and the gallery views. onResume reloads the three
 * balances from the "money" preferences, and onDestroyView sends entry and exit times with
 * network, version and manifest data. Taps open the recharge, detail or management screens, or a
 * share sheet built from the invite code that findId reads.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.teldaria.lockscreenytfl.IndianaMainActivity;
import com.teldaria.lockscreenytfl.ManageActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.RechargeActivity;
import com.teldaria.lockscreenytfl.async.AsyncContactFragment;
import com.teldaria.lockscreenytfl.async.AsyncGetUrlAndMoney_MainFragment;
import com.teldaria.lockscreenytfl.async.AsyncUserRecord;
import com.teldaria.lockscreenytfl.custom.MyPagerGalleryView;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class MainFragment extends Fragment implements View.OnClickListener,PlatformActionListener{
	public static String TAG = "MainFragment";
	protected SmartImageView image_wallet,image_one,image_mine;
	protected MyPagerGalleryView ssv;
	protected LinearLayout ovalLayout;
	/**
	 * Both lists go to AsyncGetUrlAndMoney_MainFragment together with the gallery views; this
	 * class never reads them itself.
	 */
	protected List<String> url = new ArrayList<String>();
	protected List<String> ls = new ArrayList<String>();
	private TextView text_money,text_todaymoney,text_allmaney,adgallerytxt;
	/**
	 * inTime is set in onCreateView and outTime in onDestroyView, and both go into the same usage
	 * record.
	 */
	protected String inTime, outTime;
	protected SmartImageView detail,qq,phone;
	private TextView text_recharge;
	/**
	 * The invite code is the empty string when none is stored, and it is placed in every text and
	 * link of the share.
	 */
	private String code;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wallet, null);
		

		// The entry time is taken first, so the recorded session starts before any view binding or
		// network check.
		inTime = GetTime.getTimess();

		// Both policies use only penaltyLog, so disk, network, SQLite or closeable violations are
		// logged and never stop the app.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());

		// findId must run before the async tasks, because they are handed the text views and
		// gallery it assigns.
		findId(view);

		if (new GetNetworkState().checkNetworkState1(getActivity()) == true) {
			new AsyncGetUrlAndMoney_MainFragment(url, ls, text_money,
					text_todaymoney, text_allmaney, getActivity(), ssv,
					ovalLayout, adgallerytxt).execute();
		}
		if (new GetNetworkState().checkNetworkState1(getActivity()) == true) {
			// The network check is repeated here, so the contact task starts only if the device is
			// still online at this point.
			new AsyncContactFragment(null, getActivity()).execute();
		}
		
		
		return view;
	}

	@Override
	public void onResume() {
		// Each key defaults to "0", so all three balances show 0 until something stores values
		// under the "money" preferences.
		SharePreferenceUtil sp = new SharePreferenceUtil(getActivity(), "money",
				Context.MODE_PRIVATE);
		String money = sp.getString("money", "0");
		String today = sp.getString("curMoney", "0");
		String all = sp.getString("countMoney", "0");
		sp.commit();
		// 获取用户金额
		text_money.setText(money);
		text_todaymoney.setText(today);
		text_allmaney.setText(all);

		super.onResume();
	}
	
	public void onDestroyView() {
		super.onDestroyView();
		// outTime is taken after super.onDestroyView and is always set, even when no record is
		// sent because the device is offline.
		outTime = GetTime.getTimess();
		// 进行插入数据
		if (new GetNetworkState().checkNetworkState1(getActivity()) == true) {
			String internet = new GetInternetType()
					.getCurrentNetType(getActivity());
			// Source is the manifest "LOCKSCREEN" meta-data, as read by getMetaValue below.
			String source = getMetaValue(getActivity());

			new AsyncUserRecord(getActivity(), "18", inTime, outTime, "-1",
					"com.teldaria.lockscreenytfl",
					AppInfo.getAPPVersion(getActivity()), internet, source, "")
					.execute();
		}

	}
	
	/**
	 * Returns "" when the context is null or the package lookup fails; otherwise it returns the
	 * Bundle string, which is null when the key is absent.
	 */
	protected String getMetaValue(Context context) {
		if (context == null) {
			return "";
		}

		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				return applicationInfo.metaData.getString("LOCKSCREEN");
			}
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * The three bottom images are looked up on the host activity, not the fragment view, so the
	 * activity must be attached and its layout must hold those ids.
	 */
	protected void findId(View view) {

		text_money = (TextView) view.findViewById(R.id.text_money);
		text_todaymoney = (TextView) view.findViewById(R.id.text_todaymoney);
		text_allmaney = (TextView) view.findViewById(R.id.text_allmaney);

		image_wallet = (SmartImageView) getActivity().findViewById(
				R.id.image_wallet);
		image_one = (SmartImageView) getActivity().findViewById(
				R.id.image_one);
		image_mine = (SmartImageView) getActivity().findViewById(
				R.id.image_mine);		

		ssv = (MyPagerGalleryView) view.findViewById(R.id.ssv);

		ovalLayout = (LinearLayout) view
				.findViewById(R.id.lla_viewPager_home_banner);

		adgallerytxt = (TextView) view.findViewById(R.id.tv_viewPager_home_banner);

		detail = (SmartImageView) view
				.findViewById(R.id.main_detail);
		detail.setOnClickListener(this);

		qq = (SmartImageView) view
				.findViewById(R.id.main_qq);
		qq.setOnClickListener(this);

		phone = (SmartImageView) view
				.findViewById(R.id.main_phone);
		phone.setOnClickListener(this);
		
		// The code is read once per view creation, so a code stored later reaches the share text
		// only after the view is rebuilt.
		SharePreferenceUtil s = new SharePreferenceUtil(getActivity(),
				"InviteCode", Context.MODE_PRIVATE);
		code = s.getString("code", "");
		s.commit();

		text_recharge = (TextView) view.findViewById(R.id.text_recharge);
		text_recharge.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		// Only the four ids given this listener in findId reach a case; any other id falls through
		// to default and does nothing.
		switch (v.getId()) {
		case R.id.text_recharge:
			Intent recharge = new Intent(getActivity(),
					RechargeActivity.class);
			startActivity(recharge);
			break;
		case R.id.main_detail:
			Intent ii = new Intent(getActivity(), IndianaMainActivity.class);
			ii.putExtra("name", "0");
			startActivity(ii);
			// The transition override follows startActivity so it applies to the launch just made.
			getActivity().overridePendingTransition(R.anim.in_right,
					R.anim.out_right);
			
			break;
		case R.id.main_qq:
			showShare(getActivity());
			break;
		case R.id.main_phone:
			Intent i = new Intent();
			i.setClass(getActivity(), ManageActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Returns true when the package manager resolves the package name with
	 * GET_UNINSTALLED_PACKAGES, and false on NameNotFoundException.
	 */
	public static final boolean isApkInstalled(Context context,
			String packageName) {
		boolean installed = false;
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Initializes ShareSDK on every call, then fills title, text, comment and the three links with
	 * the invite code before showing the share UI; an empty code leaves them without a code.
	 */
	public void showShare(Context context) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle("邀请码是:" + code);
		// titleUrl是标题的网络链接，仅在Linked-in,QQ和QQ空间使用
		oks.setTitleUrl("http://203.0.113.10:8080/share/share.html?invitCode="
				+ code);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("我在任性锁屏，给大家分享福利啦，注册填写我的邀请码即可得三元红包，赶紧来吧。记住我的邀请码是:"
				+ code);
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg");
		
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://203.0.113.10:8080/share/share.html?invitCode="
				+ code);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("邀请码是:" + code);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("任性锁屏");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://203.0.113.10:8080/share/share.html?invitCode="
				+ code);

		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * This callback and the two below take no action on cancel, completion or error.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		
	}
	
}
