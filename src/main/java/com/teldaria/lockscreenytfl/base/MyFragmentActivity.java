/*
 * Keeps every screen built on this class in a static list from onCreate to onDestroy, so
 * finishAll() on any one of them closes them all.
 */
package com.teldaria.lockscreenytfl.base;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens. Every live screen of the app is kept in one registry, so that finishAll()
 * closes them all.
 */
public class MyFragmentActivity extends FragmentActivity {

	private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ACTIVITIES.add(this);
	}

	@Override
	protected void onDestroy() {
		ACTIVITIES.remove(this);
		super.onDestroy();
	}

	public void finishAll() {
		// Loops over a copy, so removals made by onDestroy cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(ACTIVITIES)) {
			activity.finish();
		}
		finish();
	}
}
