/*
 * Hosts three tab fragments (IndianaMainMineAllFragment, IndianaMainMineIngFragment and
 * IndianaMainMineCompletedFragment) in the fl_mine container of the child fragment manager. It
 * switches between them with show and hide rather than replace, so a tab keeps its view once
 * added. onCreateView binds the tab buttons and gets or creates the tabs in initFragment. It then
 * picks the first tab from the from field, which is set through setFrom before creation. Each
 * switch adds the chosen tab once under its tag, shows it, hides the other two and gives only the
 * chosen button its "2" drawable.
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

public class IndianaMainMineFragment
        extends Fragment
        implements View.OnClickListener {
    protected TextView tv_mine_1;
    protected TextView tv_mine_3;
    protected TextView tv_mine_2;
    protected IndianaMainMineAllFragment fragmentIndianaMainMineAll;
    protected IndianaMainMineIngFragment fragmentIndianaMainMineIng;
    protected IndianaMainMineCompletedFragment fragmentIndianaMainMineCompleted;
    /**
     * Read by onCreateView to choose the first tab, so a value set after the view exists has no
     * effect until the view is created again.
     */
    private String from;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_indiana_main_mine, null);
        findId(view);
        // initFragment must come before the branches below, which call isAdded on all three
        // fields.
        initFragment();
        FragmentTransaction localFragmentTransaction = getChildFragmentManager().beginTransaction();
        // A value that matches none of the three strings takes no branch: the transaction commits
        // empty, no tab is shown and the buttons keep their layout backgrounds. Null, by contrast,
        // falls back to the "ing" tab.
        if (getFrom() != null)
        {
            if (getFrom().equals("all"))
            {
                // isAdded keeps the same fragment from being added twice, which the fragment
                // manager rejects. After a recreation the fragment from initFragment is already
                // added and only needs show.
                if (!this.fragmentIndianaMainMineAll.isAdded()) {
                    localFragmentTransaction.add(R.id.fl_mine, this.fragmentIndianaMainMineAll, "mine_all");
                }
                localFragmentTransaction.show(this.fragmentIndianaMainMineAll);
                // Flag 1 hides the ing and completed tabs, so with the show above only the all tab
                // stays visible.
                hideFragment(localFragmentTransaction, 1);
                this.tv_mine_1.setBackgroundResource(R.drawable.all2);
                this.tv_mine_2.setBackgroundResource(R.drawable.proceed1);
                this.tv_mine_3.setBackgroundResource(R.drawable.jiexiao1);
            }
            else if (getFrom().equals("ing"))
            {
                if (!this.fragmentIndianaMainMineIng.isAdded()) {
                    localFragmentTransaction.add(R.id.fl_mine, this.fragmentIndianaMainMineIng, "mine_ing");
                }
                localFragmentTransaction.show(this.fragmentIndianaMainMineIng);
                hideFragment(localFragmentTransaction, 2);
                this.tv_mine_1.setBackgroundResource(R.drawable.all1);
                this.tv_mine_2.setBackgroundResource(R.drawable.proceed2);
                this.tv_mine_3.setBackgroundResource(R.drawable.jiexiao1);
            }
            else if (getFrom().equals("completed"))
            {
                if (!this.fragmentIndianaMainMineCompleted.isAdded()) {
                    localFragmentTransaction.add(R.id.fl_mine, this.fragmentIndianaMainMineCompleted, "mine_completed");
                }
                localFragmentTransaction.show(this.fragmentIndianaMainMineCompleted);
                hideFragment(localFragmentTransaction, 3);
                this.tv_mine_1.setBackgroundResource(R.drawable.all1);
                this.tv_mine_2.setBackgroundResource(R.drawable.proceed1);
                this.tv_mine_3.setBackgroundResource(R.drawable.jiexiao2);
            }
        }
        else
        {
            if (!this.fragmentIndianaMainMineIng.isAdded()) {
                localFragmentTransaction.add(R.id.fl_mine, this.fragmentIndianaMainMineIng, "mine_ing");
            }
            localFragmentTransaction.show(this.fragmentIndianaMainMineIng);
            hideFragment(localFragmentTransaction, 2);
            this.tv_mine_1.setBackgroundResource(R.drawable.all1);
            this.tv_mine_2.setBackgroundResource(R.drawable.proceed2);
            this.tv_mine_3.setBackgroundResource(R.drawable.jiexiao1);
        }
        // One commit applies the add, show and hides together, so the tabs switch in a single
        // step.
        localFragmentTransaction.commit();
        return view;
    }
    /**
     * Hides the two tabs other than the one named by flag (1 all, 2 ing, 3 completed) in the
     * caller's transaction without committing it. Any other flag hides nothing. The null checks
     * always pass after initFragment, which assigns all three fields.
     */
    private void hideFragment(FragmentTransaction transaction, int flag)
    {
        switch (flag)
        {
            case 1:
                if (this.fragmentIndianaMainMineIng != null) {
                    transaction.hide(this.fragmentIndianaMainMineIng);
                }
                if (this.fragmentIndianaMainMineCompleted != null) {
                    transaction.hide(this.fragmentIndianaMainMineCompleted);
                }
                break;
            case 2:
                if (this.fragmentIndianaMainMineAll != null) {
                    transaction.hide(this.fragmentIndianaMainMineAll);
                }
                if (this.fragmentIndianaMainMineCompleted != null) {
                    transaction.hide(this.fragmentIndianaMainMineCompleted);
                }
                break;
            case 3:
                if (this.fragmentIndianaMainMineIng != null) {
                    transaction.hide(this.fragmentIndianaMainMineIng);
                }
                if (this.fragmentIndianaMainMineAll != null) {
                    transaction.hide(this.fragmentIndianaMainMineAll);
                }
                break;
        }
    }
    /**
     * All three buttons share this fragment as their listener, and onClick tells them apart by
     * view id.
     */
    protected void findId(View view)
    {
        this.tv_mine_1 = ((TextView)view.findViewById(R.id.tv_mine_1));
        this.tv_mine_1.setOnClickListener(this);
        this.tv_mine_2 = ((TextView)view.findViewById(R.id.tv_mine_2));
        this.tv_mine_2.setOnClickListener(this);
        this.tv_mine_3 = ((TextView)view.findViewById(R.id.tv_mine_3));
        this.tv_mine_3.setOnClickListener(this);
    }
    // After a recreation the child manager has restored the tabs added before: those are taken
    // back by their tags instead of adding new ones.
    private void initFragment()
    {
        FragmentManager fm = getChildFragmentManager();
        // The tag is looked up twice, once to test and once to cast. A fragment under that tag of
        // a different class would throw ClassCastException here.
        this.fragmentIndianaMainMineAll = fm.findFragmentByTag("mine_all") != null
                ? (IndianaMainMineAllFragment) fm.findFragmentByTag("mine_all") : new IndianaMainMineAllFragment();
        this.fragmentIndianaMainMineIng = fm.findFragmentByTag("mine_ing") != null
                ? (IndianaMainMineIngFragment) fm.findFragmentByTag("mine_ing") : new IndianaMainMineIngFragment();
        this.fragmentIndianaMainMineCompleted = fm.findFragmentByTag("mine_completed") != null
                ? (IndianaMainMineCompletedFragment) fm.findFragmentByTag("mine_completed") : new IndianaMainMineCompletedFragment();
    }
    public String getFrom()
    {
        return this.from;
    }
    /**
     * Call before the view is created to pick the first tab; for example setFrom("completed")
     * shows the completed tab with jiexiao2 on tv_mine_3.
     */
    public void setFrom(String from)
    {
        this.from = from;
    }
    @Override
    public void onClick(View v)
    {
        // All three cases share this transaction, and each commits it before changing the button
        // backgrounds.
        FragmentTransaction localFragmentTransaction = getChildFragmentManager().beginTransaction();
        switch (v.getId())
        {
            // Same steps as the "all" branch of onCreateView, run on a tap. Tapping the tab
            // already shown repeats show and hide with no visible change.
            case R.id.tv_mine_1:
                if (!this.fragmentIndianaMainMineAll.isAdded()) {
                    localFragmentTransaction.add(R.id.fl_mine, this.fragmentIndianaMainMineAll, "mine_all");
                }
                localFragmentTransaction.show(this.fragmentIndianaMainMineAll);
                hideFragment(localFragmentTransaction, 1);
                localFragmentTransaction.commit();
                this.tv_mine_1.setBackgroundResource(R.drawable.all2);
                this.tv_mine_2.setBackgroundResource(R.drawable.proceed1);
                this.tv_mine_3.setBackgroundResource(R.drawable.jiexiao1);
                break;
            // Tapping tv_mine_2 first adds the ing tab if needed, then hides all and completed
            // with flag 2.
            case R.id.tv_mine_2:
                if (!this.fragmentIndianaMainMineIng.isAdded()) {
                    localFragmentTransaction.add(R.id.fl_mine, this.fragmentIndianaMainMineIng, "mine_ing");
                }
                localFragmentTransaction.show(this.fragmentIndianaMainMineIng);
                hideFragment(localFragmentTransaction, 2);
                localFragmentTransaction.commit();
                this.tv_mine_1.setBackgroundResource(R.drawable.all1);
                this.tv_mine_2.setBackgroundResource(R.drawable.proceed2);
                this.tv_mine_3.setBackgroundResource(R.drawable.jiexiao1);
                break;
            // The completed tab reloads its list on this show through its own onHiddenChanged,
            // once it has a view.
            case R.id.tv_mine_3:
                if (!this.fragmentIndianaMainMineCompleted.isAdded()) {
                    localFragmentTransaction.add(R.id.fl_mine, this.fragmentIndianaMainMineCompleted, "mine_completed");
                }
                localFragmentTransaction.show(this.fragmentIndianaMainMineCompleted);
                hideFragment(localFragmentTransaction, 3);
                localFragmentTransaction.commit();
                this.tv_mine_1.setBackgroundResource(R.drawable.all1);
                this.tv_mine_2.setBackgroundResource(R.drawable.proceed1);
                this.tv_mine_3.setBackgroundResource(R.drawable.jiexiao2);
                break;
        }
    }
}
