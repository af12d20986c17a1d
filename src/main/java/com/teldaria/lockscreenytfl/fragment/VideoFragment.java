/*
 * Inflates and returns the fragment_video layout, with no parent, as this fragment's view.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldaria.lockscreenytfl.R;

public class VideoFragment extends Fragment {

	protected View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view holds the container only until the next line replaces it with the inflated layout.
		view = container;
		view = inflater.inflate(R.layout.fragment_video, null);
		return view;
	}

}
