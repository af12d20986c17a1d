/*
 * Loads a list in this fragment's layout for the phone number stored under "userName" in the
 * "userData" preferences. The list is filled by an AsyncMyIndiana task started with "2", which
 * gets the adapter, list, progress bar and mine_completed_relative1 layout. onCreateView inflates
 * the layout, reads the number, binds the views and loads once. onHiddenChanged loads again each
 * time the parent shows this tab. Without network only a toast and the relative1 layout appear,
 * and the goto text view leaves for IndianaMainActivity.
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
import com.teldaria.lockscreenytfl.adapter.IndianaMainMineCompletedAdapter;
import com.teldaria.lockscreenytfl.async.AsyncMyIndiana;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class IndianaMainMineCompletedFragment
        extends Fragment
        implements View.OnClickListener {
    private View view;
    protected ListView lv_mine_all;
    protected IndianaMainMineCompletedAdapter adapter;
    protected String phoneNumber;
    private RelativeLayout mine_completed_relative1;
    protected ProgressBar mine_completed_load;
    protected TextView mine_completed_goto;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.view = container;
        this.view = inflater.inflate(R.layout.fragment_indiana_main_mine_completed, null);
        SharePreferenceUtil s = new SharePreferenceUtil(getActivity(), "userData", Context.MODE_PRIVATE);
        // The number falls back to an empty string when nothing is stored, and that value is still
        // passed to the request below.
        this.phoneNumber = s.getString("userName", "");
        s.commit();
        // findId must run before TestData, which dereferences the list, progress bar and layout
        // fields it assigns.
        findId();
        TestData();
        return this.view;
    }
    private void findId()
    {
        this.lv_mine_all = ((ListView)this.view.findViewById(R.id.lv_mine_all));
        this.mine_completed_load = ((ProgressBar)this.view.findViewById(R.id.mine_completed_load));
        this.mine_completed_goto = ((TextView)this.view.findViewById(R.id.mine_completed_goto));
        this.mine_completed_goto.setOnClickListener(this);
        this.mine_completed_relative1 = ((RelativeLayout)this.view.findViewById(R.id.mine_completed_relative1));
    }
    /**
     * A new adapter is built and set on every call, so each reload starts from a fresh adapter
     * rather than the one from an earlier load.
     */
    protected void TestData()
    {
        this.adapter = new IndianaMainMineCompletedAdapter(getActivity(), this.lv_mine_all);
        this.lv_mine_all.setAdapter(this.adapter);
        if (new GetNetworkState().checkNetworkState1(getActivity()))
        {
            // The progress bar is shown and the relative1 layout hidden before the task starts;
            // the task receives both views, so it is left to change them when it ends.
            this.mine_completed_load.setVisibility(View.VISIBLE);
            this.mine_completed_relative1.setVisibility(View.GONE);
            // The adapter goes in the fifth argument with null in the fourth, the reverse of
            // IndianaMainMineIngFragment, which passes "1" and its adapter fourth.
            new AsyncMyIndiana(getActivity(), this.phoneNumber, "2", null, this.adapter, this.lv_mine_all,this.mine_completed_load,this.mine_completed_relative1, null).execute();
        }
        else
        {
            Toast.makeText(getActivity(), "无网络服务,请设置", Toast.LENGTH_SHORT).show();
            this.mine_completed_load.setVisibility(View.GONE);
            this.mine_completed_relative1.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The view check skips calls made before onCreateView; hidden turns false when the parent
     * shows this tab with FragmentTransaction.show, so every return to the tab reloads.
     */
    public void onHiddenChanged(boolean hidden)
    {
        if ((this.view != null) && (!hidden)) {
            TestData();
        }
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.mine_completed_goto:
                Intent i = new Intent();
                i.setClass(getActivity(), IndianaMainActivity.class);
                i.putExtra("name", "0");
                // startActivity runs on the host before finish, so the host activity is closed and
                // IndianaMainActivity opens with "name" set to "0".
                getActivity().startActivity(i);
                getActivity().finish();
                break;
        }
    }
}
