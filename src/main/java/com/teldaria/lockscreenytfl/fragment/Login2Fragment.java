/*
 * Second login step: collects a password and, when AsyncCode.isFlag is "0", an invite code, then
 * sends them with the mobile number saved by Login1Fragment. The invite row
 * (fragment_login_texttttt and fragment_login_relative4) is shown or hidden once in findId. A
 * later change to the flag is therefore not reflected until the view is rebuilt. The next button
 * reads "userName" from the "Login" preferences and, with network, starts
 * AsyncLogin_LoginNextActivity. The return button swaps a fresh Login1Fragment into the activity's
 * login_enter_fragment container.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.async.AsyncCode;
import com.teldaria.lockscreenytfl.async.AsyncLogin_LoginNextActivity;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class Login2Fragment
        extends Fragment
        implements View.OnClickListener
{
    protected FrameLayout login_enter_fragment;
    protected TextView fragment_login_return;
    protected TextView fragment_login_next1;
    protected EditText fragment_login_pass_edit;
    protected EditText fragment_login_inviteCode;
    private RelativeLayout fragment_login_relative4;
    protected TextView fragment_login_texttttt;
    /**
     * Built anew in every onCreateView, so returning shows a new first step whose mobile and code
     * fields start unset.
     */
    protected Login1Fragment login1Fragment;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_login_enter_login2, null);
        findId(view);
        initFragment();
        return view;
    }
    private void initFragment()
    {
        this.login1Fragment = new Login1Fragment();
    }

    private void findId(View view)
    {
        this.fragment_login_return = ((TextView)view.findViewById(R.id.fragment_login_return));
        this.fragment_login_return.setOnClickListener(this);
        // Looked up in the host activity, since the container is part of its layout and not of
        // this fragment's view.
        this.login_enter_fragment = ((FrameLayout)getActivity().findViewById(R.id.login_enter_fragment));
        this.fragment_login_pass_edit = ((EditText)view.findViewById(R.id.fragment_login_pass_edit));
        this.fragment_login_inviteCode = ((EditText)view.findViewById(R.id.fragment_login_inviteCode));
        this.fragment_login_next1 = ((TextView)view.findViewById(R.id.fragment_login_next1));
        this.fragment_login_next1.setOnClickListener(this);
        this.fragment_login_relative4 = ((RelativeLayout)view.findViewById(R.id.fragment_login_relative4));
        this.fragment_login_texttttt = ((TextView)view.findViewById(R.id.fragment_login_texttttt));
        // AsyncCode.isFlag must be non-null before this view is created, because equals is called
        // on it. Only the exact value "0" shows the invite row; any other value hides it.
        if (AsyncCode.isFlag.equals("0"))
        {
            this.fragment_login_texttttt.setVisibility(View.VISIBLE);
            this.fragment_login_relative4.setVisibility(View.VISIBLE);
        }
        else
        {
            this.fragment_login_texttttt.setVisibility(View.GONE);
            this.fragment_login_relative4.setVisibility(View.GONE);
        }
    }

    /**
     * replace drops this fragment from the container without a back-stack entry, so Back does not
     * return to the second step.
     */
    private void changeFragment(Fragment fragment)
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.login_enter_fragment, fragment);
        ft.commit();
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fragment_login_return:
                changeFragment(this.login1Fragment);
                break;
            case R.id.fragment_login_next1:
                SharePreferenceUtil sp = new SharePreferenceUtil(getActivity(), "Login", Context.MODE_PRIVATE);
                // Falls back to an empty string when Login1Fragment stored nothing under the key,
                // and the request is still sent with it.
                String mobile = sp.getString("userName", "");
                sp.commit();

                String password = "";
                if (this.fragment_login_pass_edit.getText().toString() != null) {
                    password = this.fragment_login_pass_edit.getText().toString();
                }
                // The invite code is read and sent even when its row was hidden because
                // AsyncCode.isFlag was not "0".
                String inviteCode = "";
                if (this.fragment_login_inviteCode.getText() != null) {
                    inviteCode = this.fragment_login_inviteCode.getText().toString();
                }
                // Without network only a toast appears and nothing is sent; the entered fields
                // stay as they are.
                if (new GetNetworkState().checkNetworkState1(getActivity())) {
                    // The argument order is mobile, password, AsyncCode.rend (the code matched in
                    // Login1Fragment), the AppInfo.getMetaValue result, then the invite code.
                    new AsyncLogin_LoginNextActivity(getActivity(), mobile, password, AsyncCode.rend, AppInfo.getMetaValue(getActivity()), inviteCode).execute();
                } else {
                    Toast.makeText(getActivity(), "没有网咯，快去设置网络吧", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
