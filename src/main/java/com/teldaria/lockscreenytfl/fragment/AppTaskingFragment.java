/*
 * Builds the in-progress task list. It inflates fragment_app2, creates an AppTaskAdapter and, when
 * online, starts AsyncAppTask in mode 1 with the stored user name and network type. It then
 * immediately filters the static AsyncAppTask.list down to tasks with status "1" and passes them
 * to the adapter. As in AppTaskFragment, the filter runs right after execute() returns, so it
 * works on the list's contents at that moment.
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

public class AppTaskingFragment extends Fragment {

	protected View view;
	protected AppTaskAdapter adapter;
	protected ListView app_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = container;
		view = inflater.inflate(R.layout.fragment_app2, null);
		// The list id is app_list2 in this layout, not the app_list used by AppTaskFragment.
		app_list = (ListView) this.view.findViewById(R.id.app_list2);
		adapter = new AppTaskAdapter(getActivity(), app_list);

		// 1.判断有无网络
		if (new GetNetworkState().checkNetworkState1(getActivity())) {
			// 拿到存在SharePreference中的用户名(手机号)
			SharePreferenceUtil s = new SharePreferenceUtil(getActivity(),
					"userData", Context.MODE_PRIVATE);
			String phoneNumber = s.getString("userName", "");
			// 获取手机当前使用的网络
			String internet = new GetInternetType()
					.getCurrentNetType(getActivity());
			// 调用异步任务拿数据
			AsyncAppTask app = new AsyncAppTask(getActivity(), phoneNumber,
					internet, adapter,1);
			app.execute();
		}
		/**
		 * 1. 展示列表状态为"1"的数据
		 * 2. 将重复的数据剔除
		 */
		
		int size = AsyncAppTask.list.size(); 
		List<AppTaskEntity> list = AsyncAppTask.list;
		List<AppTaskEntity> li = new ArrayList<AppTaskEntity>();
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
			// Only the exact string "1" passes. Example: statuses 0,1,2,1 keep the second and
			// fourth tasks, and a null status throws NullPointerException.
			if(status1.equals("1")){
				AppTaskEntity ap = new AppTaskEntity(LogoUrl1, Adname1,
						Descript1, status1, Money1, FileSize1, Settlement1,
						PackagenName1, ApkUrl1, Adcode1, Step1, Id1,StartTime1);
				// Because ap is a new object, this check removes repeats only if
				// AppTaskEntity.equals compares field values.
				if (!li.contains(ap)) {
					li.add(ap);
				}
			}
			
		}
		
		
		
		// The filtered list is set first, then the adapter is attached and refreshed.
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
