/*
 * Hosts the three "mine" tabs: all, in progress and completed. Each onCreateView makes new child
 * fragments, shows the in-progress one and marks its tab as selected. A tab click replaces the
 * content of R.id.fl_mine with the matching fragment. It also gives that tab its "2" background
 * and the other two tabs their "1" backgrounds.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;

public class FragmentIndianaMainMine extends Fragment implements View.OnClickListener{

	protected TextView tv_mine_1, tv_mine_2, tv_mine_3;
	protected FragmentIndianaMainMineAll fragmentIndianaMainMineAll;
	protected FragmentIndianaMainMineIng fragmentIndianaMainMineIng;
	protected FragmentIndianaMainMineCompleted fragmentIndianaMainMineCompleted;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_indiana_main_mine, null);
		findId(view);
		// The fragments must exist before changeFragment is called, and this runs on every
		// onCreateView, so a recreated view gets new tab fragments.
		initFragment();
		changeFragment(fragmentIndianaMainMineIng);
		// The in-progress tab starts as selected, matching the fragment shown above.
		tv_mine_2.setBackgroundResource(R.drawable.proceed2);
		return view;
	}

	protected void findId(View view) {
		
		tv_mine_1 = (TextView) view.findViewById(R.id.tv_mine_1);
		tv_mine_1.setOnClickListener(this);
		tv_mine_2 = (TextView) view.findViewById(R.id.tv_mine_2);
		tv_mine_2.setOnClickListener(this);
		tv_mine_3 = (TextView) view.findViewById(R.id.tv_mine_3);
		tv_mine_3.setOnClickListener(this);
	}
	/**
	 * 初始化Fragment
	 * */
	private void initFragment() {
		fragmentIndianaMainMineAll = new FragmentIndianaMainMineAll();
		fragmentIndianaMainMineIng = new FragmentIndianaMainMineIng();
		fragmentIndianaMainMineCompleted = new FragmentIndianaMainMineCompleted();
	}
	/**
	 * 调用FragmentManager来实现Fragment的转换
	 * @param target
	 */
	private void changeFragment(Fragment target) {
		// Uses the activity's fragment manager, not a child manager; commit schedules the replace
		// instead of running it at once.
		FragmentManager fManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fTransaction = fManager.beginTransaction();
		fTransaction.replace(R.id.fl_mine, target);
		fTransaction.commit();
	}
	@Override
	public void onClick(View v) {
		// Each case sets all three backgrounds, so only one tab looks selected after any click.
		switch (v.getId()) {
		case R.id.tv_mine_1:
			changeFragment(fragmentIndianaMainMineAll);
			tv_mine_1.setBackgroundResource(R.drawable.all2);
			tv_mine_2.setBackgroundResource(R.drawable.proceed1);
			tv_mine_3.setBackgroundResource(R.drawable.jiexiao1);
			break;
		case R.id.tv_mine_2:
			changeFragment(fragmentIndianaMainMineIng);
			tv_mine_1.setBackgroundResource(R.drawable.all1);
			tv_mine_2.setBackgroundResource(R.drawable.proceed2);
			tv_mine_3.setBackgroundResource(R.drawable.jiexiao1);
			break;
		case R.id.tv_mine_3:
			changeFragment(fragmentIndianaMainMineCompleted);
			tv_mine_1.setBackgroundResource(R.drawable.all1);
			tv_mine_2.setBackgroundResource(R.drawable.proceed1);
			tv_mine_3.setBackgroundResource(R.drawable.jiexiao2);
			break;
		}
	}
}
