/*
 * Shows the in-progress products list: it reads the stored userName, binds an
 * IndianaMainIngAdapter to the ListView and starts AsyncOneRMBAllProduct with type "1" to fill it.
 * When the view is destroyed, the adapter's countdown timers are cancelled.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.adapter.IndianaMainIngAdapter;
import com.teldaria.lockscreenytfl.async.AsyncOneRMBAllProduct;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class FragmentIndianaMainIng extends Fragment {

	protected String phoneNumber;//手机号
	protected ListView lv_main_ing;//进行中列表控件
	protected IndianaMainIngAdapter indianaMainIngAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_indiana_main_ing, null);
		SharePreferenceUtil s = new SharePreferenceUtil(getActivity(), "userData", Context.MODE_PRIVATE);
		phoneNumber = s.getString("userName", "");
		s.commit();
		findId(view);
		// findId must come before TestData, which uses lv_main_ing.
		TestData();
		return view;
	}

	protected void findId(View view) {
		
		lv_main_ing = (ListView) view.findViewById(R.id.lv_main_ing);
	}

	protected void TestData() {
		
		indianaMainIngAdapter = new IndianaMainIngAdapter(getActivity(),lv_main_ing);
		lv_main_ing.setAdapter(indianaMainIngAdapter);
		// Here the adapter goes in the second slot and the first is null, the reverse of the
		// all-products fragment.
		new AsyncOneRMBAllProduct(getActivity(), phoneNumber, null, indianaMainIngAdapter, "1").execute();
	}

	/**
	 * indianaMainIngAdapter is assigned in onCreateView, so it is set whenever a view was created.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next view gets a new adapter, whose load starts the countdowns again.
		indianaMainIngAdapter.cancelTimers();
	}

}
