/*
 * Shows the user's money details. onCreateView inflates the layout, sets StrictMode logging,
 * registers with NetReceiver and calls find() to attach the adapter. Android then calls onStart,
 * which loads the phone number and wires the load-more button, and after that onResume. onResume
 * clears the adapter; if online it empties the funds table and starts AsyncDetail_DetailActivity
 * in mode 1, otherwise info() fills the list from the database. Either way, SetMoney then shows
 * both totals from preferences. The load-more button starts the same task in mode 2 and re-enables
 * itself after two seconds.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.adapter.MoneyDetailAdapter;
import com.teldaria.lockscreenytfl.async.AsyncDetail_DetailActivity;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.entity.MoneyDetailEntity;
import com.teldaria.lockscreenytfl.receiver.NetReceiver;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends Fragment implements NetReceiver.NetEventHandle {

protected TextView money_text_time;
/*	   * 底部的状态*/
protected TextView  money_text_action;
/*	    * 底部的金额*/
protected TextView  money_text_num;
/*      * 底部的标题*/
protected TextView  money_text_all;

protected ListView  money_list;

/**
 * Shared with info(), which assigns and closes it inside one try block.
 */
private Cursor cursor;

private DatabaseUtils dbUtil;
private String phone;
private String types;
private String TAG="DetailActivity";
protected TextView money_allget;//总金额
protected TextView money_balance;//总余额
protected MoneyDetailAdapter moneyDetailAdapter;
private Button loadMoreButton;
/**
 * A no-argument Handler is bound to the looper of the thread that creates the fragment, so the
 * delayed runnable in btnListClick runs on that thread.
 */
private Handler handler = new Handler();

