/*
 * Shows the user's in-progress entries: it reads the stored userName, binds an
 * IndianaMainMineIngAdapter to mine_ing_list and starts AsyncMyIndiana with type "1" to fill it.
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

public class FragmentIndianaMainMineIng extends Fragment {

	protected String phoneNumber;//手机号
	protected ListView mine_ing_list;//我的-进行中列表控件
	protected IndianaMainMineIngAdapter indianaMainMineIngAdapter;//我的-进行中适配器
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_indiana_main_mine_ing, null);
		SharePreferenceUtil s = new SharePreferenceUtil(getActivity(), "userData", Context.MODE_PRIVATE);
		phoneNumber = s.getString("userName", "");
		s.commit();
		// findId must come before TestData, which sets the adapter on mine_ing_list.
		findId(view);
		TestData();
		return view;
	}

	private void findId(View view) {
		
		mine_ing_list = (ListView) view.findViewById(R.id.mine_ing_list);
	}

	protected void TestData() {
		
		indianaMainMineIngAdapter = new IndianaMainMineIngAdapter(getActivity(),mine_ing_list);
		mine_ing_list.setAdapter(indianaMainMineIngAdapter);
		// The adapter goes in the first slot with null in the second; the completed tab uses the
		// second slot with type "2".
		new AsyncMyIndiana(getActivity(), phoneNumber, "1",indianaMainMineIngAdapter,null).execute();
	}
}
