/*
 * Runs a four-tab screen: four header TextViews act as tab buttons, and four fragments share the
 * container fl_indi_main. initFragmet fills the fragment fields, and onCreate and onClick then use
 * them. Each switch opens one transaction. It adds the chosen fragment the first time, shows it,
 * has hideFragment hide the other three, and commits. Then the header is recoloured: the active
 * tab turns black and stops taking clicks. The launch extra "name" picks the opening tab; with no
 * extras the All tab opens.
 */
package com.teldaria.lockscreenytfl;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.base.MyFragmentActivity;
import com.teldaria.lockscreenytfl.fragment.IndianaCarFragment1;
import com.teldaria.lockscreenytfl.fragment.IndianaMainAllFragment;
import com.teldaria.lockscreenytfl.fragment.IndianaMainIng2Fragment;
import com.teldaria.lockscreenytfl.fragment.IndianaMainIng3Fragment;
import com.teldaria.lockscreenytfl.fragment.IndianaMainMineFragment;

/**
 * <p/>
 * 名称:IndianaMainActivity.java
 * 描述:时时夺宝主界面
 */
public class IndianaMainActivity extends MyFragmentActivity implements View.OnClickListener {

    /**
     * Tab headers, bound by findId. tv_mtop_left opens All, tv_mtop opens Ing2, tv_mtop_right
     * opens Mine and tv_mtop_right2 opens car. Because the active header is made non-clickable,
     * tapping the open tab again starts no transaction.
     */
    protected TextView tv_mtop_left;
    protected TextView tv_mtop;
    protected TextView tv_mtop_right;
    protected TextView tv_mtop_right2;
    // Fragment管理
    protected IndianaMainAllFragment fragmentIndianaMainAll;
    private IndianaMainIng3Fragment fragmentIndianaMainIng3;
    protected IndianaMainMineFragment fragmentIndianaMainMine;
    private IndianaCarFragment1 carFragment1;
    private IndianaMainIng2Fragment indianaMainIng2Fragment;
    /**
     * Holds the "name" extra: "0" opens All, "1" Mine, "2" Ing2 and "3" car.
     */
    private String number = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indiana_main);
        // findId has to run first, because every branch below writes colours and clickability into
        // the header views it looks up.
        findId();
        // initFragmet has to run before the transaction, which reads the fragment fields it sets.
        initFragmet();
        // One transaction for the opening tab; it is committed only inside the branch that
        // matches.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A value other than "0" to "3" matches no branch, so no tab is added or shown.
            number = bundle.getString("name");
            if (number.equals("1")) {
                // The "from" extra is handed to the Mine fragment before it is added or shown.
                String from = bundle.getString("from");
                fragmentIndianaMainMine.setFrom(from);
                // After a recreation, initFragmet may have taken this instance back from the
                // manager, where it is already added. Adding it a second time would make the
                // fragment manager throw, so add runs only when isAdded is false.
                if (!fragmentIndianaMainMine.isAdded()) {
                    transaction.add(R.id.fl_indi_main, fragmentIndianaMainMine, "mine");
                }
                transaction.show(fragmentIndianaMainMine);
                // Code 4 hides Ing2, All and car, which leaves only Mine visible.
                hideFragment(transaction, 4);
                transaction.commit();
                // Same header state that onClick sets for tv_mtop_right: that header turns black
                // and the other three white and clickable.
                tv_mtop_left.setTextColor(getResources().getColor(R.color.white));
                tv_mtop.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_right.setTextColor(getResources().getColor(R.color.black));
                tv_mtop_right2.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_left.setClickable(true);
                tv_mtop.setClickable(true);
                tv_mtop_right.setClickable(false);
                tv_mtop_right2.setClickable(true);
            } else if (number.equals("0")) {
                if (!fragmentIndianaMainAll.isAdded()) {
                    transaction.add(R.id.fl_indi_main, fragmentIndianaMainAll, "all");
                }
                transaction.show(fragmentIndianaMainAll);
                hideFragment(transaction, 1);
                transaction.commit();
                tv_mtop_left.setTextColor(getResources().getColor(R.color.black));
                tv_mtop.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_right.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_right2.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_left.setClickable(false);
                tv_mtop.setClickable(true);
                tv_mtop_right.setClickable(true);
                tv_mtop_right2.setClickable(true);
            } else if (number.equals("2")) {
                if (!indianaMainIng2Fragment.isAdded()) {
                    transaction.add(R.id.fl_indi_main, indianaMainIng2Fragment, "ing2");
                }
                transaction.show(indianaMainIng2Fragment);
                hideFragment(transaction, 2);
                transaction.commit();
                tv_mtop_left.setTextColor(getResources().getColor(R.color.white));
                tv_mtop.setTextColor(getResources().getColor(R.color.black));
                tv_mtop_right.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_right2.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_left.setClickable(true);
                tv_mtop.setClickable(false);
                tv_mtop_right.setClickable(true);
                tv_mtop_right2.setClickable(true);
            } else if (number.equals("3")) {
                if (!carFragment1.isAdded()) {
                    transaction.add(R.id.fl_indi_main, carFragment1, "car");
                }
                transaction.show(carFragment1);
                hideFragment(transaction, 3);
                transaction.commit();
                tv_mtop_left.setTextColor(getResources().getColor(R.color.white));
                tv_mtop.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_right.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_right2.setTextColor(getResources().getColor(R.color.black));
                tv_mtop_left.setClickable(true);
                tv_mtop.setClickable(true);
                tv_mtop_right2.setClickable(false);
                tv_mtop_right.setClickable(true);
            }
        } else {

            // Without extras the All tab opens as for "0". Only tv_mtop_left is recoloured, so the
            // other headers keep the colours and clickability set by the layout.
            if (!fragmentIndianaMainAll.isAdded()) {
                transaction.add(R.id.fl_indi_main, fragmentIndianaMainAll, "all");
            }
            transaction.show(fragmentIndianaMainAll);
            hideFragment(transaction, 1);
            transaction.commit();
            tv_mtop_left.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Binds the four headers and sends all their clicks to onClick, which tells them apart by view
     * id.
     */
    private void findId() {
        tv_mtop_left = (TextView) findViewById(R.id.tv_mtop_left);
        tv_mtop_left.setOnClickListener(this);
        tv_mtop = (TextView) findViewById(R.id.tv_mtop);
        tv_mtop.setOnClickListener(this);
        tv_mtop_right = (TextView) findViewById(R.id.tv_mtop_right);
        tv_mtop_right.setOnClickListener(this);
        tv_mtop_right2 = (TextView) findViewById(R.id.tv_mtop_right2);
        tv_mtop_right2.setOnClickListener(this);
    }

    /**
     * Each fragment is created once per activity instance, and every tab switch shows and hides
     * these same instances rather than replacing them. After a recreation the manager has restored
     * the tabs added before, by their tags, and those are taken back instead of new ones.
     */
    private void initFragmet() {
        FragmentManager fm = getSupportFragmentManager();
        fragmentIndianaMainAll = fm.findFragmentByTag("all") != null
                ? (IndianaMainAllFragment) fm.findFragmentByTag("all") : new IndianaMainAllFragment();
        fragmentIndianaMainIng3 = new IndianaMainIng3Fragment();
        indianaMainIng2Fragment = fm.findFragmentByTag("ing2") != null
                ? (IndianaMainIng2Fragment) fm.findFragmentByTag("ing2") : new IndianaMainIng2Fragment();
        fragmentIndianaMainMine = fm.findFragmentByTag("mine") != null
                ? (IndianaMainMineFragment) fm.findFragmentByTag("mine") : new IndianaMainMineFragment();
        carFragment1 = fm.findFragmentByTag("car") != null
                ? (IndianaCarFragment1) fm.findFragmentByTag("car") : new IndianaCarFragment1();
    }

    /**
     * 管理隐藏Fragment
     *
     * @param transaction
     * @param i
     */
    private void hideFragment(FragmentTransaction transaction, int i) {
        // i names the tab being shown (1 All, 2 Ing2, 3 car, 4 Mine), and the other three are
        // hidden. For example, i = 3 hides Ing2, Mine and All, which leaves car visible. Any other
        // i hides nothing. A null field is skipped.
        switch (i) {
            case 1:
                if (fragmentIndianaMainMine != null) {
                    transaction.hide(fragmentIndianaMainMine);
                }
                if (carFragment1 != null) {
                    transaction.hide(carFragment1);
                }
                if (indianaMainIng2Fragment != null) {
                    transaction.hide(indianaMainIng2Fragment);
                }

                break;
            case 2:
                if (fragmentIndianaMainMine != null) {
                    transaction.hide(fragmentIndianaMainMine);
                }
                if (carFragment1 != null) {
                    transaction.hide(carFragment1);
                }
                if (fragmentIndianaMainAll != null) {
                    transaction.hide(fragmentIndianaMainAll);
                }
                break;
            case 3:
                if (indianaMainIng2Fragment != null) {
                    transaction.hide(indianaMainIng2Fragment);
                }
                if (fragmentIndianaMainMine != null) {
                    transaction.hide(fragmentIndianaMainMine);
                }
                if (fragmentIndianaMainAll != null) {
                    transaction.hide(fragmentIndianaMainAll);
                }
                break;
            case 4:
                if (indianaMainIng2Fragment != null) {
                    transaction.hide(indianaMainIng2Fragment);
                }
                if (fragmentIndianaMainAll != null) {
                    transaction.hide(fragmentIndianaMainAll);
                }
                if (carFragment1 != null) {
                    transaction.hide(carFragment1);
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a fresh transaction, so the show, the three hides and an optional add
        // are applied together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.tv_mtop_left:
                // The add-once guard works as in onCreate. The tag given here is the one
                // initFragmet looks up after a recreation.
                if (!fragmentIndianaMainAll.isAdded()) {
                    transaction.add(R.id.fl_indi_main, fragmentIndianaMainAll, "all");
                }
                transaction.show(fragmentIndianaMainAll);
                hideFragment(transaction, 1);
                // commit only schedules the transaction. The header colours below are set at once,
                // before the fragments switch.
                transaction.commit();
                tv_mtop_left.setTextColor(getResources().getColor(R.color.black));
                tv_mtop.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_right.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_right2.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_left.setClickable(false);
                tv_mtop.setClickable(true);
                tv_mtop_right.setClickable(true);
                tv_mtop_right2.setClickable(true);
                break;
            case R.id.tv_mtop:
                if (!indianaMainIng2Fragment.isAdded()) {
                    transaction.add(R.id.fl_indi_main, indianaMainIng2Fragment, "ing2");
                }
                transaction.show(indianaMainIng2Fragment);
                hideFragment(transaction, 2);
                transaction.commit();
                tv_mtop_left.setTextColor(getResources().getColor(R.color.white));
                tv_mtop.setTextColor(getResources().getColor(R.color.black));
                tv_mtop_right.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_right2.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_left.setClickable(true);
                tv_mtop.setClickable(false);
                tv_mtop_right.setClickable(true);
                tv_mtop_right2.setClickable(true);
                break;
            // The right2 header maps to car with hide code 3. The right header below maps to Mine
            // with code 4.
            case R.id.tv_mtop_right2:
                if (!carFragment1.isAdded()) {
                    transaction.add(R.id.fl_indi_main, carFragment1, "car");
                }
                transaction.show(carFragment1);
                hideFragment(transaction, 3);
                transaction.commit();
                tv_mtop_left.setTextColor(getResources().getColor(R.color.white));
                tv_mtop.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_right.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_right2.setTextColor(getResources().getColor(R.color.black));
                tv_mtop_left.setClickable(true);
                tv_mtop.setClickable(true);
                tv_mtop_right2.setClickable(false);
                tv_mtop_right.setClickable(true);
                break;
            case R.id.tv_mtop_right:
                if (!fragmentIndianaMainMine.isAdded()) {
                    transaction.add(R.id.fl_indi_main, fragmentIndianaMainMine, "mine");
                }
                transaction.show(fragmentIndianaMainMine);
                hideFragment(transaction, 4);
                transaction.commit();
                tv_mtop_left.setTextColor(getResources().getColor(R.color.white));
                tv_mtop.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_right.setTextColor(getResources().getColor(R.color.black));
                tv_mtop_right2.setTextColor(getResources().getColor(R.color.white));
                tv_mtop_left.setClickable(true);
                tv_mtop.setClickable(true);
                tv_mtop_right.setClickable(false);
                tv_mtop_right2.setClickable(true);
                break;

        }
    }
}
