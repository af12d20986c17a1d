/*
 * Shows the cart held in the shared application map app.list as rows priced at 10 each, with a
 * running total, an edit mode and delete or checkout actions. onCreateView fetches the server
 * address, then findId wires the views and builds the adapter, and only after that can getData
 * turn every map entry into an IndianaCarEntity row. Clicks switch mode by reading the current
 * button labels. Deletes remove entries by key from app.list and from the adapter's static
 * editNum, then rebuild the rows with getData, so the rows mirror the map after each rebuild.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.IndianaMainActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.adapter.IndianaCarAdapter;
import com.teldaria.lockscreenytfl.application.MyApplication;
import com.teldaria.lockscreenytfl.entity.IndianaCarEntity;
import com.teldaria.lockscreenytfl.entity.IndianaMainAllEntity;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝车
 */
public class IndianaCarFragment extends Fragment implements View.OnClickListener {
    private ListView indiana_car_list;
    private TextView indiana_car_left, indiana_car_mid, indiana_car_right,
            indiana_car_del, indiana_car_goto, indiana_car_allMoney;
    private List<IndianaCarEntity> li = new ArrayList<IndianaCarEntity>();
    private IndianaCarAdapter adapter;
    /**
     * Value the next select-all tap gives every row: true checks all rows, then it flips, so taps
     * alternate between checking and clearing all rows.
     */
    private boolean b = true;
    private MyApplication app;
    private int size; // 判断总数
    private RelativeLayout indiana_car_relative2;
    private LinearLayout indiana_car_linear;
    private String ip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_indiana_car, null);
        app = (MyApplication) getActivity().getApplicationContext();
        size = app.list.size();
        // If getIP throws, the error is only logged and ip stays null while the rows are still
        // built.
        try {
            ip = HttpUtil.getIP();
        } catch (Exception e) {
            Log.d("", "网络异常" + e);
        }
        // findId must run before getData, because getData uses the adapter and list view that
        // findId creates.
        findId(view);
        getData();
        if (adapter.getCount() > 0) {
            indiana_car_linear.setVisibility(View.VISIBLE);
            indiana_car_relative2.setVisibility(View.GONE);
            // Total is row count times 10, e.g. 3 rows show 合计:30元; an empty cart shows the empty
            // layout instead.
            indiana_car_allMoney.setText("合计:" + (adapter.getCount() * 10) + "元");
        } else {
            indiana_car_relative2.setVisibility(View.VISIBLE);
            indiana_car_linear.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Rebuilds li from scratch on every call, reading app.list in key-set order and skipping null
     * values, then hands it to the adapter and redraws.
     */
    private void getData() {
        indiana_car_list.setAdapter(adapter);
        li.clear();
        size = app.list.size();
        for (int i : app.list.keySet()) {
            IndianaMainAllEntity allEntity = app.list.get(i);
            if (allEntity != null) {
                String img = allEntity.getAll_img();
                String title = allEntity.getTv_all_1();
                String all = allEntity.getAll_tv_2();
                String remain = allEntity.getAll_tv_3();
                String imgUrl = allEntity.getImageUrl();
                // Image URL is HTTPHEAD + ip + "/" + the stored image name; each row starts
                // unchecked with a price of "10".
                IndianaCarEntity carEntity = new IndianaCarEntity(Parameter.HTTPHEAD + ip + "/" + img, title, all, remain,
                        "10", false, imgUrl);
                li.add(carEntity);
            }
        }
        adapter.setDataToAdapter(li);
        adapter.notifyDataSetChanged();
    }

    private void findId(View v) {
        indiana_car_list = (ListView) v.findViewById(R.id.indiana_car_list);
        indiana_car_left = (TextView) v.findViewById(R.id.indiana_car_left);
        indiana_car_left.setOnClickListener(this);
        indiana_car_mid = (TextView) v.findViewById(R.id.indiana_car_mid);
        indiana_car_mid.setOnClickListener(this);
        indiana_car_right = (TextView) v.findViewById(R.id.indiana_car_right);
        indiana_car_right.setOnClickListener(this);
        indiana_car_del = (TextView) v.findViewById(R.id.indiana_car_del);
        indiana_car_del.setOnClickListener(this);

        indiana_car_relative2 = (RelativeLayout) v.findViewById(R.id.indiana_car_relative2);
        indiana_car_linear = (LinearLayout) v.findViewById(R.id.indiana_car_linear);
        indiana_car_goto = (TextView) v.findViewById(R.id.indiana_car_goto);
        indiana_car_goto.setOnClickListener(this);
        indiana_car_allMoney = (TextView) v.findViewById(R.id.indiana_car_allMoney);
        adapter = new IndianaCarAdapter(getActivity(),
                indiana_car_list, indiana_car_allMoney);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.indiana_car_goto: // 去夺宝
                Intent i = new Intent();
                i.setClass(getActivity(), IndianaMainActivity.class);
                i.putExtra("name", "0");
                // Opens IndianaMainActivity with name "0" and finishes the host activity, so back
                // does not return to the cart.
                getActivity().startActivity(i);
                getActivity().finish();
                break;
            case R.id.indiana_car_left: // 全选
                List<IndianaCarEntity> list = adapter.getDataList();
                for (IndianaCarEntity entity : list) {
                    entity.setCheck(b);
                }
                if (b) {
                    b = false;
                } else {
                    b = true;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.indiana_car_right: // 编辑
                // The label itself is the mode: "编辑" means normal mode, so this enters edit mode,
                // showing select-all, hiding the total and turning the action button into delete;
                // tapping again restores checkout.
                if (indiana_car_right.getText().toString().equals("编辑")) {
                    indiana_car_left.setVisibility(View.VISIBLE);
                    indiana_car_allMoney.setVisibility(View.GONE);
                    indiana_car_right.setText("完成");
                    indiana_car_del.setText("删除");
                } else {
                    indiana_car_right.setText("编辑");
                    indiana_car_del.setText("结算");
                    indiana_car_allMoney.setVisibility(View.VISIBLE);
                    indiana_car_left.setVisibility(View.GONE);
                }
                break;
            case R.id.indiana_car_del: // 删除或结算
                // Same label check: the button reads "删除" only in edit mode, otherwise it acts as
                // checkout.
                if (indiana_car_del.getText().toString().equals("删除")) {
                    List<IndianaCarEntity> del = adapter.getDataList();
                    // Row r shows the r-th cart key (getData reads the keys in order), so each checked
                    // row removes its own entry and its count.
                    List<Integer> keys = new ArrayList<Integer>(app.list.keySet());
                    // Keys are copied before the loop, so removing entries from app.list does not
                    // change the lookup; e.g. keys [3, 7, 9] with rows 0 and 2 checked removes
                    // keys 3 and 9.
                    for (IndianaCarEntity entity : del) {
                        if (entity.isCheck()) {
                            app.list.remove(keys.get(del.indexOf(entity)));
                            IndianaCarAdapter.editNum.remove(keys.get(del.indexOf(entity)));
                        }
                    }
                    // Rebuilds the rows from the trimmed map; an empty result switches to the
                    // empty-cart layout.
                    getData();
                    if (adapter.getCount() == 0) {
                        indiana_car_relative2.setVisibility(View.VISIBLE);
                        indiana_car_linear.setVisibility(View.GONE);
                    }
                } else {
                    // Checkout with no rows only shows a toast.
                    if (adapter.getCount() == 0) {
                        Toast.makeText(getActivity(), "购物车空了,快去夺宝吧!",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // app is fetched again in onCreateView, so a recreated view gets it back.
        app = null;
    }
}
