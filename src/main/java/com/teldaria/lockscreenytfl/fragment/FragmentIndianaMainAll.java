/*
 * Shows the list of all products: it reads the stored userName as the phone number, finds the
 * ListView, attaches an empty IndianaMainAllAdapter and starts AsyncOneRMBAllProduct with type "0"
 * to fill it.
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
import com.teldaria.lockscreenytfl.adapter.IndianaMainAllAdapter;
import com.teldaria.lockscreenytfl.async.AsyncOneRMBAllProduct;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class FragmentIndianaMainAll extends Fragment {
	
	protected String phoneNumber;//用户账号
	protected ListView lv_main_all;//全部列表控件

	protected IndianaMainAllAdapter indianaMainAllAdapter;//全部适配器
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_indiana_main_all, null);
		SharePreferenceUtil s = new SharePreferenceUtil(getActivity(), "userData", Context.MODE_PRIVATE);
		phoneNumber = s.getString("userName", "");
		s.commit();
		// findId must run first, because TestData passes lv_main_all to the adapter and sets the
		// adapter on it.
		findId(view);
		TestData();
		return view;
	}

	protected void findId(View view) {
		
		lv_main_all = (ListView) view.findViewById(R.id.lv_main_all);
	}

	protected void TestData() {
		
		indianaMainAllAdapter = new IndianaMainAllAdapter(getActivity(),lv_main_all);
		lv_main_all.setAdapter(indianaMainAllAdapter);
		// The adapter goes in the first adapter slot with null in the second; the in-progress
		// fragment does the reverse with type "1".
		new AsyncOneRMBAllProduct(getActivity(), phoneNumber, indianaMainAllAdapter, null, "0").execute();
	}
}
