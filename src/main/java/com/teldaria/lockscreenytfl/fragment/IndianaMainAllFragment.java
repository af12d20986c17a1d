/*
 * Product grid tab with a rotating winner banner. onCreateView reads the stored userName, binds
 * the views, and builds the banner timer and handler in Task(). TestData() then attaches a new
 * adapter, starts AsyncOneRMBAllProduct with type "0" when a network is present, and schedules the
 * timer. Each tick posts message 1 to handler1, which shows the next entry of the static
 * AsyncOneRMBAllProduct.list2 in main_all_auto. Task() must run before TestData(), because
 * TestData schedules only when timer1 exists.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.adapter.IndianaMainAllAdapter1;
import com.teldaria.lockscreenytfl.async.AsyncOneRMBAllProduct;
import com.teldaria.lockscreenytfl.custom.AutoTextView;
import com.teldaria.lockscreenytfl.entity.IndianaMainIngEntity1;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IndianaMainAllFragment extends Fragment implements OnClickListener{
	protected String phoneNumber;
	protected GridView lv_main_all;
	protected IndianaMainAllAdapter1 indianaMainAllAdapter;
	protected ProgressBar main_all_load;
	protected TextView main_all_refresh;
	/**
	 * A cancelled java.util.Timer cannot take new tasks, and a TimerTask cannot be scheduled
	 * twice. Task() therefore replaces both together.
	 */
	protected Timer timer1;
	protected TimerTask task1;
	protected Handler handler1;
	protected AutoTextView main_all_auto;
	private RelativeLayout main_all_relative1;
	private View view;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = container;
		view = inflater.inflate(R.layout.fragment_indiana_main_all1, null);
		SharePreferenceUtil s = new SharePreferenceUtil(getActivity(),
				"userData", Context.MODE_PRIVATE);
		// Empty when no user is stored. The value is passed to the load task unchanged.
		phoneNumber = s.getString("userName", "");
		s.commit();

		findId();

		Task();
		TestData();
		return view;
	}

	protected void findId() {
		lv_main_all = (GridView) view.findViewById(R.id.lv_main_all);
		main_all_load = (ProgressBar) view.findViewById(R.id.main_all_load);
		main_all_refresh = (TextView) view.findViewById(R.id.main_all_refresh);
		main_all_refresh.setOnClickListener(this);
		main_all_relative1 = (RelativeLayout) view.findViewById(R.id.main_all_relative1);
		main_all_auto = (AutoTextView) view.findViewById(R.id.main_all_auto);
		
	}

	protected void TestData() {
		// Each call makes a new adapter, so a re-show starts from an empty grid. The refresh
		// button reuses this adapter instead.
		indianaMainAllAdapter = new IndianaMainAllAdapter1(getActivity(),
				lv_main_all);
		lv_main_all.setAdapter(indianaMainAllAdapter);
		boolean state = new GetNetworkState().checkNetworkState1(getActivity());
		if (state) {
			main_all_load.setVisibility(View.VISIBLE);
			main_all_relative1.setVisibility(View.GONE);
			// This tab passes its adapter and grid in the third and fifth slots and null in the
			// last two. IndianaMainIng3Fragment fills the slots the other way round.
			new AsyncOneRMBAllProduct(getActivity(), phoneNumber,indianaMainAllAdapter, "0", lv_main_all,main_all_load, main_all_relative1,null,null).execute();
		} else {
			Toast.makeText(getActivity(), "无网络服务,请设置", Toast.LENGTH_SHORT).show();
			main_all_load.setVisibility(View.GONE);
			main_all_relative1.setVisibility(View.VISIBLE);
		}
		
		// The first tick comes at once, then every 3000 ms. A hide cancels timer1, and showing
		// again makes a new one before this runs.
		if (timer1 != null) {
			timer1.schedule(task1, 0, 3000);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_all_refresh://重新刷新页面
			// The spinner is shown before the network check and hidden again in the no-network
			// branch.
			main_all_load.setVisibility(View.VISIBLE);
			main_all_relative1.setVisibility(View.GONE);
			boolean state = new GetNetworkState().checkNetworkState1(getActivity());
			if (state){
				new AsyncOneRMBAllProduct(getActivity(), phoneNumber,indianaMainAllAdapter, "0", lv_main_all,main_all_load, main_all_relative1,null,null).execute();
			}else{
				Toast.makeText(getActivity(), "无网络服务,请设置", Toast.LENGTH_LONG).show();
				main_all_load.setVisibility(View.GONE);
				main_all_relative1.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The field outlives Task() calls and view re-creation, so the banner continues from the last
	 * shown entry.
	 */
	private int bannerIndex=0;
	protected void Task() {
		// A tab restored hidden still runs the timer of its view; showing it makes a new one.
		if (timer1 != null) {
			timer1.cancel();
		}
		timer1 = new Timer();
		task1 = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				// Timer threads must not touch views. The tick is therefore forwarded to handler1,
				// which runs on the thread that created it, here the main thread.
				handler1.sendMessage(message);
			}
		};
		handler1 = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// The list is shared statically with the load task. Until it has entries, a
					// tick changes nothing.
					List<IndianaMainIngEntity1> list = AsyncOneRMBAllProduct.list2;
					int sise = list.size();
					if(sise>0){
						IndianaMainIngEntity1 ime1 = list.get(bannerIndex);
						// bannerIndex wraps around the list. With 3 entries it goes 0, 1, 2, 0.
						if (bannerIndex==sise-1) {
							bannerIndex=0;
						}else {
							bannerIndex++;
						}
						// Entries with an empty open time are skipped, but bannerIndex has already
						// advanced past them.
						if (ime1.getOpenTime().length()>0) {
							main_all_auto.next();
							String mobile = ime1.getWinner();
							// The middle four characters are masked, so a winner of 12345678901
							// becomes 123****8901. The winner string needs at least 11 characters
							// for substring(7, 11).
							String temp = mobile.substring(3, 7);
							String temp1 = temp.replace(temp, "****");
							String temp2 = mobile.substring(0,3)+temp1+mobile.substring(7,11);
							String temp3 = ime1.getOpenTime();
							// substring(0, 6) needs an open time of at least six characters.
							String temp4 = temp3.substring(0,6);
							temp3.replace(temp4, "");
							main_all_auto.setText("恭喜"+temp2+ "获得"+ime1.getTitle());
						}
					}
				}
				super.handleMessage(msg);
			}

		};
	}
/**
 * 界面隐藏时取消定时器
 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// view is null before the first onCreateView. This check keeps Task and TestData away
			// from unbound views.
			if (view != null) {
				Task();
				TestData();
			}
		} else {
			if (timer1 != null) {
				timer1.cancel();
				// purge drops the cancelled tasks. Setting timer1 to null makes TestData skip
				// scheduling until Task() builds a new timer.
				timer1.purge();
				timer1 = null;
			}
			if (task1 != null) {
				task1.cancel();
			}
		}	
	}

	/**
	 * The banner's timer ends with the view; a new view makes a new one.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (timer1 != null) {
			// task1 is left alone here, since it cannot run once its Timer is cancelled.
			timer1.cancel();
			timer1 = null;
		}
	}
}
