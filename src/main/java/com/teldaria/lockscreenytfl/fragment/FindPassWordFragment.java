/*
 * Password recovery shown in the login container. The user enters a phone number, requests a
 * verification code, then submits the code with a new password. onCreateView records the network
 * type and an entry time. Each code request also records an exit time and sends a usage record,
 * which carries the code stored under pwdCode. The phone number stays in the mobile field between
 * the two steps. The return button swaps a new EnterFragment into the container and shows the
 * activity's two header texts again.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.content.Context;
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
import com.teldaria.lockscreenytfl.async.AsyncCode;
import com.teldaria.lockscreenytfl.async.AsyncFindPas_FindNextActivity;
import com.teldaria.lockscreenytfl.async.AsyncUserRecord;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.NumberUtil;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class FindPassWordFragment extends Fragment implements OnClickListener {
	protected FrameLayout login_enter_fragment;
	protected TextView login_enter_logintext;
	protected TextView login_enter_entertext;
	protected TextView fragment_find_code_get;
	protected EditText fragment_find_code_edit;
	protected EditText fragment_find_newpass_edit;
	protected TextView fragment_find_next;
	protected TextView fragment_find_return;
	protected EnterFragment enterFragment;
	protected EditText frgament_find_mobile_edit;
	/**
	 * These start as empty strings, so a submit before any code request sends an empty phone
	 * number, not null.
	 */
	protected String mobile = "";
	protected String pass = "";
	protected String code = "";
	/**
	 * inTime is set once per view in onCreateView, while outTime is reset on every code request.
	 * All usage records from one view therefore share the same start time.
	 */
	protected String inTime;
	protected String outTime;
	protected String internet;
	protected String adCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find_password, null);
		// The network type is read once here and reused by every usage record from this view.
		internet = new GetInternetType().getCurrentNetType(getActivity());
		inTime = GetTime.getTimess();
		findId(view);
		initFragment();
		return view;

	}

	private void initFragment() {
		enterFragment = new EnterFragment();
	}

	private void findId(View view) {
		fragment_find_code_get = (TextView) view
				.findViewById(R.id.fragment_find_code_get);
		fragment_find_code_get.setOnClickListener(this);
		fragment_find_next = (TextView) view
				.findViewById(R.id.fragment_find_next);
		fragment_find_next.setOnClickListener(this);
		login_enter_fragment = (FrameLayout) getActivity().findViewById(
				R.id.login_enter_fragment);
		login_enter_logintext = (TextView) getActivity().findViewById(
				R.id.login_enter_logintext);
		login_enter_entertext = (TextView) getActivity().findViewById(
				R.id.login_enter_entertext);
		fragment_find_return = (TextView) view
				.findViewById(R.id.fragment_find_return);
		fragment_find_return.setOnClickListener(this);
		frgament_find_mobile_edit = (EditText) view
				.findViewById(R.id.frgament_find_mobile_edit);
		fragment_find_code_edit = (EditText) view
				.findViewById(R.id.fragment_find_code_edit);
		fragment_find_newpass_edit = (EditText) view
				.findViewById(R.id.fragment_find_newpass_edit);

	}

	private void changeFragment(Fragment fragment) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.login_enter_fragment, fragment);
		ft.commit();
	}

	/**
	 * mobile is overwritten before validation, so it changes even when the format is rejected.
	 * AsyncCode starts only for a valid number with a network, and it also receives the code
	 * button.
	 */
	protected void getCode() {
		if (frgament_find_mobile_edit.getText() != null) {
			mobile = frgament_find_mobile_edit.getText().toString();
		}
		if (NumberUtil.isMobileNO(mobile)) {
			boolean netState = new GetNetworkState()
					.checkNetworkState1(getActivity());
			if (netState) {
				new AsyncCode(getActivity(), mobile,fragment_find_code_get).execute();
			} else {
				Toast.makeText(getActivity(), "无网络咯，快去设置网络吧",
						Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(getActivity(), "手机号格式有误！", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_find_code_get:
			getCode();
			// This runs after getCode no matter what getCode decided. A usage record is therefore
			// sent even for a rejected number, as long as a network is present. With no network,
			// both getCode and this branch show a toast.
			outTime = GetTime.getTimess();
			boolean state = new GetNetworkState()
					.checkNetworkState1(getActivity());
			if (state) {
				SharePreferenceUtil spCode = new SharePreferenceUtil(getActivity(), "pwdCode",
						Context.MODE_PRIVATE);
				// Takes whatever is stored under key code in the pwdCode preferences at this
				// moment, or an empty string.
				adCode = spCode.getString("code", "");
				spCode.commit();
				new AsyncUserRecord(getActivity(), "6", inTime, outTime, "3",
						"", AppInfo.getAPPVersion(getActivity()), internet, "",
						adCode).execute();
			} else {
				Toast.makeText(getActivity(), "无网络咯，快去设置网络吧",
						Toast.LENGTH_LONG).show();

			}
			break;
		// mobile is not re-read here. It holds the number from the last code request, or an empty
		// string if none was made. The code and the password go to the task unchecked.
		case R.id.fragment_find_next:// 获取新密码
			if (fragment_find_newpass_edit.getText() != null) {
				pass = fragment_find_newpass_edit.getText().toString();
			}

			if (fragment_find_code_edit.getText() != null) {
				code = fragment_find_code_edit.getText().toString();
			}
			boolean netState = new GetNetworkState()
					.checkNetworkState1(getActivity());
			if (netState) {
				new AsyncFindPas_FindNextActivity(getActivity(), mobile, pass,
						code).execute();
			} else {
				Toast.makeText(getActivity(), "无网络咯，快去设置网络吧",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.fragment_find_return:// 返回登录界面
			// enterFragment was made in onCreateView, so each recovery view returns to a newly
			// built login form.
			changeFragment(enterFragment);
			login_enter_logintext.setVisibility(View.VISIBLE);
			login_enter_entertext.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

}
