/*
 * Grid tab listing items in progress. onCreateView binds the views and creates one adapter for the
 * life of the view. getData() then checks for a network, reads the stored userName and starts
 * AsyncOneRMBAllProduct with type "1", showing only the spinner meanwhile. Without a network only
 * the retry layout is shown. Its button calls getData() again, as does showing the tab.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.adapter.IndianaMainIngAdapter;
import com.teldaria.lockscreenytfl.async.AsyncOneRMBAllProduct;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

/**
 * 正在进行的Fragment
 * 
 */
public class IndianaMainIng3Fragment extends Fragment implements OnClickListener {
	private GridView main_ing_grid3;
	private View view;
	private IndianaMainIngAdapter adapter;
	private ProgressBar main_ing_load3;
	private String phoneNumber;
	private RelativeLayout main_ing_relative_3;
	private TextView main_ing_goto3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = container;
		view = inflater.inflate(R.layout.fragment_indiana_main_ing3, null);
		findId();
		getData();
		return view;

	}

	private void getData() {
		boolean state = new GetNetworkState().checkNetworkState1(getActivity());
		if (state) {
			SharePreferenceUtil s = new SharePreferenceUtil(getActivity(),
					"userData", Context.MODE_PRIVATE);
			// Read again on every load, so a change of user is picked up without rebuilding the
			// view.
			phoneNumber = s.getString("userName", "");
			s.commit();
			main_ing_load3.setVisibility(View.VISIBLE);
			main_ing_relative_3.setVisibility(View.GONE);
			main_ing_grid3.setVisibility(View.GONE);
			// The grid stays GONE here, and the grid and adapter go in the last two slots. The
			// third and fifth slots are null, which is the reverse of the all-products tab.
			new AsyncOneRMBAllProduct(getActivity(), phoneNumber,
					null, "1", null, main_ing_load3, main_ing_relative_3,main_ing_grid3,adapter).execute();
		} else {
			main_ing_relative_3.setVisibility(View.VISIBLE);
			main_ing_load3.setVisibility(View.GONE);
			main_ing_grid3.setVisibility(View.GONE);
		}
	}

	private void findId() {
		main_ing_grid3 = (GridView) view.findViewById(R.id.main_ing_grid3);
		main_ing_relative_3 = (RelativeLayout) view
				.findViewById(R.id.main_ing_relative_3);
		main_ing_load3 = (ProgressBar) view.findViewById(R.id.main_ing_load3);
		main_ing_goto3 = (TextView) view.findViewById(R.id.main_ing_goto3);
		main_ing_goto3.setOnClickListener(this);
		// Made once per view, so repeated getData calls reuse it until onDestroyView cancels its
		// timers.
		adapter = new IndianaMainIngAdapter(getActivity(),
				main_ing_grid3);
		main_ing_grid3.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_ing_goto3:
			getData();
			break;

		default:
			break;
		}

	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next view gets a new adapter, whose load starts the countdowns again.
		adapter.cancelTimers();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Hiding does nothing here. The adapter's timers are cancelled only in onDestroyView.
			if (view != null) {
				getData();
			}
		} 
	}

}
