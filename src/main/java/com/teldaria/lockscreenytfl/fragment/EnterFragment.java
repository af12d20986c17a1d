/*
 * Login form shown inside the host activity's login_enter_fragment container. The login button
 * reads the phone and password fields. If a network is present and the phone number passes
 * NumberUtil.isMobileNO, it starts AsyncEnter_EnterActivity; otherwise it shows a toast. The
 * forgot-password link swaps the container to a FindPassWordFragment and hides the activity's two
 * header texts. FindPassWordFragment's return button shows them again.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.async.AsyncEnter_EnterActivity;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.NumberUtil;

/**
 * Some views come from this fragment's own layout and others from the host activity. The
 * activity's layout must therefore contain login_enter_fragment, login_enter_logintext and
 * login_enter_entertext, or the later setVisibility calls fail.
 */
public class EnterFragment extends Fragment implements OnClickListener {
	protected TextView fragment_enter_forgetpass;
	protected TextView fragment_enter_enter;
	protected FrameLayout login_enter_fragment;
	protected TextView login_enter_logintext;
	protected TextView login_enter_entertext;
	/**
	 * Created again on every onCreateView, so each login view leads to a fresh recovery form.
	 */
	protected FindPassWordFragment findPassWordFragment;
	protected EditText fragment_enter_userName_edit;
	protected EditText fragment_enter_pass_edit;
	protected String mobile;
	protected String passWord;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_enter_enter, null);
		findId(view);
		initFragment();
		return view;
	}

	private void initFragment() {
		findPassWordFragment = new FindPassWordFragment();

	}

	private void findId(View view) {
		fragment_enter_enter = (TextView) view
				.findViewById(R.id.fragment_enter_enter);
		fragment_enter_enter.setOnClickListener(this);
		fragment_enter_forgetpass = (TextView) view
				.findViewById(R.id.fragment_enter_forgetpass);
		fragment_enter_forgetpass.setOnClickListener(this);
		// These three are looked up on the activity, not on the inflated view, because they live
		// in the host layout. getActivity() is set here since onCreateView runs after the fragment
		// is attached.
		login_enter_fragment = (FrameLayout) getActivity().findViewById(
				R.id.login_enter_fragment);
		login_enter_logintext = (TextView) getActivity().findViewById(
				R.id.login_enter_logintext);
		login_enter_entertext = (TextView) getActivity().findViewById(
				R.id.login_enter_entertext);

		fragment_enter_userName_edit = (EditText) view
				.findViewById(R.id.fragment_enter_userName_edit);
		fragment_enter_pass_edit = (EditText) view
				.findViewById(R.id.fragment_enter_pass_edit);

	}

	private void changeFragment(Fragment fragment) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes this fragment from the container. The user comes back through the
		// EnterFragment that FindPassWordFragment creates, not through this instance.
		ft.replace(R.id.login_enter_fragment, fragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_enter_enter:// 登录
			if (fragment_enter_userName_edit.getText().toString() != null) {
				mobile = fragment_enter_userName_edit.getText().toString();
			}
			if (fragment_enter_pass_edit.getText().toString() != null) {
				passWord = fragment_enter_pass_edit.getText().toString();
			}
			boolean netState = new GetNetworkState()
					.checkNetworkState1(getActivity());
			// The network is checked before the phone format, so with no network only the network
			// toast appears. The password is sent as typed, empty included.
			if (netState) {
				if (NumberUtil.isMobileNO(mobile)) {
					new AsyncEnter_EnterActivity(getActivity(), mobile,
							passWord, 1).execute();
				} else {
					Toast.makeText(getActivity(), "无效的手机号", Toast.LENGTH_LONG)
							.show();
				}

			} else {
				Toast.makeText(getActivity(), "无网络咯，快去设置网络吧",
						Toast.LENGTH_LONG).show();

			}

			break;
		case R.id.fragment_enter_forgetpass:// 忘记密码
			changeFragment(findPassWordFragment);
			// FindPassWordFragment's return case sets these two back to VISIBLE, so the two places
			// must change together.
			login_enter_logintext.setVisibility(View.GONE);
			login_enter_entertext.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}
}
