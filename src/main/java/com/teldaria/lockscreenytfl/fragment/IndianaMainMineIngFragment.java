/*
 * Loads a list for the phone number stored under "userName" in "userData" through an
 * AsyncMyIndiana task started with "1". The task is handed the adapter, list, progress bar and
 * main_ing_relative1 layout. onCreateView binds the views and loads once, and onHiddenChanged
 * loads again whenever the parent shows this tab. Without network only a toast and the relative1
 * layout appear. The goto text view leaves for IndianaMainActivity with "name" set to "0" and
 * finishes the host.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.IndianaMainActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.adapter.IndianaMainMineIngAdapter;
import com.teldaria.lockscreenytfl.async.AsyncMyIndiana;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class IndianaMainMineIngFragment
  extends Fragment
  implements View.OnClickListener
{
  protected ListView mine_ing_list;
  protected TextView mine_ing_goto;
  protected ProgressBar mine_ing_load;
  protected IndianaMainMineIngAdapter indianaMainMineIngAdapter;
  private View view;
  private RelativeLayout main_ing_relative1;
  protected String phoneNumber;
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.view = container;
    this.view = inflater.inflate(R.layout.fragment_indiana_main_mine_ing, null);
    SharePreferenceUtil s = new SharePreferenceUtil(getActivity(), "userData", Context.MODE_PRIVATE);
    // An empty string is used when no number is stored, and it is sent to the request unchanged.
    this.phoneNumber = s.getString("userName", "");
    s.commit();
    // findId fills the fields that TestData dereferences, so it must run first.
    findId();
    TestData();
    return this.view;
  }
  private void findId()
  {
    this.mine_ing_list = ((ListView)this.view.findViewById(R.id.mine_ing_list));
    this.mine_ing_load = ((ProgressBar)this.view.findViewById(R.id.mine_ing_load));
    this.mine_ing_goto = ((TextView)this.view.findViewById(R.id.mine_ing_goto));
    this.mine_ing_goto.setOnClickListener(this);
    this.main_ing_relative1 = ((RelativeLayout)this.view.findViewById(R.id.main_ing_relative1));
  }
  protected void TestData()
  {
      // Each call replaces the adapter, so a reload never reuses the adapter of an earlier
      // request.
      this.indianaMainMineIngAdapter = new IndianaMainMineIngAdapter(getActivity(), this.mine_ing_list);
      this.mine_ing_list.setAdapter(this.indianaMainMineIngAdapter);
      if (new GetNetworkState().checkNetworkState1(getActivity()))
      {
          this.mine_ing_load.setVisibility(View.VISIBLE);
          this.main_ing_relative1.setVisibility(View.GONE);
          // This adapter goes in the fourth argument with null in the fifth, the reverse of the
          // completed tab, which passes "2".
          new AsyncMyIndiana(getActivity(), this.phoneNumber, "1", this.indianaMainMineIngAdapter, null, this.mine_ing_list, this.mine_ing_load, this.main_ing_relative1, null).execute();
      }
      else
      {
          Toast.makeText(getActivity(), "无网络服务,请设置", Toast.LENGTH_SHORT).show();
          this.mine_ing_load.setVisibility(View.GONE);
          this.main_ing_relative1.setVisibility(View.VISIBLE);
      }
  }

  public void onHiddenChanged(boolean hidden)
  {
    // The view check skips calls made before onCreateView. When the parent shows this tab, hidden
    // is false and the list reloads.
    if ((this.view != null) && (!hidden)) {
      TestData();
    }
  }
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.mine_ing_goto: 
      Intent i = new Intent();
      i.setClass(getActivity(), IndianaMainActivity.class);
      i.putExtra("name", "0");
      getActivity().startActivity(i);
      // finish runs after startActivity, so the host activity is replaced rather than kept behind
      // IndianaMainActivity.
      getActivity().finish();
      break;
    }
  }
}
