/*
 * Shows the user's completed entries: it reads the stored userName, binds an
 * IndianaMainMineCompletedAdapter to the list and starts AsyncMyIndiana with type "2" to fill it.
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
import com.teldaria.lockscreenytfl.adapter.IndianaMainMineCompletedAdapter;
import com.teldaria.lockscreenytfl.async.AsyncMyIndiana;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class FragmentIndianaMainMineCompleted extends Fragment {
	
	protected String phoneNumber;//手机号
	protected ListView lv_mine_all;//我的全部列表控件
	protected IndianaMainMineCompletedAdapter adapter;//完成
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_indiana_main_mine_completed, null);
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
		
		adapter = new IndianaMainMineCompletedAdapter(getActivity(),lv_mine_all);
		lv_mine_all.setAdapter(adapter);
		// The completed adapter goes in the second slot with null in the first, the reverse of the
		// all and in-progress tabs.
		new AsyncMyIndiana(getActivity(), phoneNumber, "2",null,adapter).execute();
	}
	
}
