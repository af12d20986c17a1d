/*
 * First login step: reads a mobile number, requests a code, and checks the typed code before
 * moving on. getCode validates the number with NumberUtil.isMobileNO and, when there is network,
 * starts AsyncIsLogin_LoginActivity. It passes the number, AppInfo.getMetaValue and the code
 * button. checkCode compares the typed code with the static AsyncCode.rend, stores the number
 * under "userName" in the "Login" preferences and swaps in Login2Fragment, which reads that number
 * back. The mobile field is set only in getCode, so checkCode depends on getCode having run first.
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
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.async.AsyncCode;
import com.teldaria.lockscreenytfl.async.AsyncIsLogin_LoginActivity;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.NumberUtil;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class Login1Fragment
  extends Fragment
  implements View.OnClickListener
{
  protected FrameLayout login_enter_fragment;
  protected TextView fragment_login_next;
  protected TextView fragment_login_code_get;
  protected EditText frgament_login_mobile_edit;
  protected EditText fragment_login_code_edit;
  protected String mobile;
  protected String code;
  /**
   * Created anew in every onCreateView, so each visit to this step hands over a fresh second step.
   */
  protected Login2Fragment login2Fragment;
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
      View view = inflater.inflate(R.layout.fragment_login_enter_login1, null);
      findId(view);
      initFragment();
      return view;
  }

  private void initFragment()
  {
      this.login2Fragment = new Login2Fragment();
  }

  private void findId(View view)
  {
      this.fragment_login_next = ((TextView)view.findViewById(R.id.fragment_login_next));
      this.fragment_login_next.setOnClickListener(this);
      this.fragment_login_code_get = ((TextView)view.findViewById(R.id.fragment_login_code_get));
      this.fragment_login_code_get.setOnClickListener(this);
      // The container belongs to the host activity's layout, so it is looked up through
      // getActivity rather than in this fragment's view.
      this.login_enter_fragment = ((FrameLayout)getActivity().findViewById(R.id.login_enter_fragment));
      this.frgament_login_mobile_edit = ((EditText)view.findViewById(R.id.frgament_login_mobile_edit));
      this.fragment_login_code_edit = ((EditText)view.findViewById(R.id.fragment_login_code_edit));
      this.fragment_login_code_get = ((TextView)view.findViewById(R.id.fragment_login_code_get));
  }

  /**
   * replace removes whatever sits in login_enter_fragment, this fragment included. No back-stack
   * entry is added, so Back does not return to this step.
   */
  private void changeFragment(Fragment fragment)
  {
      FragmentManager fm = getActivity().getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.replace(R.id.login_enter_fragment, fragment);
      ft.commit();
  }
  protected void getCode()
  {
      this.mobile = this.frgament_login_mobile_edit.getText().toString();
      // The format check comes before the network check, so a badly formatted number gets its own
      // toast even when offline.
      if (NumberUtil.isMobileNO(this.mobile))
      {
          if (new GetNetworkState().checkNetworkState1(getActivity())) {
              // The code button is handed to the task along with the number and the value from
              // AppInfo.getMetaValue.
              new AsyncIsLogin_LoginActivity(getActivity(), this.mobile, AppInfo.getMetaValue(getActivity()), this.fragment_login_code_get).execute();
          } else {
              Toast.makeText(getActivity(), "无网络呦，快去设置网络吧", Toast.LENGTH_LONG).show();
          }
      }
      else {
          Toast.makeText(getActivity(), "手机号格式有误！", Toast.LENGTH_LONG).show();
      }
  }
  protected void checkCode() {
      this.code = this.fragment_login_code_edit.getText().toString();
      // equals on the typed text against AsyncCode.rend: when rend is null the result is false, so
      // this step cannot pass before a code is held there.
      if (this.code.equals(AsyncCode.rend))
      {
          SharePreferenceUtil sp = new SharePreferenceUtil(getActivity(), "Login", Context.MODE_PRIVATE);
          // Login2Fragment reads this key back from the same "Login" file when it sends the final
          // request. If getCode never ran, mobile is still null here.
          sp.put("userName", this.mobile);
          sp.commit();
          changeFragment(this.login2Fragment);
      }
      else
      {
          Toast.makeText(getActivity(), "验证码有误,请重新输入", Toast.LENGTH_LONG).show();
      }
  }
  @Override
  public void onClick(View v)
  {
      switch (v.getId())
      {
          // The next button only checks the code; getting a code is the separate button below.
          case R.id.fragment_login_next:
              checkCode();
              break;
          case R.id.fragment_login_code_get:
              getCode();
              break;
      }
  }
}
