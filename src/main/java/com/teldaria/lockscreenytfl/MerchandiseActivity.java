/*
 * Shows one prize round's detail screen, choosing one of three layouts by the integer tag read
 * from the launching intent: 0 for a round still on sale, 1 for a countdown to the draw, 2 for an
 * announced result. In onCreate the order matters: getData must supply tag before the matching
 * layout is inflated into the placeholder, init must run after that because it looks up views
 * inside the inflated layout, and only then does the state-specific filler run and page 1 of
 * participation records get requested. Both onClick and the back key leave the screen by a target
 * chosen from the where extra. The countdown timer is kept in a field so onDestroy can cancel it.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.adapter.ParticipationRecordAdapter;
import com.teldaria.lockscreenytfl.async.AsyncIndianaRecordDetail;
import com.teldaria.lockscreenytfl.async.AsyncLotteryResult;
import com.teldaria.lockscreenytfl.async.AsyncOperateONERMB;
import com.teldaria.lockscreenytfl.custom.ActionBar1;
import com.teldaria.lockscreenytfl.custom.MyListView;
import com.teldaria.lockscreenytfl.custom.MyPagerGalleryView;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.DialogPayitem;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.MyDateUtil;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情页面
 *
 */
public class MerchandiseActivity extends Activity implements View.OnClickListener {
	protected String imgUrl = "";// 图片地址
	protected String title = "";// 标题
	protected String content = "";// 内容
	protected String indianaId = "";// 本期攻城狮期号
	protected String id = "";// 奖品Id
	/**
	 * Set in onCreate from HttpUtil.getIP; stays null if that call throws, since the exception is
	 * only logged.
	 */
	protected String ip;
	protected String winnerNum = "";// 中奖号码
	protected String time = "";// 开奖时间
	protected String luckNum = "";// 幸运号码
	protected String headUrl = "";// 头像url
	protected String winnerName = "";// 中奖用户名
	protected String winnerAddr = "";// 中奖用户地址
	/**
	 * Passed as millisInFuture to CountDownTimer, so it is in milliseconds; a value of 1 or less
	 * means the draw is already due.
	 */
	protected long countDown = 0l;// 检查时间差
	protected int all = 0;// 总量
	protected int remain = 0;// 剩余量
	/**
	 * 0 selects the sale layout, 1 the countdown layout, 2 the result layout; it stays -1 only
	 * when the intent has no extras, and then no state layout is inflated.
	 */
	protected int tag = -1;// 判断进行中还是已揭晓页面
	private String detailUrl = "";
	/**
	 * Return-navigation code read by onClick and onKeyDown; the values acted on are -1, 0, 2, 3,
	 * 10, 11 and 12.
	 */
	private int where = -1;
	private ActionBar1 actionBar;
	/**
	 * Created only by RunTime when there is time left; onDestroy cancels it.
	 */
	private CountDownTimer countDownTimer;
	protected TextView tv_textnum;// 开奖期号
	protected TextView tv_textnumber;// 商品总需次数
	protected TextView tv_text4;// 剩余次数
	protected SmartImageView main_ing_detail3_head;// 获奖者头像
	protected TextView main_ing_detail3_luck;// 幸运号码
	protected TextView main_ing_detail3_indianaId;// 幸运期号
	protected TextView main_ing_detail3_join;// 参与次数
	protected TextView main_ing_detail3_winner;// 获奖者账号
	protected TextView main_ing_detail3_addr;// 获奖者地址
	protected TextView main_ing_detail3_user;// 获奖者邀请码
	protected TextView main_ing_detail3_button;// 中奖记录
	protected TextView main_ing_detail3_opentime;// 开奖时间
	protected TextView main_ing_detail1_indianaId;// 开奖期号
	protected TextView main_ing_detail1_hour;// 开奖时间(时)
	protected TextView main_ing_detail1_minute;// 开奖时间(分)
	protected TextView main_ing_detail1_second;// 开奖时间(秒)
	protected TextView main_ing_detail1_button;// 开奖结果
	/**
	 * Winner's mobile number from the mobile extra, shown masked by completed.
	 */
	private String phone = "";
	// 进行中获取图片、文字、进度条、数字控件
	protected TextView tv_imgt1, tv_imgt2, tv_imgt3;
	protected TextView adgallerytxt;// 放大小点对应的 textview
	// 页面内容View
	protected View view;
	protected LayoutInflater inflater, inflater2;
	private TextView btn_img;
	protected RelativeLayout relative;
	protected ProgressBar progress_imgtext;
	protected RelativeLayout reView;
	protected MyPagerGalleryView imagetext_ssv;
	protected LinearLayout ovalLayout;
	private RelativeLayout rl_text_Tu, rl_text_Wang, rl_text_shai, rl_text_suo;
	private MyListView mer_list;
	private ProgressBar mer_load;
	private View footer;
	private TextView list_footer;
	private ParticipationRecordAdapter recordAdapter;
	/**
	 * Image list handed to the gallery; getData adds at most the single imgUrl extra, and only if
	 * it is not already present.
	 */
	List<String> url = new ArrayList<String>();
	/**
	 * The logged-in user's name from the userData preferences, sent as the user identifier with
	 * record, result and purchase requests.
	 */
	protected String phoneNumber;
	protected String inviteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imagetextdetails);
		inflater2 = LayoutInflater.from(this);
		relative = (RelativeLayout) findViewById(R.id.detail_relative);
		// 获取传递过来的数据
		getData();
		try {
			ip = HttpUtil.getIP();
		} catch (Exception e) {
			Log.d("", "网络异常" + e);
		}
		// 页面初始化
		if (tag == 0) {
			// Sale state: this layout holds the period, total, remaining and progress views that
			// init binds and sell fills.
			reView = (RelativeLayout) inflater2.inflate(
					R.layout.indiana_main_ing_detail2, null);
			// Clearing the placeholder first keeps exactly one state layout in it.
			relative.removeAllViews();
			relative.addView(reView);
		} else if (tag == 1) {
			reView = (RelativeLayout) inflater2.inflate(
					R.layout.indiana_main_ing_detail1, null);
			relative.removeAllViews();
			relative.addView(reView);
		} else if (tag == 2) {
			reView = (RelativeLayout) inflater2.inflate(
					R.layout.indiana_main_ing_detail3, null);
			relative.removeAllViews();
			relative.addView(reView);
		}
		initActionbar();

		// Read before the record request at the end of onCreate, which sends phoneNumber.
		SharePreferenceUtil userData = new SharePreferenceUtil(this, "userData",
				Context.MODE_PRIVATE);
		phoneNumber = userData.getString("userName", "");
		userData.commit();
		// Relies on reView already being inflated for tags 0 to 2; the view lookups inside init go
		// through it.
		init();
		// 判断是否在进行中、已揭晓页面
		if (tag == 0) {
			sell();
		} else if (tag == 1) {
			// Without a network the countdown is never started and the countdown views keep their
			// layout text.
			if (new GetNetworkState().checkNetworkState1(this)) {
				RunTime();
			}
		} else if (tag == 2) {
			completed();
		}
		// Page 1 of the participation records; the list footer later asks for page 2.
		getDataFromServer(1);
	}

	// 获取参与记录
	private void getDataFromServer(int num) {
		// Online, the spinner is hidden and the list shown at once, and the async task is given
		// recordAdapter to fill with page num; offline, both are hidden and only a toast appears.
		if (new GetNetworkState().checkNetworkState1(this)) {
			mer_load.setVisibility(View.GONE);
			mer_list.setVisibility(View.VISIBLE);
			new AsyncIndianaRecordDetail(this, phoneNumber, indianaId,
					recordAdapter, null, null, num)
					.execute(new String[] {});
		} else {
			mer_load.setVisibility(View.GONE);
			mer_list.setVisibility(View.GONE);
			Toast.makeText(MerchandiseActivity.this, "无网络服务,请设置", Toast.LENGTH_SHORT).show();
		}
	}

	// 获取传递过来的值
	@SuppressWarnings("static-access")
	protected void getData() {
		// When there are no extras every field keeps its initial value, so tag stays -1 and where
		// stays -1.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			imgUrl = b.getString("imgUrl");
			if (!url.contains(imgUrl)) {
				url.add(imgUrl);
			}
			title = b.getString("title");
			content = b.getString("content");
			indianaId = b.getString("indianaId");
			all = b.getInt("all");
			remain = b.getInt("remain");
			id = b.getString("id");
			// Bundle.getInt returns 0 for a missing key, so extras without tag open the sale view,
			// and extras without where give 0 rather than -1.
			tag = b.getInt("tag");
			winnerNum = b.getString("winnernum");
			time = b.getString("time");
			luckNum = b.getString("lucknum");
			headUrl = b.getString("headurl");
			winnerName = b.getString("winnername");
			winnerAddr = b.getString("winneraddr");
			countDown = b.getLong("countdown");
			detailUrl = b.getString("detailUrl");
			phone = b.getString("mobile");
			where = b.getInt("where");
		}

		// Read whether or not extras were present; completed shows this code and the purchase
		// request sends it.
		SharePreferenceUtil sp = new SharePreferenceUtil(this, "InviteCode",
				Context.MODE_PRIVATE);
		inviteCode = sp.getString("code", "");
		sp.commit();
	}

	// 绑定控件
	public void init() {
		tv_imgt1 = (TextView) findViewById(R.id.tv_imgt1);
		tv_imgt1.setOnClickListener(this);
		// The listener is attached before the field is bound; both lookups return the same view.
		findViewById(R.id.tv_imgt2).setOnClickListener(this);
		findViewById(R.id.tv_imgt3).setOnClickListener(this);
		tv_imgt2 = (TextView) findViewById(R.id.tv_imgt2);
		tv_imgt2.setText(title);
		tv_imgt3 = (TextView) findViewById(R.id.tv_imgt3);
		tv_imgt3.setText(content);
		// Which ids are looked up inside reView depends on the state, so only the fields for the
		// current tag are non-null afterwards.
		if (tag == 0) {
			tv_textnum = (TextView) reView
					.findViewById(R.id.main_ing_detail2_indianaId);
			tv_textnumber = (TextView) reView
					.findViewById(R.id.main_ing_detail2_all);
			tv_text4 = (TextView) reView
					.findViewById(R.id.main_ing_detail2_remain);
			progress_imgtext = (ProgressBar) reView
					.findViewById(R.id.main_ing_detail2_pro);
		} else if (tag == 1) {
			main_ing_detail1_indianaId = (TextView) reView
					.findViewById(R.id.main_ing_detail1_indianaId);
			main_ing_detail1_hour = (TextView) reView
					.findViewById(R.id.main_ing_detail1_hour);
			main_ing_detail1_minute = (TextView) reView
					.findViewById(R.id.main_ing_detail1_minute);
			main_ing_detail1_second = (TextView) reView
					.findViewById(R.id.main_ing_detail1_second);
			main_ing_detail1_button = (TextView) reView
					.findViewById(R.id.main_ing_detail1_button);
			main_ing_detail1_button.setOnClickListener(this);
		} else if (tag == 2) {
			main_ing_detail3_head = (SmartImageView) reView
					.findViewById(R.id.main_ing_detail3_head);
			main_ing_detail3_winner = (TextView) reView
					.findViewById(R.id.main_ing_detail3_winner);
			main_ing_detail3_addr = (TextView) reView
					.findViewById(R.id.main_ing_detail3_addr);
			main_ing_detail3_user = (TextView) reView
					.findViewById(R.id.main_ing_detail3_user);
			main_ing_detail3_indianaId = (TextView) reView
					.findViewById(R.id.main_ing_detail3_indianaId);
			main_ing_detail3_join = (TextView) reView
					.findViewById(R.id.main_ing_detail3_join);
			main_ing_detail3_opentime = (TextView) reView
					.findViewById(R.id.main_ing_detail3_opentime);
			main_ing_detail3_luck = (TextView) reView
					.findViewById(R.id.main_ing_detail3_luck);
			main_ing_detail3_button = (TextView) reView
					.findViewById(R.id.main_ing_detail3_button);
			main_ing_detail3_button.setOnClickListener(this);
		}
		imagetext_ssv = (MyPagerGalleryView) findViewById(R.id.imagetext_ssv);
		ovalLayout = (LinearLayout) findViewById(R.id.lla_viewPager_home_banner);
		adgallerytxt = (TextView) findViewById(R.id.tv_viewPager_home_banner);
		btn_img = (TextView) findViewById(R.id.btn_img);
		// The gallery is only started when all three of its views exist in the layout.
		if (imagetext_ssv != null && ovalLayout != null && adgallerytxt != null) {
			imagetext_ssv.start(this, url, null, 5 * 1000, ovalLayout,
					R.drawable.adware_style_selected,
					R.drawable.adware_style_default, adgallerytxt, null);
			imagetext_ssv.startTimer();
			imagetext_ssv
					.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {

						@Override
						public void onItemClick(int curIndex) {
						}
					});
		}
		// The purchase button is shown only for a round still on sale.
		if (tag == 0) {
			btn_img.setVisibility(View.VISIBLE);
		} else {
			btn_img.setVisibility(View.GONE);
		}
		btn_img.setOnClickListener(this);
		rl_text_Tu = (RelativeLayout) findViewById(R.id.rl_text_Tu);
		rl_text_Wang = (RelativeLayout) findViewById(R.id.rl_text_Wang);
		rl_text_shai = (RelativeLayout) findViewById(R.id.rl_text_shai);
		rl_text_suo = (RelativeLayout) findViewById(R.id.rl_text_suo);
		rl_text_suo.setOnClickListener(this);
		rl_text_Tu.setOnClickListener(this);
		rl_text_Wang.setOnClickListener(this);
		rl_text_shai.setOnClickListener(this);
		mer_load = (ProgressBar) findViewById(R.id.mer_load);
		mer_list = (MyListView) findViewById(R.id.mer_list);
		// The footer is added with isSelectable false so list clicks ignore it; its list_footer
		// text is the next-page trigger in onClick.
		footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		mer_list.addFooterView(footer, null, false);
		mer_list.setFooterDividersEnabled(false);
		// The same adapter instance is handed to AsyncIndianaRecordDetail, which fills it.
		recordAdapter = new ParticipationRecordAdapter(this);
		mer_list.setAdapter(recordAdapter);
		list_footer = (TextView) footer.findViewById(R.id.list_footer);
		list_footer.setOnClickListener(this);
	}

	// 进行中的倒计时
	protected void RunTime() {
		tv_imgt1.setBackgroundResource(R.drawable.countdown);
		main_ing_detail1_indianaId.setText(indianaId);
		// A due or past draw skips the timer and asks for the result straight away, but only when
		// a network is available.
		if (countDown <= 1) {
			if (new GetNetworkState().checkNetworkState1(this)) {
				new AsyncLotteryResult(this, id, indianaId, phoneNumber)
						.execute(new String[] {});
			}
		} else {
			// Ticks once per 1000 ms until countDown has elapsed.
			countDownTimer = new CountDownTimer(countDown, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// A final tick under one second is ignored so the display is not updated to
					// zero twice; onFinish writes the zeros.
					if (millisUntilFinished < 1000) {
						return;
					}
					// The formatted string is split on colons and the first two fields are read as
					// minutes and seconds, e.g. "5:7" gives minute 5 and second 7, shown as "05"
					// and "07".
					String t = MyDateUtil
							.getChangeMSFormat(millisUntilFinished);
					String[] timeArray = t.split(":");
					int minute = Integer.parseInt(timeArray[0]);
					int second = Integer.parseInt(timeArray[1]);
					// Single-digit values are padded with a leading zero so each field always
					// shows two digits.
					if (String.valueOf(second).length() == 1) {
						if (main_ing_detail1_second != null)
							main_ing_detail1_second.setText("0" + second);
					} else {
						if (main_ing_detail1_second != null)
							main_ing_detail1_second.setText("" + second);
					}
					if (String.valueOf(minute).length() == 1) {
						if (main_ing_detail1_minute != null)
							main_ing_detail1_minute.setText("0" + minute);
					} else {
						if (main_ing_detail1_minute != null)
							main_ing_detail1_minute.setText("" + minute);
					}
					// Hours are always shown as 00; the minute field carries the whole of any
					// larger remaining time.
					if (main_ing_detail1_hour != null)
						main_ing_detail1_hour.setText("00");
				}

				@Override
				public void onFinish() {
					// Zeroes all three fields, then requests the draw result for this round.
					if (main_ing_detail1_hour != null)
						main_ing_detail1_hour.setText("00");
					if (main_ing_detail1_minute != null)
						main_ing_detail1_minute.setText("00");
					if (main_ing_detail1_second != null)
						main_ing_detail1_second.setText("00");
					new AsyncLotteryResult(MerchandiseActivity.this, id,
							indianaId, phoneNumber).execute(new String[] {});
				}

			}.start();
		}
	}

	// 正在販售(起进度条作用)
	protected void sell() {
		// Marks the tab as on sale and fills the period number, total and remaining counts.
		tv_imgt1.setBackgroundResource(R.drawable.ic_perioding);
		tv_textnum.setText(indianaId);
		tv_textnumber.setText(all + "");
		tv_text4.setText(remain + "");
		// The bar fills by sold units: with all 100 and remain 30 it shows 70 of 100.
		progress_imgtext.setMax(all);
		progress_imgtext.setProgress(all - remain);

	}

	// 已经开奖
	protected void completed() {
		tv_imgt1.setBackgroundResource(R.drawable.announced);
		main_ing_detail3_head.setImageResource(R.drawable.head);
		// The local variable hides the phoneNumber field, so this method works on the winner's
		// number, not the user's.
		String phoneNumber = phone;
		// 手机号中间四位打码显示
		if (phoneNumber.length() == 11) {
			String temp = phoneNumber.substring(3, 7);
			String temp1 = temp.replace(temp, "****");
			String temp2 = phoneNumber.substring(0, 3) + temp1
					+ phoneNumber.substring(7, 11);
			main_ing_detail3_winner.setText(temp2);
		}
		main_ing_detail3_addr.setText("(全是雾霾.路在哪?)");
		// Shows the invite code read from preferences in getData.
		main_ing_detail3_user.setText(inviteCode);
		main_ing_detail3_opentime.setText(time);
		// The join field shows the winnernum extra.
		main_ing_detail3_join.setText(winnerNum);
		main_ing_detail3_luck.setText(luckNum);
		main_ing_detail3_indianaId.setText(indianaId);

	}

	// 设置actionbar属性
	public void initActionbar() {
		// Passes this activity as listener; its onClick handles the image_left1 and image_right1
		// cases.
		actionBar = (ActionBar1) findViewById(R.id.imageText_br);
		actionBar.initActionBar("商品详情", R.drawable.return1, R.drawable.ic_home,
				this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Intent i;
		switch (v.getId()) {
		// actionbar左边按钮
		case R.id.image_left1:
			// where -1 goes to WinningDetailActivity and every other value to IndianaMainActivity;
			// 0, 2 and 3 pass their own number as name, 10 to 12 pass name 1 with from all, ing or
			// completed, and other values pass no extras.
			intent = new Intent();
			if (where == -1) {
				intent.setClass(this, WinningDetailActivity.class);
			} else {
				intent.setClass(this, IndianaMainActivity.class);
			}
			if (where == 0) {
				intent.putExtra("name", "0");
			} else if (where == 2) {
				intent.putExtra("name", "2");
			} else if (where == 3) {
				intent.putExtra("name", "3");

			} else if (where == 10) {
				intent.putExtra("name", "1");
				intent.putExtra("from", "all");
			} else if (where == 11) {
				intent.putExtra("name", "1");
				intent.putExtra("from", "ing");
			} else if (where == 12) {
				intent.putExtra("name", "1");
				intent.putExtra("from", "completed");
			}
			startActivity(intent);
			// Finishing keeps this screen out of the back stack after leaving.
			finish();
			break;
		// 主界面
		case R.id.image_right1:
			startActivity(new Intent(MerchandiseActivity.this,
					MainActivity.class));
			finish();
			break;
		// 商品图文详情
		case R.id.rl_text_Tu:
			// Opens the picture-and-text page with the detailUrl extra.
			Intent intentt = new Intent(MerchandiseActivity.this,
					ImageTextActivity.class);
			intentt.putExtra("url", detailUrl);
			startActivity(intentt);
			break;
		// 往期揭晓
		case R.id.rl_text_Wang:
			Intent intentw = new Intent(MerchandiseActivity.this,
					PastAnnouncedActivity.class);
			intentw.putExtra("indianaId", indianaId);
			intentw.putExtra("phone", phoneNumber);
			startActivity(intentw);
			break;
		// 晒单(开发中)
		case R.id.rl_text_shai:
			Toast.makeText(this, "攻城狮正在玩命加班开发中。。。。", Toast.LENGTH_LONG).show();
			break;
		// No action is attached to this row.
		case R.id.rl_text_suo:
			break;
		case R.id.btn_img:// 判断攻城狮结算状态
			// The label doubles as a state flag: only the label 结算 opens the dialog, and switching
			// it to 正在提交 makes further taps do nothing until a dialog path resets it.
			if (btn_img.getText().toString().equals("结算")) {
				btn_img.setText("正在提交");
				// The dialog is given remain; the right button returns the chosen count as a
				// string.
				new DialogPayitem(MerchandiseActivity.this,
						R.style.MyDialog_pay, new DialogPayitem.DialogClickListener() {
							@Override
							public void onRightBtnClick(Dialog dialog, String nums) {
								dialog.dismiss();
								// The count must be at most remain and above zero: with remain 30,
								// "40" gives the over-limit toast and "0" the zero toast; each
								// rejection and the offline case restore the 结算 label.
								if (Integer.parseInt(nums) <= remain) {
									if (Integer.parseInt(nums) > 0) {
										if (new GetNetworkState()
												.checkNetworkState1(
														MerchandiseActivity.this)) {
											// Builds one request: a one-item array with the prize
											// id, period and count, wrapped in an object with the
											// user, app version, network type, address, invite
											// code, source and an empty msg.
											JSONArray jr = new JSONArray();
											JSONObject js = new JSONObject();
											JSONObject jj = new JSONObject();
											try {
												jj.put("id", id);
												jj.put("indianaId", indianaId);
												jj.put("indianaNum", nums);
												jr.put(jj);
												js.put("mobile", phoneNumber);
												js.put("version",
														AppInfo.getAPPVersion(MerchandiseActivity.this));
												js.put("internet",
														new GetInternetType()
																.getCurrentNetType(MerchandiseActivity.this));
												js.put("ip",
														AppInfo.getHtmlIPAddr());
												js.put("invitationCode",
														inviteCode);
												js.put("source",
														AppInfo.getMetaValue(MerchandiseActivity.this));
												js.put("msg", "");
												js.put("request", jr);
											} catch (Exception e) {
												Log.d("", e.toString());
											}
											// The button is handed to the task along with the
											// request string; this path does not reset the label
											// itself.
											new AsyncOperateONERMB(
													MerchandiseActivity.this, js
															.toString(),
													btn_img, null)
													.execute(new String[] {});
										} else {
											btn_img.setText("结算");
											Toast.makeText(
													MerchandiseActivity.this,
													"无网络服务,请设置", Toast.LENGTH_LONG).show();
										}
									} else {
										btn_img.setText("结算");
										Toast.makeText(
												MerchandiseActivity.this,
												"购买数量不能为0,请重新选择!", Toast.LENGTH_LONG).show();
									}
								} else {
									btn_img.setText("结算");
									Toast.makeText(MerchandiseActivity.this,
											"超过剩余数量,请重新选择!", Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onLeftBtnClick(Dialog dialog) {
								// Cancel closes the dialog and restores the label so the button
								// works again.
								dialog.dismiss();
								btn_img.setText("结算");
							}
						}, remain).show();

			}
			break;

		case R.id.main_ing_detail1_button:// 查看本期全部参与
			// Opens the full participation result for this round with its period, lucky number and
			// prize id.
			Intent i1 = new Intent();
			i1.setClass(this, IndianaResultActivity.class);
			i1.putExtra("indianaId", indianaId);
			i1.putExtra("result", luckNum);
			i1.putExtra("id", id);
			startActivity(i1);
			break;

		case R.id.main_ing_detail3_button:// 查看本期全部参与
			// Same target and extras as the countdown layout's button, for the result layout.
			i = new Intent();
			i.setClass(this, IndianaResultActivity.class);
			i.putExtra("indianaId", indianaId);
			i.putExtra("result", luckNum);
			i.putExtra("id", id);
			startActivity(i);
			break;

		case R.id.list_footer:
			// The footer always asks for page 2.
			getDataFromServer(2);// 下一页
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same where mapping as the action bar's left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			if (where == -1) {
				intent.setClass(this, WinningDetailActivity.class);
			} else {
				intent.setClass(this, IndianaMainActivity.class);
			}
			if (where == 0) {
				intent.putExtra("name", "0");
			} else if (where == 2) {
				intent.putExtra("name", "2");
			} else if (where == 3) {
				intent.putExtra("name", "3");
			} else if (where == 10) {
				intent.putExtra("name", "1");
				intent.putExtra("from", "all");
			} else if (where == 11) {
				intent.putExtra("name", "1");
				intent.putExtra("from", "ing");
			} else if (where == 12) {
				intent.putExtra("name", "1");
				intent.putExtra("from", "completed");
			}
			startActivity(intent);
			finish();
		}
		// The default handling still runs after this activity has finished itself.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @see Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		/**
		 * 取消倒计时
		 */
		if (countDownTimer != null) {
			// Cancelling stops later ticks and keeps onFinish from starting a result request after
			// the screen is gone.
			countDownTimer.cancel();

			countDownTimer = null;
		}
	}

}
