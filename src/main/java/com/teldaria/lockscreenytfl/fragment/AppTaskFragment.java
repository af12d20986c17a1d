/*
 * Builds the task-hall list. It inflates the layout, creates an AppTaskAdapter and, when the
 * network check passes, starts AsyncAppTask in mode 0 with the stored user name and the current
 * network type. It then reads the static AsyncAppTask.list at once on the same thread, filters it
 * and hands the result to the adapter. Because execute() returns before the background work runs,
 * the filter sees whatever that shared list held at that moment.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.adapter.AppTaskAdapter;
import com.teldaria.lockscreenytfl.async.AsyncAppTask;
import com.teldaria.lockscreenytfl.entity.AppTaskEntity;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class AppTaskFragment extends Fragment {
	
	protected View view;
	protected AppTaskAdapter adapter;
	protected ListView app_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = container;
		view = inflater.inflate(R.layout.fragment_app1, null);
		app_list = (ListView)this.view.findViewById(R.id.app_list);
		adapter = new AppTaskAdapter(getActivity(),app_list);
		
		if(new GetNetworkState().checkNetworkState1(getActivity())){	
		 // 拿到存在SharePreference中的用户名(手机号)
		SharePreferenceUtil s = new SharePreferenceUtil(getActivity(), "userData", Context.MODE_PRIVATE);
		String phoneNumber = s.getString("userName", "");
		// 获取手机当前使用的网络
		String internet = new GetInternetType().getCurrentNetType(getActivity());
		// 调用异步任务拿数据
		AsyncAppTask app = new AsyncAppTask(getActivity(),phoneNumber,internet,adapter,0);
		app.execute();
		}
		
		/**
		 * 1. 展示任务大厅,排除状态为"3"和"1"的任务
		 * 2. 将状态为"2"的排在页面最下方
		 * 3. 将重复的数据剔除
		 */
		int size = AsyncAppTask.list.size();
		 // This is the shared static list itself, not a copy, so it is iterated with the size read
		 // just before the loop.
		 List<AppTaskEntity> list = AsyncAppTask.list;
		 List<AppTaskEntity> li = new ArrayList<AppTaskEntity>();
		 List<AppTaskEntity> li2 = new ArrayList<AppTaskEntity>();
		 for (int n = 0; n < size; n++) {
			 AppTaskEntity at = list.get(n);
			String LogoUrl1 = at.getLogoUrl();
			String Adname1 = at.getAdname();
			String Descript1 = at.getDescript();
			String status1 = at.getStatus();
			String Money1 = at.getMoney();
			String FileSize1 = at.getFileSize();
			String Settlement1 = at.getSettlement();
			List<String> Step1 = at.getStep();
			String PackagenName1 = at.getPackagenName();
			String ApkUrl1 = at.getApkUrl();
			String Adcode1 = at.getAdcode();
			String Id1 = at.getId();
			String StartTime1 = at.getStartTime();
			
			// Calling equals on status1 throws NullPointerException if a task has no status.
			// Example: statuses 0,2,1,0,3,2 give li = [0,0] and li2 = [2,2].
			if(!status1.equals("1") && !status1.equals("3")){
				// A fresh entity is built from the copied fields, so the contains checks below
				// skip a duplicate only if AppTaskEntity.equals compares contents.
				AppTaskEntity ap = new AppTaskEntity(LogoUrl1, Adname1,
						Descript1, status1, Money1, FileSize1, Settlement1,
						PackagenName1, ApkUrl1, Adcode1, Step1, Id1, StartTime1);
				
				if(status1.equals("2")){
					if(!li2.contains(ap)){
						li2.add(ap);
					}
				}else{
					if(!li.contains(ap)){
						li.add(ap);
					}
				}
			}
			}
		 
		 // Appending li2 after li moves every status "2" task to the bottom, keeping each group's
		 // original order. In the example, [0,0] plus [2,2] becomes [0,0,2,2].
		 int size1 = li2.size();
		 for (int i = 0; i < size1; i++) {
				li.add(li2.get(i));
			}
		 
		 // Data is set before the adapter is attached and notified, so the first layout already
		 // shows the filtered rows.
		 adapter.setDataToAdapter(li);
		app_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		return this.view;
	}
	
	 @Override
	 public void onResume() {
	  super.onResume();
	 }
	 
	 @Override
	 public void onStop() {
	  super.onStop();
	  this.onDestroyView();
	 }

	
	
}
