/*
 * Shows all of the user's own entries: it reads the stored userName, binds an
 * IndianaMainMineIngAdapter to lv_mine_all and starts AsyncMyIndiana with type "0" to fill it.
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
import com.teldaria.lockscreenytfl.adapter.IndianaMainMineIngAdapter;
import com.teldaria.lockscreenytfl.async.AsyncMyIndiana;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class FragmentIndianaMainMineAll extends Fragment {
	
	protected String phoneNumber;//手机号
	protected ListView lv_mine_all;//我的全部列表控件
	protected IndianaMainMineIngAdapter adapter;//进行中适配器
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_indiana_main_mine_all, null);
		SharePreferenceUtil s = new SharePreferenceUtil(getActivity(), "userData", Context.MODE_PRIVATE);
		phoneNumber = s.getString("userName", "");
		s.commit();
		// findId must come before TestData, which sets the adapter on lv_mine_all.
		findId(view);
		TestData();
		return view;
	}

	private void findId(View view) {
		
		lv_mine_all = (ListView) view.findViewById(R.id.lv_mine_all);
	}

	protected void TestData() {
		
		adapter = new IndianaMainMineIngAdapter(getActivity(),lv_mine_all);
		lv_mine_all.setAdapter(adapter);
		// The in-progress adapter type goes in the first adapter slot with null in the second, as
		// in the in-progress tab, which uses type "1".
		new AsyncMyIndiana(getActivity(), phoneNumber, "0",adapter,null).execute();
	}
}
