/*
 * List tab of the user's own entries. onCreateView reads the stored userName, binds the views and
 * calls TestData(). TestData() attaches a new adapter and starts AsyncMyIndiana with type "0" when
 * a network is present. Otherwise it shows the empty layout with a toast. Showing the tab runs
 * TestData() again. The empty layout's button opens IndianaMainActivity with name "0" and finishes
 * the current activity.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.IndianaMainActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.adapter.IndianaMainMineIngAdapter;
import com.teldaria.lockscreenytfl.async.AsyncMyIndiana;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

/**
 * “我的夺宝”--“所有”Fragment
 * 
 */
public class IndianaMainMineAllFragment extends Fragment implements
		OnClickListener {
	protected ListView lv_mine_all;
	protected String phoneNumber;
	protected IndianaMainMineIngAdapter adapter;
	protected ProgressBar mine_all_load;
	private View view;
	protected TextView mine_all_goto;
	private RelativeLayout mine_all_relative1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = container;
		view = inflater.inflate(R.layout.fragment_indiana_main_mine_all, null);
		SharePreferenceUtil s = new SharePreferenceUtil(getActivity(),
				"userData", Context.MODE_PRIVATE);
		// Read once per view, unlike the in-progress tab, which reads it on every load. A hide and
		// show reuses this value.
		phoneNumber = s.getString("userName", "");
		s.commit();
		findId();
		TestData();
		return view;
	}

	private void findId() {
		lv_mine_all = (ListView) view.findViewById(R.id.lv_mine_all);
		mine_all_load = (ProgressBar) view.findViewById(R.id.mine_all_load);
		mine_all_goto = (TextView) view.findViewById(R.id.mine_all_goto);
		mine_all_goto.setOnClickListener(this);
		mine_all_relative1 = (RelativeLayout) view
				.findViewById(R.id.mine_all_relative1);
	}

	protected void TestData() {
		// A new adapter on every call, so showing the tab again drops the earlier rows before the
		// task fills the new adapter.
		adapter = new IndianaMainMineIngAdapter(getActivity(), lv_mine_all);
		lv_mine_all.setAdapter(adapter);
		boolean state = new GetNetworkState().checkNetworkState1(getActivity());
		if (state) {
			mine_all_load.setVisibility(View.VISIBLE);
			mine_all_relative1.setVisibility(View.GONE);
			new AsyncMyIndiana(getActivity(), phoneNumber, "0", adapter, null,
					lv_mine_all, mine_all_load, mine_all_relative1, null)
					.execute();
		} else {
			Toast.makeText(getActivity(), "无网络服务,请设置", Toast.LENGTH_SHORT).show();
			mine_all_relative1.setVisibility(View.VISIBLE);
			mine_all_load.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// view is null until onCreateView runs, so a hidden-state change before that does nothing.
		if (view != null) {
			if (!hidden) {
				TestData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_all_goto:
			Intent i = new Intent();
			i.setClass(getActivity(),IndianaMainActivity.class);
			i.putExtra("name", "0");
			// finish() after startActivity removes the current activity from the back stack, so
			// going back from the new screen does not return here.
			getActivity().startActivity(i);
			getActivity().finish();
		break;

		default:
			break;
		}
	}
	
}
