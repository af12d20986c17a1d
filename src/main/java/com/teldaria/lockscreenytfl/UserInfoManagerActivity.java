/*
 * Shows account details read from three preference files: the stored user name as the phone
 * number, the invite code and the balance. Each row opens a related activity, the recharge button
 * opens RechargeActivity, and tapping the share code builds a ShareSDK one-key share carrying the
 * invite code. init stores the invite code in a field that showShare reads later, so sharing uses
 * the code that was present when the screen opened.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.HashMap;

/**
 * 帐号信息界面
 * 
 * 
 */
public class UserInfoManagerActivity extends Activity implements
		View.OnClickListener, PlatformActionListener {

	private ActionBar actionBar;
	/**
	 * Clickable rows; each is wired to onClick, which switches on the view id.
	 */
	private RelativeLayout user_info_relative4, user_info_relative1,
			user_info_relative2, user_info_relative3, user_info_relative5,user_info_relative6;
	private TextView user_info_phoneNumber, user_info_shareCode,
			user_info_inviteCode;
	private Button user_info_recharge;
	private String mobile;
	/**
	 * Invite code read in init and reused by showShare for the title, text and links; it is empty
	 * when none was ever stored.
	 */
	private String code;
	private String moneys;
	private TextView user_info_yue;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_manager);
		dhback();
		init();
	}

	/**
	 * Looks up the views, registers this activity as their click listener, and fills the phone,
	 * invite code and balance text from preferences; the invite code and phone TextViews get no
	 * listener.
	 */
	public void init() {
		user_info_relative5 = (RelativeLayout) findViewById(R.id.user_info_relative5);
		user_info_relative5.setOnClickListener(this);
		user_info_recharge = (Button) findViewById(R.id.user_info_recharge);
		user_info_recharge.setOnClickListener(this);
		user_info_shareCode = (TextView) findViewById(R.id.user_info_shareCode);
		user_info_shareCode.setOnClickListener(this);
		user_info_inviteCode = (TextView) findViewById(R.id.user_info_inviteCode);
		user_info_relative4 = (RelativeLayout) findViewById(R.id.user_info_relative4);
		user_info_relative4.setOnClickListener(this);
		user_info_relative1 = (RelativeLayout) findViewById(R.id.user_info_relative1);
		user_info_relative1.setOnClickListener(this);
		user_info_relative2 = (RelativeLayout) findViewById(R.id.user_info_relative2);
		user_info_relative2.setOnClickListener(this);
		user_info_relative3 = (RelativeLayout) findViewById(R.id.user_info_relative3);
		user_info_relative3.setOnClickListener(this);
		user_info_relative6 = (RelativeLayout) findViewById(R.id.user_info_relative6);
		user_info_relative6.setOnClickListener(this);
		user_info_phoneNumber = (TextView) findViewById(R.id.user_info_phoneNumber);
		SharePreferenceUtil s = new SharePreferenceUtil(this, "userData",
				MODE_PRIVATE);
		mobile = s.getString("userName", "");
		s.commit();
		if (mobile.length() >= 11) {
			String temp = mobile.substring(3, 7);
			String temp1 = temp.replace(temp, "****");
			String phones = mobile.substring(0, 3) + temp1
					+ mobile.substring(7, 11);
		}
		user_info_phoneNumber.setText(mobile);
		SharePreferenceUtil s1 = new SharePreferenceUtil(this, "InviteCode",
				MODE_PRIVATE);
		code = s1.getString("code", "");
		s1.commit();
		user_info_inviteCode.setText(code);
		SharePreferenceUtil sp = new SharePreferenceUtil(this, "money",
				MODE_PRIVATE);
		// The balance is kept as a string under the key money and defaults to "0", so a fresh
		// install shows 0.
		moneys = sp.getString("money", "0");
		sp.commit();
		user_info_yue = (TextView) findViewById(R.id.user_info_yue);
		user_info_yue.setText(moneys);
	}
	/**
	 * 自定义标题条
	 */
	public void dhback() {
		actionBar = (ActionBar) findViewById(R.id.user_info_bar);
		actionBar.initActionBar("帐号信息", R.drawable.return1, -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.image_left:
							UserInfoManagerActivity.this.finish();
							overridePendingTransition(R.anim.in_left,
									R.anim.out_left);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Routes clicks by view id; relative3 only shows a not-yet-available toast, and ids without a
	 * case are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_info_recharge:
			Intent i = new Intent();
			i.setClass(this, RechargeActivity.class);
			startActivity(i);
			break;
		case R.id.user_info_shareCode:
			showShare(this);
			break;
		case R.id.user_info_relative4:
			Intent jionIndiana = new Intent(UserInfoManagerActivity.this,IndianaMainActivity.class);
			// IndianaMainActivity gets name set to "1" here, while the winning-record screen
			// passes "0".
			jionIndiana.putExtra("name", "1");
			startActivity(jionIndiana);
			break;
		case R.id.user_info_relative1:
			Intent rechargeDetail = new Intent();
			rechargeDetail.setClass(this, RechargeDetailActivity.class);
			startActivity(rechargeDetail);
			break;
		case R.id.user_info_relative2:
			Intent winning = new Intent();
			winning.setClass(this, WinningDetailActivity.class);
			startActivity(winning);
			break;
		case R.id.user_info_relative3:
			Toast.makeText(UserInfoManagerActivity.this, "暂未开通", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.user_info_relative5:
			Intent wallet = new Intent(UserInfoManagerActivity.this,AccountActivity.class);
			startActivity(wallet);
			break;
		case R.id.user_info_relative6:
			Intent jisuan = new Intent();
			jisuan.setClass(this, IndianaRulesActivity.class);
			startActivity(jisuan);
			break;
		}
	}

	/**
	 * ShareSDK is initialised on each call before the OnekeyShare is set up and shown. Every text
	 * and link field embeds the current invite code, so with an empty code the share carries an
	 * empty code parameter.
	 */
	public void showShare(Context context) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle("邀请码是:" + code);
		// The invite code is sent as the invitCode query parameter; the same link is used again
		// for the url and the site url below.
		oks.setTitleUrl("http://203.0.113.10:8080/share/share.html?invitCode=" + code);
		oks.setText("我在任性锁屏夺宝，给大家分享福利啦，注册填写我的邀请码即可得三元红包，赶紧来吧。记住我的邀请码是:" + code);
		oks.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg");
		oks.setUrl("http://203.0.113.10:8080/share/share.html?invitCode=" + code);
		oks.setComment("邀请码是:" + code);
		oks.setSite("任性锁屏");
		oks.setSiteUrl("http://203.0.113.10:8080/share/share.html?invitCode=" + code);
		oks.show(context);
	}

	/**
	 * Share results are ignored: the three PlatformActionListener callbacks change no state.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}
}
