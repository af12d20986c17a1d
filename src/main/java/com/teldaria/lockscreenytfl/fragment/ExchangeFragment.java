package com.teldaria.lockscreenytfl.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.adapter.TransactionAdapter;
import com.teldaria.lockscreenytfl.async.AsyncCharge_ExchangeFragment;
import com.teldaria.lockscreenytfl.async.AsyncRecord_ExchangeFragment;
import com.teldaria.lockscreenytfl.async.AsyncUserRecord;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.entity.TransactionRecord;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;
import com.teldaria.lockscreenytfl.utils.attributionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Serves as the click listener for all 27 denomination buttons: btninif, mb_btnCilck and
 * q_btnCilck each register this on the nine buttons they find, and onClick picks the case by view
 * id. Tab icons, confirm buttons and load-more use their own anonymous listeners instead.
 */
public class ExchangeFragment extends Fragment implements View.OnClickListener {
	protected static String TAG="ExchangeFragment";
	/**
	 * Root of the purchase page currently in view1. btninif, mb_btnCilck and q_btnCilck search
	 * only under it, so it must be reassigned to the new page before they run, or they bind
	 * buttons of a page that has already been removed.
	 */
	private ScrollView scrollView;
	private TextView q_bt,value_q;
	protected TextView q_yue;
	/**
	 * Nine denomination buttons per page, num1 to num9 in layout order; each button's text is the
	 * amount shown and its tag is the price as a string.
	 */
	private TextView mb_num1,mb_num2,mb_num3,mb_num4,mb_num5,mb_num6,mb_num7,mb_num8,mb_num9;
	private TextView q_num1,q_num2,q_num3,q_num4,q_num5,q_num6,q_num7,q_num8,q_num9;
	private TextView phone_num1,phone_num2,phone_num3,phone_num4,phone_num5,phone_num6,phone_num7,phone_num8,phone_num9;
	private EditText exchange_phone_edit,exchange_q_edit,exchange_mb_edit;
	protected SmartImageView exchange_charge,exchange_q,exchange_mb,record_share,exchange_record;
	/**
	 * Buttons of each page in num1..num9 order, as appended by the setup methods; onClick walks
	 * them to restyle the page and reads get(0) to get(8) for the price tags of num1 to num9.
	 */
	private List<TextView> listTV=new ArrayList<TextView>();
	private List<TextView> listTV_mb=new ArrayList<TextView>();
	private List<TextView> listTV_q=new ArrayList<TextView>();
	/**
	 * Data page: mb_bt confirms, tv_mb shows the carrier label that onClick branches on, and
	 * value_m holds the chosen price. On the phone page, P_bt, tv_phone and value_p play the same
	 * roles.
	 */
	private TextView mb_bt,tv_mb,value_m,P_bt,tv_phone,value_p;
	/**
	 * Balance views of the data and phone pages; each confirm handler parses this text as a double
	 * and compares it with the price.
	 */
	protected TextView mb_yue,phone_yue;
	/**
	 * Load-more button of the history page, rebound by btnListClick each time that page opens.
	 */
	private Button loadMoreButton;
	/**
	 * Used only to re-enable loadMoreButton 2000 ms after a tap; a Handler built with no arguments
	 * posts to the looper of the thread that creates it.
	 */
	private Handler handler = new Handler();
	/**
	 * inTime is stamped once per view creation and outTime just before each visit record; every
	 * AsyncUserRecord call sends the pair.
	 */
	protected String outTime,inTime;
	/**
	 * exmoney is the amount of the last chosen phone or data button with its unit stripped, used
	 * in share text and in the charge request. phone is the stored user name, passed to charge
	 * requests and used as the key of the local trade query.
	 */
	private String exmoney,phone;
	/**
	 * Replaced by a new adapter each time the history tab opens, and shared with the async record
	 * tasks and info(), which fill it.
	 */
	private TransactionAdapter adapter;
	/**
	 * Used only by info(), which reassigns both on every call.
	 */
	private Cursor cursor;
	private DatabaseUtils dbUtil;
	protected String value1,value10,value20,value30,value10M_0,value30M_0,value70M_0,value5M_2,value10M_2,value30M_2;
	/**
	 * Fragment root; btnListClick finds loadMoreButton under it, which works because the history
	 * page is added into view1 below this root.
	 */
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Start of the visit; it is kept for the life of this view and sent as the first time in
		// every AsyncUserRecord call.
		inTime=GetTime.getTimess();
		view=container;
		view = inflater.inflate(R.layout.fragment_exchange, null);
		// Set on the main thread, where info() queries SQLite and the history tab deletes trade
		// rows, so those disk accesses show up in the log.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		// A SQLite cursor or closable left unclosed is logged. Every cursor and DatabaseUtils opened
		// in this fragment is still closed on every path, as info() does in its finally block. The
		// thread policy above only logs too.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());
		// User name saved under userName in the userData preferences, an empty string when none is
		// stored; it identifies the account in charge requests and in fetchTrade.
		SharePreferenceUtil sharePreferenceUtil=new SharePreferenceUtil(getActivity(), "userData",Context.MODE_PRIVATE);
		phone=sharePreferenceUtil.getString("userName", "").toString();
		sharePreferenceUtil.commit();
		// Declared final because the tab listeners below capture them; view1 is the one slot that
		// every tab empties and refills.
		final LayoutInflater inflater1=LayoutInflater.from(getActivity());
		final RelativeLayout view1= (RelativeLayout) view.findViewById(R.id.kong);
		// The phone page is shown at start and is built the same way the phone tab listener
		// rebuilds it.
		View view2=inflater1.inflate(R.layout.fragment_phone_exchange, null);
		scrollView = (ScrollView) view2.findViewById(R.id.phone);
		exchange_phone_edit = (EditText) scrollView.findViewById(R.id.exchange_phone_edit);
		tv_phone = (TextView) scrollView.findViewById(R.id.tv_attribution_phone);
		phone_yue = (TextView) scrollView.findViewById(R.id.phone_yue);
		SharePreferenceUtil sp1=new SharePreferenceUtil(getActivity(), "money",
				Context.MODE_PRIVATE);
		// The balance text comes straight from the money preferences, with "0" as the default. The
		// confirm handler parses it with Double.parseDouble, so the stored value must be a decimal
		// string.
		phone_yue.setText(sp1.getString("money", "0"));
		sp1.commit();
		// Must follow the scrollView assignment above, since btninif looks up the nine buttons
		// under scrollView.
		btninif();
		P_bt =(TextView) scrollView.findViewById(R.id.phone_pay);
		value_p=(TextView) scrollView.findViewById(R.id.phone_value);
		// After each edit the carrier label is recomputed; mode -1 makes phone_tv update only the
		// label and leave the data buttons alone.
		exchange_phone_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
										int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
											int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				phone_tv(exchange_phone_edit.getText().toString(),tv_phone,-1);
			}
		});
		// Empties the slot first so that it holds exactly one page.
		view1.removeAllViews();
		view1.addView(scrollView);

		// 充值话费界面初始化

		P_bt.setOnClickListener(new View.OnClickListener() {
			// Checks run in order, and the first failure shows its toast: length exactly 11 (the
			// format isn't checked here), a price chosen, then price not above balance. For
			// example, price "50" with balance "42.5" fails the last check. Passing all three
			// opens the share, and no charge is sent yet.
			public void onClick(View v) {
				GetNetworkState in=new GetNetworkState();
				in.checkNetworkState2(getActivity());
				if(exchange_phone_edit.getText().toString().length()==11){
					if(!value_p.getText().toString().equals("")){
						if(Double.parseDouble(value_p.getText().toString())<=Double
								.parseDouble(phone_yue.getText().toString())){
							outTime=GetTime.getTimess();
							// The visit record is sent only when online; the share below starts
							// either way.
							if(new GetNetworkState().checkNetworkState1(getActivity())){
								String netType=new GetInternetType().getCurrentNetType(getActivity());
								String source=getMetaValue(getActivity());
								new AsyncUserRecord(getActivity(),"17",inTime,outTime,"5","com.teldaria.lockscreenytfl",AppInfo.getAPPVersion(getActivity()),netType,source,"").execute();
							}
							// Locks P_bt and opens the share; the charge request follows only if
							// the share completes.
							PhoneshowShares();
						}else{
							Toast.makeText(getActivity(), "余额不足！", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(getActivity(), "金额不能为空！", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getActivity(), "手机号输入错误！", Toast.LENGTH_LONG).show();
				}
			}
		});

		// 话费点击事件
		exchange_charge = (SmartImageView) view.findViewById(R.id.exchange_charge);
		// Highlights this tab's icon (the 1 drawable) and dims the other three (the 2 drawables),
		// then rebuilds the phone page from a fresh inflation. A previous selection, typed number
		// and price are discarded, and the balance is reread from preferences.
		exchange_charge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exchange_q.setImageResource(R.drawable.qbi2);
				exchange_charge.setImageResource(R.drawable.huafei1);
				exchange_mb.setImageResource(R.drawable.liuliang2);
				exchange_record.setImageResource(R.drawable.jilu2);

				view1.removeAllViews();
				View view3 = inflater1.inflate(R.layout.fragment_phone_exchange,
						null);
				scrollView = (ScrollView) view3.findViewById(R.id.phone);
				P_bt = (TextView) scrollView.findViewById(R.id.phone_pay);
				exchange_phone_edit = (EditText) scrollView
						.findViewById(R.id.exchange_phone_edit);
				tv_phone = (TextView) scrollView
						.findViewById(R.id.tv_attribution_phone);
				phone_yue = (TextView) scrollView
						.findViewById(R.id.phone_yue);
				SharePreferenceUtil sp = new SharePreferenceUtil(getActivity(), "money",
						Context.MODE_PRIVATE);
				phone_yue.setText(sp.getString("money", "0"));
				sp.commit();
				// Called after scrollView points at the new page; it also greys out and disables
				// phone_num3 again.
				btninif();
				value_p=(TextView) scrollView.findViewById(R.id.phone_value);
				// A fresh watcher for the fresh edit field; the old field and its watcher leave
				// with the removed page.
				exchange_phone_edit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
												int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
													int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						phone_tv(exchange_phone_edit.getText().toString(),
								tv_phone,-1);
					}
				});
				view1.addView(scrollView);

				// Same validation and flow as the start-up phone confirm listener, so the two must
				// be changed together.
				P_bt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						GetNetworkState in=new GetNetworkState();
						in.checkNetworkState2(getActivity());
						if (exchange_phone_edit.getText().toString()
								.length() == 11) {
							if (!value_p.getText().toString().equals("")) {
								if (Double.parseDouble(value_p.getText().toString()) <= Double
										.parseDouble(phone_yue.getText().toString())) {
										outTime=GetTime.getTimess();
									if(new GetNetworkState().checkNetworkState1(getActivity())){
										String netType=new GetInternetType().getCurrentNetType(getActivity());
										String source=getMetaValue(getActivity());
										new AsyncUserRecord(getActivity(),"17",inTime,outTime,"5","com.teldaria.lockscreenytfl",AppInfo.getAPPVersion(getActivity()),netType,source,"").execute();
									}
									PhoneshowShares();
								}else{
									Toast.makeText(getActivity(), "余额不足！",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getActivity(), "金额不能为空！",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getActivity(), "手机号输入错误！",
									Toast.LENGTH_LONG).show();
						}
					}
				});

			}
		});

		// Q币点击事件
		exchange_q = (SmartImageView) view.findViewById(R.id.exchange_q);
		// Rebuilds the Q page in the same way; its buttons set only a price in value_q and never
		// touch exmoney.
		exchange_q.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exchange_q.setImageResource(R.drawable.qbi1);
				exchange_charge.setImageResource(R.drawable.huafei2);
				exchange_mb.setImageResource(R.drawable.liuliang2);
				exchange_record.setImageResource(R.drawable.jilu2);
				view1.removeAllViews();
				View view4 = inflater1.inflate(R.layout.fragment_q_exchange,
						null);
				scrollView = (ScrollView) view4.findViewById(R.id.qq);
				q_bt = (TextView) scrollView.findViewById(R.id.q_pay);
				q_yue = (TextView) scrollView.findViewById(R.id.q_yue);
				SharePreferenceUtil sp = new SharePreferenceUtil(getActivity(), "money",
						Context.MODE_PRIVATE);
				q_yue.setText(sp.getString("money", "0"));
				sp.commit();
				view1.addView(scrollView);
				exchange_q_edit = (EditText) scrollView
				.findViewById(R.id.exchange_q_edit);
				value_q = (TextView) scrollView.findViewById(R.id.q_value);
				// Wires the nine Q buttons to onClick and tags their prices; it must come after
				// scrollView points at the Q page.
				q_btnCilck();
				q_bt.setClickable(false);
				q_bt.setBackgroundResource(R.drawable.anniu2);
			}
		});

		// 流量点击事件
		exchange_mb = (SmartImageView) view.findViewById(R.id.exchange_mb);
		// Rebuilds the data page. Unlike the phone page, its watcher passes mode 0, so a
		// recognised carrier also changes which data buttons are enabled.
		exchange_mb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exchange_q.setImageResource(R.drawable.qbi2);
				exchange_charge.setImageResource(R.drawable.huafei2);
				exchange_mb.setImageResource(R.drawable.liuliang1);
				exchange_record.setImageResource(R.drawable.jilu2);
				view1.removeAllViews();
				View view5 = inflater1.inflate(R.layout.fragment_mb_exchange,
						null);
				scrollView = (ScrollView) view5.findViewById(R.id.mb);
				mb_bt = (TextView) scrollView.findViewById(R.id.mb_pay);
				tv_mb = (TextView) scrollView.findViewById(R.id.tv_attribution_mb);
				exchange_mb_edit = (EditText) scrollView.findViewById(R.id.exchange_mb_edit);
	        	mb_yue =(TextView) scrollView.findViewById(R.id.mb_yue);
	        	SharePreferenceUtil sp = new SharePreferenceUtil(getActivity(), "money",
						Context.MODE_PRIVATE);
				mb_yue.setText(sp.getString("money", "0"));
				sp.commit();
				exchange_mb_edit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
												int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
													int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Mode 0 lets phone_tv reset the nine data buttons for the carrier; tv_mb
						// receives the label that onClick later compares.
						phone_tv(exchange_mb_edit.getText().toString(),tv_mb,0);
					}
				});
				// Found before any user edit can fire the watcher, which clears value_m in mode 0.
				value_m = (TextView) scrollView.findViewById(R.id.mb_value);
				view1.addView(scrollView);
				// Labels and prices pair by position: the nine amounts become the text of
				// mb_num1..9 and the nine prices their tags, so "150M" (fourth) costs "23" and
				// "1G" (sixth) costs "54". The same eighteen values are repeated in every phone_tv
				// carrier branch and must change together.
				mb_btnCilck("10M","30M","70M","150M","500M","1G","4G","6G","11G",
						"5","9.8","13","23","32","54","150","200","300");

				// 确认兑换
				mb_bt.setOnClickListener(new View.OnClickListener() {
					// Same three checks as the phone confirm, with a data-specific empty-price
					// message; on success MbshowShares opens the share.
					public void onClick(View v) {
						GetNetworkState in=new GetNetworkState();
						in.checkNetworkState2(getActivity());
						if(exchange_mb_edit.getText().toString().length()==11){
							if (!value_m.getText().toString().equals("")) {
								if (Double.parseDouble(value_m.getText().toString()) <= Double
										.parseDouble(mb_yue.getText().toString())) {
									outTime=GetTime.getTimess();
									if(new GetNetworkState().checkNetworkState1(getActivity())){
										String netType=new GetInternetType().getCurrentNetType(getActivity());
										String source=getMetaValue(getActivity());
										new AsyncUserRecord(getActivity(),"17",inTime,outTime,"5","com.teldaria.lockscreenytfl",AppInfo.getAPPVersion(getActivity()),netType,source,"").execute();
									}
									MbshowShares();
								} else {
									Toast.makeText(getActivity(), "余额不足!", Toast.LENGTH_LONG)
											.show();
								}
							} else {
								Toast.makeText(getActivity(), "流量不能为空！", Toast.LENGTH_LONG)
										.show();
							}
						}else{
							Toast.makeText(getActivity(), "手机号输入错误！", Toast.LENGTH_LONG)
									.show();
						}
					}

				});
			}
		});

		// 兑换记录界面

		exchange_record = (SmartImageView) view.findViewById(R.id.exchange_record);
		// Replaces the slot with the history list and binds a brand-new adapter, so rows from an
		// earlier visit to this tab are not kept.
		exchange_record.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exchange_q.setImageResource(R.drawable.qbi2);
				exchange_charge.setImageResource(R.drawable.huafei2);
				exchange_mb.setImageResource(R.drawable.liuliang2);
				exchange_record.setImageResource(R.drawable.jilu1);

				View view6 = inflater1.inflate(R.layout.fragment_record_exchange,
						null);
				RelativeLayout relativeLayout = (RelativeLayout) view6
						.findViewById(R.id.record);
				view1.removeAllViews();
				view1.addView(relativeLayout);
				ListView list = (ListView) relativeLayout
						.findViewById(R.id.record_list);
				adapter = new TransactionAdapter(getActivity());
				list.setAdapter(adapter);

				// 进行网络判断，如果网络正常，则去服务器拿历史记录。
				if (new GetNetworkState().checkNetworkState1(getActivity())) {

					// 先清空数据库，然后拿数据
					DatabaseUtils dbUtil = new DatabaseUtils(getActivity());
					// The delete runs synchronously on this thread, and the DatabaseUtils is
					// closed before the task starts, so the fetch begins only after the local
					// trade rows are gone.
					dbUtil.open();
					dbUtil.deleteTrade();
					dbUtil.close();
					// This tab passes 1 and load-more passes 2 to the same task type, both with
					// this adapter.
					new AsyncRecord_ExchangeFragment(getActivity(), adapter,
							1).execute();
				} else {
					// Offline: the list is filled by info() from rows already in the local trade
					// table.
					info();
				}
				// Registered on every visit to this tab because the load-more button belongs to
				// the freshly inflated page.
				btnListClick();
			}

		});
		return view;
	}
	protected void InitSp() {
		SharePreferenceUtil sp1 = new SharePreferenceUtil(getActivity(),
				"isExch" , Context.MODE_PRIVATE);
		value1=sp1.getString("value1", "");
		value10=sp1.getString("value10", "");
		value20=sp1.getString("value20", "");
		value30=sp1.getString("value30", "");
		value10M_0=sp1.getString("value10M_0", "");
		value30M_0=sp1.getString("value30M_0", "");
		value70M_0=sp1.getString("value70M_0", "");
		value5M_2=sp1.getString("value5M_2", "");
		value10M_2=sp1.getString("value10M_2", "");
		value30M_2=sp1.getString("value30M_2", "");
    	sp1.commit();
	}
	/**
	 * Stamps outTime as the view goes away; inTime is set again when the view is next created.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		outTime=GetTime.getTimess();
	}

	// 查看更多按钮
	public void btnListClick() {
		// Looked up from the fragment root, which contains the history page at this point; called
		// with another page showing, findViewById would return null.
		loadMoreButton = (Button) view.findViewById(R.id.loadMoreButton1);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 有网络则去服务器拿数据，没网络则提示设置网络
				loadMoreButton.setText("正在加载中...");
				loadMoreButton.setClickable(false);

				// 增量加载的异步任务
				if (new GetNetworkState().checkNetworkState1(getActivity())) {
					// Passes 2 and the current adapter to the fetch task; the task is skipped when
					// offline.
					new AsyncRecord_ExchangeFragment(getActivity(), adapter, 2)
							.execute();
				} else {
					Toast.makeText(getActivity(), "无网络呦，快去设置网络吧",
							Toast.LENGTH_LONG).show();
				}
				// Unlocks the button 2000 ms later on a fixed timer, whenever or whether the fetch
				// finishes.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadMoreButton.setText("查看更多...");
						loadMoreButton.setClickable(true);
					}
				}, 2000);
			}
		});

	}

	// 从数据库中直接拿数据
	public void info() {
		// Builds the list from this account's rows in the local trade table and hands it to the
		// adapter; it runs on the calling thread, which is the UI thread when called from the
		// history tab.
		List<TransactionRecord> listMone = new ArrayList<TransactionRecord>();
		try {
			dbUtil = new DatabaseUtils(getActivity());
			dbUtil.open();
			// Rows are looked up by the stored user name in phone; an empty name still runs the
			// query.
			cursor = dbUtil.fetchTrade(phone);
			// An empty cursor skips the loop and leaves the adapter untouched, so the fresh
			// adapter shows an empty list.
			if (cursor.moveToFirst()) {
				do {
					TransactionRecord trade = new TransactionRecord();
					trade.setPhoneNumber(cursor.getString(cursor
							.getColumnIndex("tphone")));
					trade.setMoney(cursor.getString(cursor
							.getColumnIndex("parValue")));
					trade.setTime(cursor.getString(cursor
							.getColumnIndex("createTime")));
					trade.setEndtime(cursor.getString(cursor
							.getColumnIndex("endTime")));
					trade.setIsSuccess(cursor.getString(cursor
							.getColumnIndex("state")));
					// czType must hold an integer string; any other value throws
					// NumberFormatException, which the SQLException catch below does not handle.
					trade.setIconID(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("czType"))));
					// Drops a record equal to one already collected, as TransactionRecord.equals
					// decides; records keep the order of their first appearance.
					if (!listMone.contains(trade)) {
						listMone.add(trade);
					}
				} while (cursor.moveToNext());
				// Reached only when at least one row was read.
				adapter.setDataToAdapter(listMone);
				adapter.notifyDataSetChanged();
			}
		} catch (SQLException e) {
			// Query failures are logged, and the list keeps its previous content.
			Log.d(TAG, "网络异常" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbUtil.close();
		}

	}

	/**
	 * Updates the carrier label tv_value from the typed number. In mode 0 (the data page) it also
	 * re-enables the nine data buttons and then disables those the carrier can't buy. Lengths
	 * other than 0 or 11 that fail isMobileNO leave the label as it was; for example, "1380" keeps
	 * the previous text.
	 */
	protected void phone_tv(String pedit,TextView tv_value,int mode) {
		if(isMobileNO(pedit)){
			String tv=null;
			// The branches below test the returned code against "1", "2", "3" and "0"; when none
			// of them matches, tv stays null and setText(null) leaves the label empty.
			String tvVlaue=attributionUtils.validateMobile(pedit);
			if(tvVlaue=="1"){
				tv="中国移动";
				if(mode==0){
					// mb_btnCilck runs first because setOnClickListener makes each button
					// clickable again; if the order were reversed, it would undo the
					// setClickable(false) calls that follow. It also clears the price, so an old
					// selection fails the empty-price check.
					mb_btnCilck("10M","30M","70M","150M","500M","1G","4G","6G","11G",
							"5","9.8","13","23","32","54","150","200","300");	
					value_m.setText("");
					// With code "1", only mb_num1 (10M) is disabled, and the other eight are shown
					// as normal.
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num1.setClickable(false);				
					mb_num2.setBackgroundResource(R.drawable.anniu2);
					mb_num3.setBackgroundResource(R.drawable.anniu2);
					mb_num4.setBackgroundResource(R.drawable.anniu2);
					mb_num5.setBackgroundResource(R.drawable.anniu2);
					mb_num6.setBackgroundResource(R.drawable.anniu2);
					mb_num7.setBackgroundResource(R.drawable.anniu2);
					mb_num8.setBackgroundResource(R.drawable.anniu2);
					mb_num9.setBackgroundResource(R.drawable.anniu2);
				}
			}else if(tvVlaue=="2"){
				tv="中国联通";
				if(mode==0){
					mb_btnCilck("10M","30M","70M","150M","500M","1G","4G","6G","11G",
							"5","9.8","13","23","32","54","150","200","300");
					value_m.setText("");
					// With code "2", only mb_num2 (30M) and mb_num4 (150M) stay selectable; the
					// other seven are greyed out and disabled.
					mb_num2.setBackgroundResource(R.drawable.anniu2);
					mb_num4.setBackgroundResource(R.drawable.anniu2);
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num3.setBackgroundResource(R.drawable.anniu3);
					mb_num5.setBackgroundResource(R.drawable.anniu3);
					mb_num6.setBackgroundResource(R.drawable.anniu3);
					mb_num7.setBackgroundResource(R.drawable.anniu3);
					mb_num8.setBackgroundResource(R.drawable.anniu3);
					mb_num9.setBackgroundResource(R.drawable.anniu3);
					mb_num1.setClickable(false);
					mb_num3.setClickable(false);
					mb_num5.setClickable(false);
					mb_num6.setClickable(false);
					mb_num7.setClickable(false);
					mb_num8.setClickable(false);
					mb_num9.setClickable(false);

				}
			}else if(tvVlaue=="3"){
				tv="中国电信";
				if(mode==0){
					mb_btnCilck("10M","30M","70M","150M","500M","1G","4G","6G","11G",
							"5","9.8","13","23","32","54","150","200","300");
					value_m.setText("");
					// With code "3", mb_num3 to mb_num6 (70M to 1G) stay selectable, while
					// mb_num1, mb_num2 and mb_num7 to mb_num9 are greyed out and disabled.
					mb_num3.setBackgroundResource(R.drawable.anniu2);
					mb_num4.setBackgroundResource(R.drawable.anniu2);
					mb_num5.setBackgroundResource(R.drawable.anniu2);
					mb_num6.setBackgroundResource(R.drawable.anniu2);
					mb_num7.setBackgroundResource(R.drawable.anniu3);
					mb_num8.setBackgroundResource(R.drawable.anniu3);
					mb_num9.setBackgroundResource(R.drawable.anniu3);		
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num2.setBackgroundResource(R.drawable.anniu3);
					mb_num1.setClickable(false);
					mb_num2.setClickable(false);
					mb_num9.setClickable(false);
					mb_num7.setClickable(false);	
					mb_num8.setClickable(false);
				}
			}else if(tvVlaue=="0"){
				// Code "0" only sets the label, and the data buttons keep their previous state.
				tv="未知运营商,无法充值";
			}
			tv_value.setText(tv);
		}else if(pedit.length()==11){
			tv_value.setText("手机号的格式不正确");
		}else if(pedit.length()==0){
			tv_value.setText(" ");
		}
	}
	protected static boolean isMobileNO(String mobiles) {
		// Whole-string match: 11 digits, first digit 1, second digit one of 3, 5, 7 or 8.
		// "13000000000" passes, while "14000000000" and "1300000000" fail; null or empty returns
		// false without calling matches.
		String telRegex = "[1][3578]\\d{9}";
		return TextUtils.isEmpty(mobiles) ? false : mobiles.matches(telRegex);
	}
	// 分享
	public void PhoneshowShares() {

		// Locks P_bt before the share opens so that a second tap can't start another share;
		// onError and onCancel below unlock it.
		P_bt.setText("已提交请勿重复提交");
		P_bt.setClickable(false);

		// ShareSDK is initialised before getPlatform on every call.
		ShareSDK.initSDK(getActivity());
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// exmoney was set by the same phone-button tap that filled value_p, so it holds that
		// button's amount, such as "50" from a button labelled 50 with the currency sign.
		sp.setTitle("我在任性锁屏兑换了" + exmoney + "元话费，你也来试试吧~");
		sp.setText("我在任性锁屏兑换了" + exmoney + "元话费，你也来试试吧~");
		sp.setTitleUrl("http://203.0.113.1:8083/SharePage1/Share1.html");
		sp.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg");
		sp.setUrl("http://203.0.113.1:8083/SharePage1/Share1.html");
		// Shared as a web-page card built from the title, text, image and link set above.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		// Only a completed share sends the charge request and records the visit. Error and cancel
		// show a message, charge nothing and free the button for another submit.
		weixin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				P_bt.setText(R.string.pay);
				P_bt.setClickable(true);
				Toast.makeText(getActivity(), "莫名错误", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				// Order id: the getTimeSSS value followed by a random number from 1000 to 9999,
				// since nextInt(9000) gives 0 to 8999. For example, time 123456 and a draw of 3821
				// give num 4821 and id "1234564821".
				Random rd = new Random();
				int num = rd.nextInt(9000) + 1000;
				String id = String.valueOf(GetTime.getTimeSSS()) + num;
				// Passes phone, the typed number, exmoney, the string "0" (the data share passes
				// "2" and the Q share "1"), the price in value_p and the new id, together with
				// P_bt and phone_yue.
				new AsyncCharge_ExchangeFragment(getActivity(), P_bt, phone_yue,
						phone, exchange_phone_edit.getText().toString(),
						exmoney, "0", value_p.getText().toString(),id,"","")
						.execute();
				Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
				// A second visit record is sent after a completed share, with outTime refreshed.
				outTime=GetTime.getTimess();
				if(new GetNetworkState().checkNetworkState1(getActivity())){
					String netType=new GetInternetType().getCurrentNetType(getActivity());
					String source=getMetaValue(getActivity());
					new AsyncUserRecord(getActivity(),"17",inTime,outTime,"5","com.teldaria.lockscreenytfl",AppInfo.getAPPVersion(getActivity()),netType,source,"").execute();
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				P_bt.setText(R.string.pay);
				P_bt.setClickable(true);
				Toast.makeText(getActivity(), "分享未成功，请重新提交！", Toast.LENGTH_LONG).show();
			}
		});
		// Returns at once; the outcome reaches the listener above later.
		weixin.share(sp);
	}

	/**
	 * Unlike PhoneshowShares, this sets mb_bt to the pay text and leaves it clickable, and onError
	 * and onCancel only show a toast, so the button stays usable throughout the share.
	 */
	public void MbshowShares() {

		mb_bt.setText(R.string.pay);
		mb_bt.setClickable(true);
		ShareSDK.initSDK(getActivity());
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// For data, exmoney is in MB: "150M" becomes "150" and "4G" becomes "4096".
		sp.setTitle("我在任性锁屏兑换了" + exmoney + "M流量，你也来试试吧~");
		sp.setText("我在任性锁屏兑换了" + exmoney + "M流量，你也来试试吧~");
		sp.setTitleUrl("http://203.0.113.1:8083/SharePage1/Share1.html");
		sp.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg");
		sp.setUrl("http://203.0.113.1:8083/SharePage1/Share1.html");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(getActivity(), "莫名错误", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Random rd = new Random();
				int num = rd.nextInt(9000) + 1000;
				String id = String.valueOf(GetTime.getTimeSSS()) + num;
				// Same request as the phone share, but with the type string "2", the data page's
				// number and price, and mb_bt and mb_yue as the views.
				new AsyncCharge_ExchangeFragment(getActivity(), mb_bt,
						mb_yue, phone, exchange_mb_edit.getText()
								.toString(), exmoney, "2", value_m.getText()
								.toString(),id,"","").execute();
				Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
				outTime=GetTime.getTimess();
				if(new GetNetworkState().checkNetworkState1(getActivity())){
					String netType=new GetInternetType().getCurrentNetType(getActivity());
					String source=getMetaValue(getActivity());
					new AsyncUserRecord(getActivity(),"17",inTime,outTime,"5","com.teldaria.lockscreenytfl",AppInfo.getAPPVersion(getActivity()),netType,source,"").execute();
				}
				
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(getActivity(), "分享未成功，请重新提交！", Toast.LENGTH_LONG).show();
			}
		});
		weixin.share(sp);
	}

	/**
	 * Same flow as MbshowShares for the Q page, sending the type string "1" with q_bt, q_yue, the
	 * Q edit field and value_q.
	 */
	public void QshowShares() {

		q_bt.setText(R.string.pay);
		q_bt.setClickable(true);
		ShareSDK.initSDK(getActivity());
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle("我在任性锁屏兑换了" + exmoney + "元Q币，你也来试试吧~");
		sp.setText("我在任性锁屏兑换了" + exmoney + "元Q币，你也来试试吧~");
		sp.setTitleUrl("http://203.0.113.1:8083/SharePage1/Share1.html");
		sp.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg");
		sp.setUrl("http://203.0.113.1:8083/SharePage1/Share1.html");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(getActivity(), "莫名错误", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Random rd = new Random();
				int num = rd.nextInt(9000) + 1000;
				String id = String.valueOf(GetTime.getTimeSSS()) + num;
				new AsyncCharge_ExchangeFragment(getActivity(), q_bt, q_yue,
						phone, exchange_q_edit.getText().toString(), exmoney,
						"1", value_q.getText().toString(),id,"","").execute();
					Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
					outTime=GetTime.getTimess();
					if(new GetNetworkState().checkNetworkState1(getActivity())){
						String netType=new GetInternetType().getCurrentNetType(getActivity());
						String source=getMetaValue(getActivity());
						new AsyncUserRecord(getActivity(),"17",inTime,outTime,"5","com.teldaria.lockscreenytfl",AppInfo.getAPPVersion(getActivity()),netType,source,"").execute();
					}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(getActivity(), "分享未成功，请重新提交！", Toast.LENGTH_LONG).show();
			}
		});
		weixin.share(sp);
	}

	// ====================兑换按钮============================
	public void btninif(){
		// Binds the nine phone buttons of the current scrollView page to onClick and tags each
		// with its price; the amount comes from the layout text, since this method sets no text.
		phone_num1 = (TextView) scrollView
				.findViewById(R.id.exchange_phone_num1);
		phone_num2 = (TextView) scrollView
				.findViewById(R.id.exchange_phone_num2);
		phone_num3 = (TextView) scrollView
				.findViewById(R.id.exchange_phone_num3);
		phone_num4 = (TextView) scrollView
				.findViewById(R.id.exchange_phone_num4);
		phone_num5 = (TextView) scrollView
				.findViewById(R.id.exchange_phone_num5);
		phone_num6 = (TextView) scrollView
				.findViewById(R.id.exchange_phone_num6);
		phone_num7 = (TextView) scrollView
				.findViewById(R.id.exchange_phone_num7);
		phone_num8 = (TextView) scrollView
				.findViewById(R.id.exchange_phone_num8);
		phone_num9 = (TextView) scrollView
				.findViewById(R.id.exchange_phone_num9);
		phone_num1.setOnClickListener(this);
		phone_num2.setOnClickListener(this);
		phone_num3.setOnClickListener(this);
		phone_num4.setOnClickListener(this);
		phone_num5.setOnClickListener(this);
		phone_num6.setOnClickListener(this);
		phone_num7.setOnClickListener(this);
		phone_num8.setOnClickListener(this);
		phone_num9.setOnClickListener(this);

		// Prices by position, from "2" on num1 to "495" on num9; for example, tapping phone_num6
		// puts "100" into value_p.
		phone_num1.setTag("2");
		phone_num2.setTag("13");
		phone_num3.setTag("23");
		phone_num4.setTag("33");
		phone_num5.setTag("50");
		phone_num6.setTag("100");
		phone_num7.setTag("199");	
		phone_num8.setTag("298");
		phone_num9.setTag("495");
		// Appended in num1..num9 order so that listTV.get(i) matches phone_num(i+1) in onClick.
		listTV.add(phone_num1);
		listTV.add(phone_num2);
		listTV.add(phone_num3);
		listTV.add(phone_num4);
		listTV.add(phone_num5);
		listTV.add(phone_num6);
		listTV.add(phone_num7);
		listTV.add(phone_num8);
		listTV.add(phone_num9);
		// phone_num3 is greyed out and made non-clickable after its listener is set, so the
		// disable sticks; the other phone cases in onClick skip it when restoring backgrounds.
		phone_num3.setBackgroundResource(R.drawable.anniu3);	
		phone_num3.setClickable(false);
	
	}
	/**
	 * Binds the nine data buttons of the current page: mb1..mb9 become their texts and mb10..mb18
	 * their price tags, paired by position.
	 */
	public void mb_btnCilck(String mb1,String mb2,String mb3,String mb4,String mb5,String mb6,String mb7,String mb8,String mb9,
			String mb10,String mb11,String mb12,String mb13,String mb14,String mb15,String mb16,String mb17,String mb18){
        mb_num1 = (TextView) scrollView
				.findViewById(R.id.exchange_mb_num1);
        mb_num2 = (TextView) scrollView
				.findViewById(R.id.exchange_mb_num2);
        mb_num3 = (TextView) scrollView
				.findViewById(R.id.exchange_mb_num3);
        mb_num4 = (TextView) scrollView
				.findViewById(R.id.exchange_mb_num4);
        mb_num5 = (TextView) scrollView
				.findViewById(R.id.exchange_mb_num5);
        mb_num6 = (TextView) scrollView
				.findViewById(R.id.exchange_mb_num6);
        mb_num7 = (TextView) scrollView
				.findViewById(R.id.exchange_mb_num7);
        mb_num8 = (TextView) scrollView
				.findViewById(R.id.exchange_mb_num8);
        mb_num9 = (TextView) scrollView
				.findViewById(R.id.exchange_mb_num9);
        // setOnClickListener also makes each button clickable, so this undoes any earlier
        // setClickable(false) from phone_tv or onClick.
        mb_num1.setOnClickListener(this);
        mb_num2.setOnClickListener(this);
        mb_num3.setOnClickListener(this);
        mb_num4.setOnClickListener(this);
        mb_num5.setOnClickListener(this);
        mb_num6.setOnClickListener(this);
        mb_num7.setOnClickListener(this);
        mb_num8.setOnClickListener(this);
        mb_num9.setOnClickListener(this);
        
        mb_num1.setText(mb1);
        mb_num2.setText(mb2);
        mb_num3.setText(mb3);
        mb_num4.setText(mb4);
        mb_num5.setText(mb5);
        mb_num6.setText(mb6);
        mb_num7.setText(mb7);
        mb_num8.setText(mb8);
        mb_num9.setText(mb9);
        
        mb_num1.setTag(mb10);
        mb_num2.setTag(mb11);
        mb_num3.setTag(mb12);
        mb_num4.setTag(mb13);
        mb_num5.setTag(mb14);
        mb_num6.setTag(mb15);
        mb_num7.setTag(mb16);
        mb_num8.setTag(mb17);
        mb_num9.setTag(mb18);
        
        listTV_mb.add(mb_num1);
        listTV_mb.add(mb_num2);
        listTV_mb.add(mb_num3);
        listTV_mb.add(mb_num4);
        listTV_mb.add(mb_num5);
        listTV_mb.add(mb_num6);
        listTV_mb.add(mb_num7);
        listTV_mb.add(mb_num8);
        listTV_mb.add(mb_num9);
		// Only greys out mb_num1; it stays clickable until phone_tv, or a data case in onClick
		// whose label branch disables it, does so.
		mb_num1.setBackgroundResource(R.drawable.anniu3);
	}
	/**
	 * Binds the nine Q buttons of the current page and tags their prices, from "1.5" on num1 to
	 * "500" on num9; unlike on the other pages, no button is disabled.
	 */
	public void q_btnCilck(){
        q_num1 = (TextView) scrollView
				.findViewById(R.id.exchange_q_num1);
        q_num2 = (TextView) scrollView
				.findViewById(R.id.exchange_q_num2);
        q_num3 = (TextView) scrollView
				.findViewById(R.id.exchange_q_num3);
        q_num4 = (TextView) scrollView
				.findViewById(R.id.exchange_q_num4);
        q_num5 = (TextView) scrollView
				.findViewById(R.id.exchange_q_num5);
        q_num6 = (TextView) scrollView
				.findViewById(R.id.exchange_q_num6);
        q_num7 = (TextView) scrollView
				.findViewById(R.id.exchange_q_num7);
        q_num8 = (TextView) scrollView
				.findViewById(R.id.exchange_q_num8);
        q_num9 = (TextView) scrollView
				.findViewById(R.id.exchange_q_num9);
        q_num1.setOnClickListener(this);
        q_num2.setOnClickListener(this);
        q_num3.setOnClickListener(this);
        q_num4.setOnClickListener(this);
        q_num5.setOnClickListener(this);
        q_num6.setOnClickListener(this);
        q_num7.setOnClickListener(this);
        q_num8.setOnClickListener(this);
        q_num9.setOnClickListener(this);
       
       
        q_num1.setTag("1.5");
        q_num2.setTag("10.2");
        q_num3.setTag("20");
        q_num4.setTag("30");
        q_num5.setTag("50");
        q_num6.setTag("100");
        q_num7.setTag("200");
        q_num8.setTag("300");
        q_num9.setTag("500");
      
     
        // Appended in order so that listTV_q.get(i) belongs to q_num(i+1).
        listTV_q.add(q_num1);
        listTV_q.add(q_num2);
        listTV_q.add(q_num3);
        listTV_q.add(q_num4);
        listTV_q.add(q_num5);
        listTV_q.add(q_num6);
        listTV_q.add(q_num7);
        listTV_q.add(q_num8);
        listTV_q.add(q_num9);
	}
	/**
	 * Single dispatcher for all 27 denomination buttons. Each case sets the page's price from the
	 * tag and restyles the page's buttons: anniu for the chosen one, anniu2 for normal ones, and
	 * anniu3 kept on disabled ones. For phone and data it also stores the amount in exmoney.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 流量兑换
		case R.id.exchange_mb_num1:
			// The loop body sets value_m on every pass, always to the same tag, then picks the
			// styling rule from the carrier label in tv_mb.
			for (TextView tv : listTV_mb) {
				value_m.setText(listTV_mb.get(0).getTag().toString());
				// Under the label phone_tv sets for code "3", mb_num1, mb_num2 and mb_num9 stay
				// grey and disabled, and every other unchosen button is reset to normal.
				if(tv_mb.getText().equals("中国电信")){
					mb_num9.setBackgroundResource(R.drawable.anniu3);
					mb_num9.setClickable(false);
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num2.setBackgroundResource(R.drawable.anniu3);		
					mb_num1.setClickable(false);
					mb_num2.setClickable(false);						
					if(!tv.equals(mb_num1)&&!tv.equals(mb_num2)&&!tv.equals(mb_num9)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num1)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num1.getText().toString().replace("M", "");
					}
				}else if(tv_mb.getText().equals("中国移动")||tv_mb.getText().length()==0){
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num1.setClickable(false);
					if(!tv.equals(mb_num1)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num1)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num1.getText().toString().replace("M", "");						
					}
				}else if(tv_mb.getText().equals("中国联通")){
					if(tv.equals(mb_num1)){
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num1.getText().toString().replace("M", "");	
					}
				}else{
					tv.setBackgroundResource(R.drawable.anniu2);
				}
										
			}
			break;

		case R.id.exchange_mb_num2:
			for (TextView tv : listTV_mb) {
				// Under the code "2" label, choosing mb_num2 resets mb_num4, the only other
				// selectable button, to normal; case num4 does the reverse.
				value_m.setText(listTV_mb.get(1).getTag().toString());
				if(tv_mb.getText().equals("中国联通")){
					if (tv.equals(mb_num2)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num2.getText().toString().replace("M", "");
					}else{
						mb_num4.setBackgroundResource(R.drawable.anniu2);
					}
				}else if(tv_mb.getText().equals("中国电信")){
					mb_num9.setBackgroundResource(R.drawable.anniu3);
					mb_num9.setClickable(false);
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num2.setBackgroundResource(R.drawable.anniu3);		
					mb_num1.setClickable(false);
					mb_num2.setClickable(false);		
					if(!tv.equals(mb_num1)&&!tv.equals(mb_num2)&&!tv.equals(mb_num9)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num2)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num2.getText().toString().replace("M", "");
					}
				}else if(tv_mb.getText().equals("中国移动")||tv_mb.getText().length()==0){
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num1.setClickable(false);
					if(!tv.equals(mb_num1)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num2)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num2.getText().toString().replace("M", "");
					}					
				}else{
					tv.setBackgroundResource(R.drawable.anniu2);
				}
										
			}
			break;

		case R.id.exchange_mb_num3:
			for (TextView tv : listTV_mb) {
				value_m.setText(listTV_mb.get(2).getTag().toString());
				if(tv_mb.getText().equals("中国电信")){
					mb_num9.setBackgroundResource(R.drawable.anniu3);
					mb_num9.setClickable(false);
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num2.setBackgroundResource(R.drawable.anniu3);		
					mb_num1.setClickable(false);
					mb_num2.setClickable(false);		
					if(!tv.equals(mb_num1)&&!tv.equals(mb_num2)&&!tv.equals(mb_num9)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num3)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num3.getText().toString().replace("M", "");
					}
				}else if(tv_mb.getText().equals("中国移动")||tv_mb.getText().length()==0){
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num1.setClickable(false);
					if(!tv.equals(mb_num1)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num3)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num3.getText().toString().replace("M", "");
					}					
				}else if(tv_mb.getText().equals("中国联通")){
					if (tv.equals(mb_num3)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num3.getText().toString().replace("M", "");
					}
				}else{
					tv.setBackgroundResource(R.drawable.anniu2);
				}								
									
			}
			break;

		case R.id.exchange_mb_num4:
			for (TextView tv : listTV_mb) {
				value_m.setText(listTV_mb.get(3).getTag().toString());
				if(tv_mb.getText().equals("中国联通")){
					if (tv.equals(mb_num4)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num4.getText().toString().replace("M", "");
					}else{
						mb_num2.setBackgroundResource(R.drawable.anniu2);
					}
				}else if(tv_mb.getText().equals("中国电信")){
					mb_num9.setBackgroundResource(R.drawable.anniu3);
					mb_num9.setClickable(false);
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num2.setBackgroundResource(R.drawable.anniu3);		
					mb_num1.setClickable(false);
					mb_num2.setClickable(false);	
					if(!tv.equals(mb_num1)&&!tv.equals(mb_num2)&&!tv.equals(mb_num9)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num4)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num4.getText().toString().replace("M", "");
					}
				}else if(tv_mb.getText().equals("中国移动")||tv_mb.getText().length()==0){
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num1.setClickable(false);
					if(!tv.equals(mb_num1)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num4)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num4.getText().toString().replace("M", "");
					}					
				}else{
					tv.setBackgroundResource(R.drawable.anniu2);
				}
									
			}
			break;

		case R.id.exchange_mb_num5:
			for (TextView tv : listTV_mb) {
				value_m.setText(listTV_mb.get(4).getTag().toString());
				if(tv_mb.getText().equals("中国电信")){
					mb_num9.setBackgroundResource(R.drawable.anniu3);
					mb_num9.setClickable(false);
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num2.setBackgroundResource(R.drawable.anniu3);		
					mb_num1.setClickable(false);
					mb_num2.setClickable(false);	
					if(!tv.equals(mb_num1)&&!tv.equals(mb_num2)&&!tv.equals(mb_num9)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num5)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num5.getText().toString().replace("M", "");
					}
				}else if(tv_mb.getText().equals("中国移动")||tv_mb.getText().length()==0){
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num1.setClickable(false);
					if(!tv.equals(mb_num1)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num5)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num5.getText().toString().replace("M", "");
					}					
				}else if(tv_mb.getText().equals("中国联通")){
					if (tv.equals(mb_num5)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num5.getText().toString().replace("M", "");
					}
				}else{
					tv.setBackgroundResource(R.drawable.anniu2);
				}								
														
			}
			break;

		case R.id.exchange_mb_num6:
			for (TextView tv : listTV_mb) {
				value_m.setText(listTV_mb.get(5).getTag().toString());
				if(tv_mb.getText().equals("中国电信")){
					mb_num9.setBackgroundResource(R.drawable.anniu3);
					mb_num9.setClickable(false);
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num2.setBackgroundResource(R.drawable.anniu3);		
					mb_num1.setClickable(false);
					mb_num2.setClickable(false);	
					if(!tv.equals(mb_num1)&&!tv.equals(mb_num2)&&!tv.equals(mb_num9)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num6)) {
						tv.setBackgroundResource(R.drawable.anniu);
						// Gigabyte labels are converted to MB: "1G" gives 1 × 1024, stored as
						// "1024".
						int gb =Integer.parseInt(mb_num6.getText().toString().replace("G", ""));
						exmoney = gb*1024+"";
					}
				}else if(tv_mb.getText().equals("中国移动")||tv_mb.getText().length()==0){
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num1.setClickable(false);
					if(!tv.equals(mb_num1)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num6)) {
						tv.setBackgroundResource(R.drawable.anniu);
						int gb =Integer.parseInt(mb_num6.getText().toString().replace("G", ""));
						exmoney = gb*1024+"";
					}					
				}else if(tv_mb.getText().equals("中国联通")){
					if (tv.equals(mb_num6)) {
						tv.setBackgroundResource(R.drawable.anniu);
						int gb =Integer.parseInt(mb_num6.getText().toString().replace("G", ""));
						exmoney = gb*1024+"";
					}
				}else{
					tv.setBackgroundResource(R.drawable.anniu2);
				}								
															
			}
			break;

		case R.id.exchange_mb_num7:
			for (TextView tv : listTV_mb) {
				value_m.setText(listTV_mb.get(6).getTag().toString());
				if(tv_mb.getText().equals("中国电信")){
					mb_num9.setBackgroundResource(R.drawable.anniu3);
					mb_num9.setClickable(false);
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num2.setBackgroundResource(R.drawable.anniu3);		
					mb_num1.setClickable(false);
					mb_num2.setClickable(false);	
					if(!tv.equals(mb_num1)&&!tv.equals(mb_num2)&&!tv.equals(mb_num9)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num7)) {
						tv.setBackgroundResource(R.drawable.anniu);
						exmoney = mb_num7.getText().toString().replace("M", "");
					}
				}else if(tv_mb.getText().equals("中国移动")||tv_mb.getText().length()==0){
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num1.setClickable(false);
					if(!tv.equals(mb_num1)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num7)) {
						tv.setBackgroundResource(R.drawable.anniu);
						// "4G" gives 4 × 1024, stored as "4096".
						int gb =Integer.parseInt(mb_num7.getText().toString().replace("G", ""));
						exmoney = gb*1024+"";
					}					
				}else if(tv_mb.getText().equals("中国联通")){
					if (tv.equals(mb_num7)) {
						tv.setBackgroundResource(R.drawable.anniu);
						int gb =Integer.parseInt(mb_num7.getText().toString().replace("G", ""));
						exmoney = gb*1024+"";
					}
				}else{
					tv.setBackgroundResource(R.drawable.anniu2);
				}								
															
			}
			break;

		case R.id.exchange_mb_num8:
			for (TextView tv : listTV_mb) {
				value_m.setText(listTV_mb.get(7).getTag().toString());
				if(tv_mb.getText().equals("中国电信")){
					mb_num9.setBackgroundResource(R.drawable.anniu3);
					mb_num9.setClickable(false);
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num2.setBackgroundResource(R.drawable.anniu3);		
					mb_num1.setClickable(false);
					mb_num2.setClickable(false);	
					if(!tv.equals(mb_num1)&&!tv.equals(mb_num2)&&!tv.equals(mb_num9)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num8)) {
						tv.setBackgroundResource(R.drawable.anniu);
						int gb =Integer.parseInt(mb_num8.getText().toString().replace("G", ""));
						exmoney = gb*1024+"";
					}
				}else if(tv_mb.getText().equals("中国移动")||tv_mb.getText().length()==0){
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num1.setClickable(false);
					if(!tv.equals(mb_num1)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num8)) {
						tv.setBackgroundResource(R.drawable.anniu);
						// "6G" gives 6 × 1024, stored as "6144".
						int gb =Integer.parseInt(mb_num8.getText().toString().replace("G", ""));
						exmoney = gb*1024+"";
					}					
				}else if(tv_mb.getText().equals("中国联通")){
					if (tv.equals(mb_num8)) {
						tv.setBackgroundResource(R.drawable.anniu);
						int gb =Integer.parseInt(mb_num8.getText().toString().replace("G", ""));
						exmoney = gb*1024+"";
					}
				}else{
					tv.setBackgroundResource(R.drawable.anniu2);
				}								
					
			}
			break;

		case R.id.exchange_mb_num9:
			for (TextView tv : listTV_mb) {
				value_m.setText(listTV_mb.get(8).getTag().toString());
				if(tv_mb.getText().equals("中国电信")){
					mb_num9.setBackgroundResource(R.drawable.anniu3);
					mb_num9.setClickable(false);
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num2.setBackgroundResource(R.drawable.anniu3);		
					mb_num1.setClickable(false);
					mb_num2.setClickable(false);	
					if(!tv.equals(mb_num1)&&!tv.equals(mb_num2)&&!tv.equals(mb_num9)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num9)) {
						tv.setBackgroundResource(R.drawable.anniu);
						int gb =Integer.parseInt(mb_num9.getText().toString().replace("M", ""));
						exmoney = gb*1024+"";
					}
				}else if(tv_mb.getText().equals("中国移动")||tv_mb.getText().length()==0){
					mb_num1.setBackgroundResource(R.drawable.anniu3);
					mb_num1.setClickable(false);
					if(!tv.equals(mb_num1)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}			
					if (tv.equals(mb_num9)) {
						tv.setBackgroundResource(R.drawable.anniu);
						// "11G" gives 11 × 1024, stored as "11264".
						int gb =Integer.parseInt(mb_num9.getText().toString().replace("G", ""));
						exmoney = gb*1024+"";
					}					
				}else if(tv_mb.getText().equals("中国联通")){
					if (tv.equals(mb_num9)) {
						tv.setBackgroundResource(R.drawable.anniu);
						int gb =Integer.parseInt(mb_num9.getText().toString().replace("G", ""));
						exmoney = gb*1024+"";
					}
				}else{
					tv.setBackgroundResource(R.drawable.anniu2);
				}								
																				
			}
			break;
		// 话费兑换
		case R.id.exchange_phone_num1:

			// Phone cases: the chosen button turns anniu, and the others return to anniu2 except
			// phone_num3, which keeps its disabled look. value_p gets the tag, and exmoney gets
			// the text with the currency sign removed.
			for (TextView tv : listTV) {
				if (tv.equals(phone_num1)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_p.setText(listTV.get(0).getTag().toString());
					exmoney = phone_num1.getText().toString().replace("元", "");
				}else {
					if(!tv.equals(phone_num3)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}	
				}
			}
			break;

		case R.id.exchange_phone_num2:
			for (TextView tv : listTV) {
				if (tv.equals(phone_num2)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_p.setText(listTV.get(1).getTag().toString());
					exmoney = phone_num2.getText().toString().replace("元", "");
				}else {
					if(!tv.equals(phone_num3)){
					tv.setBackgroundResource(R.drawable.anniu2);
					}
				}
			}
			break;

		case R.id.exchange_phone_num3:
			for (TextView tv : listTV) {
				if (tv.equals(phone_num3)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_p.setText(listTV.get(2).getTag().toString());
					exmoney = phone_num3.getText().toString().replace("元", "");
				} 
				else {
					tv.setBackgroundResource(R.drawable.anniu2);
				}
			}
			break;

		case R.id.exchange_phone_num4:
			for (TextView tv : listTV) {
				if (tv.equals(phone_num4)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_p.setText(listTV.get(3).getTag().toString());
					exmoney = phone_num4.getText().toString().replace("元", "");
				}else {
					if(!tv.equals(phone_num3)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}	
				}

			}
			break;

		case R.id.exchange_phone_num5:
			for (TextView tv : listTV) {
				if (tv.equals(phone_num5)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_p.setText(listTV.get(4).getTag().toString());
					exmoney = phone_num5.getText().toString().replace("元", "");
				}else {
					if(!tv.equals(phone_num3)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}	
				}

			}
			break;

		case R.id.exchange_phone_num6:
			for (TextView tv : listTV) {
				if (tv.equals(phone_num6)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_p.setText(listTV.get(5).getTag().toString());
					exmoney = phone_num6.getText().toString().replace("元", "");
				}else {
					if(!tv.equals(phone_num3)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}	
				}

			}
			break;
		case R.id.exchange_phone_num7:
			for (TextView tv : listTV) {
				if (tv.equals(phone_num7)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_p.setText(listTV.get(6).getTag().toString());
					exmoney = phone_num7.getText().toString().replace("元", "");
				}else {
					if(!tv.equals(phone_num3)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}	
				}

			}
			break;
		case R.id.exchange_phone_num8:
			for (TextView tv : listTV) {
				if (tv.equals(phone_num8)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_p.setText(listTV.get(7).getTag().toString());
					exmoney = phone_num8.getText().toString().replace("元", "");
				}else {
					if(!tv.equals(phone_num3)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}	
				}

			}
			break;
		case R.id.exchange_phone_num9:
			for (TextView tv : listTV) {
				if (tv.equals(phone_num9)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_p.setText(listTV.get(8).getTag().toString());
					exmoney = phone_num9.getText().toString().replace("元", "");
				}else {
					if(!tv.equals(phone_num3)){
						tv.setBackgroundResource(R.drawable.anniu2);
					}	
				}

			}
			break;
		// Q cases set only value_q and the button styles; since no Q button is disabled, every
		// unchosen one is reset.
		case R.id.exchange_q_num1:
			for (TextView tv : listTV_q) {		
				if (tv.equals(q_num1)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_q.setText(listTV_q.get(0).getTag().toString());
				}else {
					tv.setBackgroundResource(R.drawable.anniu2);
				}
			
			}
			break;
		case R.id.exchange_q_num2:
			for (TextView tv : listTV_q) {
				if (tv.equals(q_num2)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_q.setText(listTV_q.get(1).getTag().toString());
				} else {
					tv.setBackgroundResource(R.drawable.anniu2);
				}
				
			}
			break;
		case R.id.exchange_q_num3:
			for (TextView tv : listTV_q) {
				if (tv.equals(q_num3)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_q.setText(listTV_q.get(2).getTag().toString());
				} else {
					tv.setBackgroundResource(R.drawable.anniu2);
				}
			
			}
			break;
		case R.id.exchange_q_num4:
			for (TextView tv : listTV_q) {
				if (tv.equals(q_num4)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_q.setText(listTV_q.get(3).getTag().toString());
				}else {
					tv.setBackgroundResource(R.drawable.anniu2);
				}
			
			}
			break;
		case R.id.exchange_q_num5:
			for (TextView tv : listTV_q) {
				if (tv.equals(q_num5)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_q.setText(listTV_q.get(4).getTag().toString());
				} else {
					tv.setBackgroundResource(R.drawable.anniu2);
				}
				
			}
			break;
		case R.id.exchange_q_num6:
			for (TextView tv : listTV_q) {
				if (tv.equals(q_num6)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_q.setText(listTV_q.get(5).getTag().toString());
				} else {
					tv.setBackgroundResource(R.drawable.anniu2);
				}
				
			}
			break;
		case R.id.exchange_q_num7:
			for (TextView tv : listTV_q) {
				if (tv.equals(q_num7)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_q.setText(listTV_q.get(6).getTag().toString());
				}else {
					tv.setBackgroundResource(R.drawable.anniu2);
				}
				
			}
			break;
		case R.id.exchange_q_num8:
			for (TextView tv : listTV_q) {
				if (tv.equals(q_num8)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_q.setText(listTV_q.get(7).getTag().toString());
				}else {
					tv.setBackgroundResource(R.drawable.anniu2);
				}
				
			}
			break;
		case R.id.exchange_q_num9:
			for (TextView tv : listTV_q) {
				if (tv.equals(q_num9)) {
					tv.setBackgroundResource(R.drawable.anniu);
					value_q.setText(listTV_q.get(8).getTag().toString());
				}else {
					tv.setBackgroundResource(R.drawable.anniu2);
				}
				
			}
			break;
		}
	}
	
	/**
	 * Reads the LOCKSCREEN entry of the application's manifest meta-data, sent as the source field
	 * of visit records. Returns "" for a null context, a missing meta-data bundle or an unknown
	 * package, and null when the bundle lacks the key, as Bundle.getString does.
	 */
	protected String getMetaValue(Context context) {
		if (context == null) {
			return "";
		}
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != info && null != info.metaData) {
				return info.metaData.getString("LOCKSCREEN");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}


}
