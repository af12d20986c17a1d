/*
 * Hosts two fragments in one container and switches between them through two tab labels. Each
 * switch restyles both labels, so the active tab gets the highlighted background and orange text
 * and the other gets the plain background and black text. onCreate builds both fragments, sets up
 * the action bar with this activity as its listener, binds the tabs, and then picks the starting
 * tab from the intent extras. All clicks go through the single onClick switch.
 */
package com.teldaria.lockscreenytfl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.base.MyFragmentActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.fragment.AppTaskFragment;
import com.teldaria.lockscreenytfl.fragment.AppTaskingFragment;

@SuppressLint("ResourceAsColor")
public class AppManageActivity extends MyFragmentActivity implements View.OnClickListener{

	protected ActionBar actionBar;

	protected TextView tv_a;
	protected TextView tv_v;

	/**
	 * Both fragments are created once in initFragment and reused on every switch, so each tab
	 * keeps the same fragment instance.
	 */
	protected AppTaskFragment appTaskFragment;
	private AppTaskingFragment appTaskingFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_manage);
		// The fragments must exist before changeFragment runs below, and initView must run before
		// the tab styling reads tv_a and tv_v.
		initFragment();

		actionBar = (ActionBar) findViewById(R.id.task_bar);

		// Passing this as the listener routes the bar's left image taps into onClick, which
		// handles them in the image_left case.
		actionBar.initActionBar("任务管理", R.drawable.return1, -1,this);

		initView();

		// The tag is read from the key named by the "packageName" extra. "0", "2" or no tag open the
		// first tab, and any other value opens the second. Without extras, the first tab is shown.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String packageName = bundle.getString("packageName");
			String tag = bundle.getString(packageName);
			if (tag == null || tag.equals("0") || tag.equals("2")) {
				changeFragment(appTaskFragment);
				tv_a.setBackgroundResource(R.drawable.appanniu);
				// 0xffDE530B is an opaque ARGB colour, the same highlight colour used in onClick
				// for the active tab.
				tv_a.setTextColor(0xffDE530B);

				tv_v.setBackgroundResource(R.drawable.appanniu2);
				tv_v.setTextColor(getResources().getColor(R.color.black));
			} else {
				changeFragment(appTaskingFragment);
				tv_v.setBackgroundResource(R.drawable.appanniu);
				tv_a.setBackgroundResource(R.drawable.appanniu2);

				tv_v.setTextColor(0xffDE530B);
				tv_a.setTextColor(getResources().getColor(R.color.black));
			}

		} else {
			changeFragment(appTaskFragment);
			tv_a.setBackgroundResource(R.drawable.appanniu);
			tv_a.setTextColor(0xffDE530B);

			tv_v.setBackgroundResource(R.drawable.appanniu2);
			tv_v.setTextColor(getResources().getColor(R.color.black));
		}
	}

	protected void initView() {
		tv_a=(TextView) findViewById(R.id.tv_a);
		tv_v=(TextView) findViewById(R.id.tv_v);

		tv_a.setOnClickListener(this);
		tv_v.setOnClickListener(this);
	}

	private void initFragment() {
		 appTaskFragment = new
				 AppTaskFragment();
		 appTaskingFragment = new AppTaskingFragment();
	}



	/**
	 * replace removes whatever fragment currently sits in fl_task before adding the given one.
	 * Nothing is added to the back stack, so Back closes the activity instead of returning to the
	 * previous tab.
	 */
	private void changeFragment(Fragment fragment) {
		// 1.得到FragmentManager
		FragmentManager fm = getSupportFragmentManager();
		// 2.开始一个事务
		FragmentTransaction ft = fm.beginTransaction();
		// 3.替换布局
		ft.replace(R.id.fl_task, fragment);
		// 4.提交事务
		ft.commit();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// This id comes from the action bar's left image, and the activity finishes with no
			// custom animation.
			case R.id.image_left:
				finish();
				break;

			case R.id.tv_a:

			// This styling duplicates the first-tab branch in onCreate, so a colour or drawable
			// change has to be made in both places.
			changeFragment(appTaskFragment);
			tv_a.setBackgroundResource(R.drawable.appanniu);
			tv_a.setTextColor(0xffDE530B);

			tv_v.setBackgroundResource(R.drawable.appanniu2);
			tv_v.setTextColor(getResources().getColor(R.color.black));

			break;
			case R.id.tv_v:
			// Selecting the second tab swaps the highlight and plain styles between the two
			// labels.
			changeFragment(appTaskingFragment);
			tv_v.setBackgroundResource(R.drawable.appanniu);
			tv_a.setBackgroundResource(R.drawable.appanniu2);

			tv_v.setTextColor(0xffDE530B);
			tv_a.setTextColor(getResources().getColor(R.color.black));
			break;
			default:
				break;
		}
	}

}