protected View view;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	this.view = container;
	this.view=inflater.inflate(R.layout.activity_detail, null);
	// penaltyLog only writes a log entry on a disk or network access on this thread; it does not
	// crash the app.
	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
	StrictMode.setThreadPolicy(policy);
	
	// A leaked SQLite object or Closeable is logged.
	StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().build();
	StrictMode.setVmPolicy(vmpolicy);

	// This fragment is added to the shared receiver list here and removed again in onPause.
	NetReceiver.ehList.add(this);
	
	find();
	
	return this.view;
}
   
	 @Override
     public void onDestroy() {
	  super.onDestroy();
	  this.onDestroyView();
	 }
	 
	 @Override
	 public void onResume()
	 {
		 super.onResume();
		 // The adapter is cleared first so that database rows or task results are not appended to
		 // rows from the previous visit.
		 moneyDetailAdapter.clear();
		 moneyDetailAdapter.notifyDataSetChanged();
		if(new GetNetworkState().checkNetworkState1(getActivity())){
		 // 进页面先清空数据库
		 dbUtil = new DatabaseUtils(getActivity());
		 dbUtil.open();
		 dbUtil.deleteFunds();
		 dbUtil.close();
		
		// The task is given this same DatabaseUtils instance after it was closed just above. Mode
		// 1 is the first load, while the load-more button uses mode 2.
		AsyncDetail_DetailActivity task=new AsyncDetail_DetailActivity(getActivity(), types, this.dbUtil, money_list, moneyDetailAdapter, phone, 1);
		task.execute();
		
		}else{
		 info();
		}
		
		
		// Runs on both the online and offline paths, so the totals refresh on every resume.
		SetMoney();
	 }
	 
	 @Override
	 public void onStart(){
		  super.onStart();
		  SharePreferenceUtil s= new SharePreferenceUtil(getActivity(), "userData", Context.MODE_PRIVATE);
		  phone = s.getString("userName", "");
		  s.commit();
		  btnListClick();
		}
	 
	 
	 @Override
	 public void onPause() {
	  super.onPause();
	  NetReceiver.ehList.remove(this);
	 }
	
	/**
	 * Network state changes are received but not acted on.
	 */
	@Override
	public void netState(NetReceiver.NetState netCode) {
		
	}
	/**
	 * * 无网络时，显示所有资金明细
	 */

	public void info(){
		// If the cursor is empty, moveToFirst is false and the adapter is left as onResume cleared
		// it, so the list shows nothing.
		List<MoneyDetailEntity> ll = new ArrayList<MoneyDetailEntity>();
		try {
			 dbUtil = new DatabaseUtils(getActivity());
			//2、打开数据库
			dbUtil.open();
			cursor = dbUtil.fetchFunds(phone); // 返回该用户的资金明细
			if (cursor.moveToFirst()) {
				 do {
		        	 MoneyDetailEntity mone = new MoneyDetailEntity();
		        	 mone.setMoney_text_time1(cursor.getString(cursor.getColumnIndex("time")));
		        	 mone.setMoney_text_action(cursor.getString(cursor.getColumnIndex("type")));
		        	 mone.setMoney_text_num(cursor.getString(cursor.getColumnIndex("oper")));
		        	 mone.setMoney_text_all(cursor.getString(cursor.getColumnIndex("money")));	
		        	 // Duplicate rows are skipped only if MoneyDetailEntity.equals compares field
		        	 // values, because each row builds a new object.
		        	 if(!ll.contains(mone)){
						ll.add(mone);
					}
		         } while (cursor.moveToNext());
				
		         // The adapter is updated once, after the whole cursor has been read.
		         moneyDetailAdapter.setDataToAdapter(ll);
					moneyDetailAdapter.notifyDataSetChanged();
				}
			} catch (SQLException e) {
				// 5、SQLite异常处理
				Log.d(TAG, "网络异常" + e);
				Toast.makeText(getActivity(),
						"网络异常！请检查网络状态！", Toast.LENGTH_LONG)
						.show();
			} finally {
				// 6、关闭连接
				if (cursor != null) {
					cursor.close();
				}
				dbUtil.close();
			}

	}
	
	 /**
	  * Both values default to "0" when the key is missing from the "money" preferences. The views
	  * are looked up again on each call.
	  */
	 protected void SetMoney(){
			SharePreferenceUtil sps = new SharePreferenceUtil(getActivity(), "money",Context.MODE_PRIVATE);
			String getMoney = sps.getString("money", "0");
			String getallmaney = sps.getString("countMoney", "0");
			sps.commit();
			money_allget = (TextView) view.findViewById(R.id.money_allget);
			money_balance = (TextView) view.findViewById(R.id.money_balance);
			money_allget.setText(getMoney);
			money_balance.setText(getallmaney);
	}
	 
	 
		/**
		 * Called from onStart, so each start replaces the previous click listener on the button.
		 */
		public void btnListClick() {

			// 设置"查看更多"按钮监听
			loadMoreButton = (Button) view.findViewById(R.id.loadMoreButton);
			loadMoreButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button is disabled while loading so that quick repeated taps do not
					// start several tasks.
					loadMoreButton.setText("正在加载中...");
					loadMoreButton.setClickable(false);

					if(new GetNetworkState().checkNetworkState1(getActivity())){
						// Mode 2 loads more rows into the same adapter, using the phone number
						// loaded in onStart.
						AsyncDetail_DetailActivity task=new AsyncDetail_DetailActivity(getActivity(), types, dbUtil, money_list, moneyDetailAdapter, phone, 2);
					
						task.execute();
					}
					else
						Toast.makeText(getActivity(),
							"无网络呦，快去设置网络吧", Toast.LENGTH_LONG).show();
					// 2秒后刷新列表并恢复按钮
					 handler.postDelayed(new Runnable() {

					 @Override
					 public void run() {
						 moneyDetailAdapter.notifyDataSetChanged();
					     loadMoreButton.setText("查看更多...");
					     loadMoreButton.setClickable(true);
					 }
					 }, 2000);

				}
			});
		}
	  /**
	   * The adapter is attached to the list only here. Later steps change its data, not the
	   * attachment, and onResume depends on this having run first.
	   */
	  private void find() {
			
			money_list = (ListView)view.findViewById(R.id.money_list);
			moneyDetailAdapter = new MoneyDetailAdapter(getActivity());
		    money_list.setAdapter(moneyDetailAdapter);
			
		}
	}
