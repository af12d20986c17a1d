/*
 * Shows a fund-detail list for the signed-in phone number, along with two money totals. onStart
 * reads the phone from the "userData" preferences before onResume uses it. When online, onResume
 * clears the list, wipes the local fund rows and starts AsyncDetail_DetailActivity in mode 1. When
 * offline, it fills the list from the local database through info(). The load-more button starts
 * the same task in mode 2. The adapter and list view built in find() are shared with that task, so
 * find() must run before onResume.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.adapter.MoneyDetailAdapter;
import com.teldaria.lockscreenytfl.async.AsyncDetail_DetailActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.entity.MoneyDetailEntity;
import com.teldaria.lockscreenytfl.receiver.NetReceiver;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends Activity implements View.OnClickListener,NetReceiver.NetEventHandle{

    private String types;
    /**
     * Created on the main thread together with the activity, so the delayed button reset in
     * btnListClick runs on the UI thread.
     */
    private Handler handler = new Handler();
    private String TAG = "DetailActivity";
    /**
     * Read from preferences in onStart and passed to every fund query and load task in this class.
     */
    private String phone;

    protected ActionBar actionBar;
    protected TextView money_allget;
    protected TextView money_balance;
    protected TextView money_text_action;
    protected TextView money_text_num;
    protected TextView money_text_all;
    protected TextView money_text_time;

    protected ListView money_list;
    protected MoneyDetailAdapter moneyDetailAdapter;
    /**
     * Reassigned on each resume or offline load, and the same reference is handed to the load
     * tasks.
     */
    private DatabaseUtils dbUtil;
    /**
     * Used only inside info(), which closes it in its finally block.
     */
    private Cursor cursor;
    private Button loadMoreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail);

        // Main-thread disk and network use is only logged, and so is a leaked SQLite or closable
        // object under the VM policy below; every cursor and database opened here is still closed.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
                .penaltyLog().build());


        // Adds this activity to NetReceiver's handler list so that netState can be called on it;
        // onPause removes it again.
        NetReceiver.ehList.add(this);
        // find() has to run here, before onResume, because onResume calls clear() on the adapter
        // that find() creates.
        find();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is emptied first so that neither path shows rows left over from an earlier
        // resume.
        moneyDetailAdapter.clear();
        moneyDetailAdapter.notifyDataSetChanged();
        if(new GetNetworkState().checkNetworkState1(this)){
            dbUtil = new DatabaseUtils(this);
            dbUtil.open();
            // When online, the stored fund rows are deleted and the connection is closed before
            // the mode-1 task starts. When offline, info() reads those stored rows instead.
            dbUtil.deleteFunds();
            dbUtil.close();
            new AsyncDetail_DetailActivity(this, types, dbUtil, money_list, moneyDetailAdapter, phone, 1).execute();

        }else{

            info();
        }
        // Runs on both paths, right after a load has been started, since execute() returns without
        // waiting for the task.
        SetMoney();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to MainActivity with a left-to-right slide instead of only popping this
        // screen. The key event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(DetailActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.in_left, R.anim.out_right);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Android calls onStart before onResume, so phone is set by the time onResume starts a
        // load. A missing userName gives an empty string.
        SharePreferenceUtil sp = new SharePreferenceUtil(DetailActivity.this, "userData", MODE_PRIVATE);
        phone = sp.getString("userName", "");
        sp.commit();
        // The load-more listener is set again on every start.
        btnListClick();
    }

    @Override
    protected void onPause() {
        super.onPause();

        NetReceiver.ehList.remove(this);
    }

    @Override
    public void netState(NetReceiver.NetState netCode) {

    }

    /**
     * Builds the list from the local fund rows for phone, mapping each row's time, type, oper and
     * money columns into one MoneyDetailEntity. A row equal to one already collected is skipped,
     * because List.contains compares with equals. With no rows the adapter is not touched, so it
     * stays as onResume left it, empty.
     */
    public void info(){

        List<MoneyDetailEntity> listMone = new ArrayList<MoneyDetailEntity>();

        try{

            dbUtil = new DatabaseUtils(this);
            dbUtil.open();
            cursor = dbUtil.fetchFunds(phone);

            if(cursor.moveToFirst()){
                do{
                    MoneyDetailEntity mone = new MoneyDetailEntity();
                    mone.setMoney_text_time1(cursor.getString(cursor.getColumnIndex("time")));
                    mone.setMoney_text_action(cursor.getString(cursor.getColumnIndex("type")));
                    mone.setMoney_text_num(cursor.getString(cursor.getColumnIndex("oper")));
                    mone.setMoney_text_all(cursor.getString(cursor.getColumnIndex("money")));

                    if (!listMone.contains(mone)) {
                        listMone.add(mone);
                    }
                }while (cursor.moveToNext());

                moneyDetailAdapter.setDataToAdapter(listMone);
                moneyDetailAdapter.notifyDataSetChanged();
            }
        }catch(SQLException e){
            // A SQLException is reported only as a network-error toast, and the adapter keeps what
            // it held.
            Log.d(TAG, "网络异常" + e);
            Toast.makeText(this, "网络异常！请检查网络状态！", Toast.LENGTH_LONG).show();
        }finally{
            // Closed on every path, so the VM policy above finds no leaked cursor.
            if (cursor != null) {
                cursor.close();
            }
            dbUtil.close();
        }
    }

    /**
     * Shows the "money" value in money_allget and "countMoney" in money_balance. Both come from
     * the "money" preferences file and read "0" when missing.
     */
    protected void SetMoney() {
        SharePreferenceUtil sps = new SharePreferenceUtil(DetailActivity.this,
                "money", DetailActivity.MODE_PRIVATE);
        String getMoney = sps.getString("money", "0");
        String getallmaney = sps.getString("countMoney", "0");
        sps.commit();
        money_allget = (TextView) findViewById(R.id.money_allget);
        money_balance = (TextView) findViewById(R.id.money_balance);
        money_allget.setText(getMoney);
        money_balance.setText(getallmaney);
    }

    public void btnListClick(){
        loadMoreButton = (Button) findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button is disabled while loading, so repeated taps do not start several
                // mode-2 tasks at once.
                loadMoreButton.setText("正在加载中...");
                loadMoreButton.setClickable(false);
                if(new GetNetworkState().checkNetworkState1(DetailActivity.this)){
                    new AsyncDetail_DetailActivity(DetailActivity.this, types, dbUtil, money_list, moneyDetailAdapter, phone, 2).execute();
                }else{
                    Toast.makeText(DetailActivity.this, "无网络呦，快去设置网络吧", Toast.LENGTH_LONG).show();
                }
                // The button is restored after a fixed 2000 ms, whether or not the task has
                // finished, and also when there was no network.
                handler.postDelayed(new Runnable() {

                    public void run() {
                        moneyDetailAdapter.notifyDataSetChanged();

                        loadMoreButton.setText("查看更多...");
                        loadMoreButton.setClickable(true);
                    }
                }, 2000);
            }
        });
    }

    private void find() {
        // This activity is passed as the bar's click listener, so taps on the bar reach onClick
        // below.
        actionBar = (ActionBar) findViewById(R.id.moneydetail);
        actionBar.initActionBar("资金明细", R.drawable.return1, -1, this);
        money_list = (ListView) findViewById(R.id.money_list);
        moneyDetailAdapter = new MoneyDetailAdapter(this);
        money_list.setAdapter(moneyDetailAdapter);

    }

    /**
     * Only the bar's left image is handled, and it returns to MainActivity the same way the back
     * key does.
     */
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.image_left:
                Intent intent = new Intent(DetailActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
        }
    }

}
