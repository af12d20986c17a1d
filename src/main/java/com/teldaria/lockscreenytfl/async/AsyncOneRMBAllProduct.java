/*
 * Loads the one-yuan treasure product list from the server on a background thread and splits it
 * into two lists for two grids. getInfo posts the user's mobile number and returns the raw body,
 * or "" on any failure. onPostExecute parses the body as a JSON array, sorts each item by
 * isComplete into list1 or list2, and then fills only the grid chosen by tag. The shared static
 * list2 is cleared and refilled by every instance, including ones created with no views just to
 * refresh it.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.teldaria.lockscreenytfl.adapter.IndianaMainAllAdapter1;
import com.teldaria.lockscreenytfl.adapter.IndianaMainIngAdapter;
import com.teldaria.lockscreenytfl.entity.IndianaMainAllEntity;
import com.teldaria.lockscreenytfl.entity.IndianaMainIngEntity1;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//一块夺宝全部产品
public class AsyncOneRMBAllProduct extends AsyncTask<String, String, String> {
	protected Context context;
	protected GridView gridView;
	protected GridView gridView1;

	protected RelativeLayout relative;
	protected ProgressBar probar;
	
	protected IndianaMainAllAdapter1 adapter;
	protected String mobile;
	/**
	 * Holds items whose isComplete is "0"; it is rebuilt on every non-empty response and handed to
	 * adapter when tag is "0".
	 */
	protected List<IndianaMainAllEntity>list1 = new ArrayList<IndianaMainAllEntity>();
	/**
	 * Static, so one list is shared by every instance and by any other code that reads it; each
	 * non-empty response clears it, even when tag is "0".
	 */
	public static List<IndianaMainIngEntity1>list2 = new ArrayList<IndianaMainIngEntity1>();
	
	private IndianaMainIngAdapter adapter2;
	/**
	 * "0" updates gridView with list1, "1" updates gridView1 with list2; any other value fills the
	 * lists but touches no view.
	 */
	protected String tag;
	
	/**
	 * Every view and adapter may be null because each use is null-checked, so a caller can pass
	 * only context, mobile and tag "1" to refresh list2 without any screen.
	 */
	public AsyncOneRMBAllProduct(Context context, String mobile, IndianaMainAllAdapter1 adapter,String tag,GridView gridView,ProgressBar probar,RelativeLayout relative, GridView gridView1, IndianaMainIngAdapter adapter2) {
		super();
		this.context = context;
		this.mobile = mobile;
		this.adapter = adapter;
		this.tag = tag;
		this.gridView =  gridView;
		this.probar = probar;
		this.relative = relative;
		this.gridView1 = gridView1;
		this.adapter2 = adapter2;
		
	}
	
	@Override
	protected String doInBackground(String... params) {
		return getInfo();
	}
	
	@Override
	protected void onPostExecute(String result) {		
		// info starts as "", so a failed or thrown request arrives here as an empty string and
		// takes the else branch.
		if (result.length()>0) {
			// Both lists are cleared before parsing, so a later parse error leaves them empty or
			// only partly filled.
			list1.clear();
			list2.clear();
			try {
				JSONArray js = new JSONArray(result);			
				if (js != null) {
					
					int length = js.length();
					if (length>0) {
						
						for (int i = 0; i < length; i++) {
							
							JSONObject j = js.optJSONObject(i);
							if (j != null) {
								
								String id = j.optString("id");//产品编号
								String indianaId = j.optString("indianaId");//商品编号
								String indianaName = j.optString("indianaName");//商品名称
								String createTime = j.optString("createTime");//创建时间
								String startTime = j.optString("startTime");//开启时间
								String endTime = j.optString("endTime");//中奖时间
								String descript = j.optString("descript");//产品描述
								String num = j.optString("num");//每一份产品的花费
								String imageUrl = j.optString("imageUrl");//图片路径
								String icoImage = j.optString("icoImage");//头像
								String type = j.optString("type");//产品类型，0:1rmb，1:虚拟币的
								String state = j.optString("state");//状态，1：在售，0：删除
								String isComplete = j.optString("isComplete");//是否完成,1：开启中，0：开启完成
								String surplusNum = j.optString("surplusNum");//剩余可参与
								String winningNumber = j.optString("winningNumber");//中奖号码
								String soonLottery = j.optString("soonLottery");//即将揭晓，0：否，1：是
								String account = j.optString("account");//商品总需参与
								String indianaNum = j.optString("indianaNum");//商品往期编号
								String detailUrl = j.optString("detailUrl");//产品详情页面地址，0表示没有详情页，多个图片轮播的形式
								
								// An item whose isComplete is neither "0" nor "1" goes into
								// neither list and is silently dropped.
								if (isComplete.equals("0")) {
									IndianaMainAllEntity ima = new IndianaMainAllEntity(icoImage, indianaName, descript, indianaId, 
											num, surplusNum, id, detailUrl, imageUrl,account,"10");
									list1.add(ima);
									
								}
								if (isComplete.equals("1")) {
									IndianaMainIngEntity1 imi = new IndianaMainIngEntity1(indianaName,icoImage, descript, 
											id, indianaId, account, indianaNum, winningNumber, endTime, startTime, imageUrl, 
											num, surplusNum, detailUrl);
											
									list2.add(imi);								
								}								
							}												
						}						
					}
					
					// With tag "0" the progress bar is hidden and the grid shown whether or not
					// list1 has items; relative is added on top only when list1 is empty.
					if (tag.equals("0")) {//全部产品
						if (gridView != null) {							
							gridView.setVisibility(View.VISIBLE);
						}
						if (probar != null) {
							probar.setVisibility(View.GONE);
						}
						if (list1.size() == 0) {
							if (relative != null) {
								relative.setVisibility(View.VISIBLE);
							}
						}
						if (adapter != null) {
							adapter.setDataToAdapter(list1);
							adapter.notifyDataSetChanged();
							
						}
						
					}else if (tag.equals("1")) {//进行中产品
						if (gridView1 != null) {							
							gridView1.setVisibility(View.VISIBLE);
						}
						if (probar != null) {
							probar.setVisibility(View.GONE);
						}
						if (list2.size() == 0 && relative != null) {
							relative.setVisibility(View.VISIBLE);
						}
						if (adapter2 != null) {
							adapter2.setDataToAdapter(list2);
							adapter2.notifyDataSetChanged();
							
						}
						
					}
				}
			} catch (Exception e) {
				// A parse error hides the progress bar and shows relative, but leaves the adapters
				// holding their previous data.
				if (probar != null) {
					probar.setVisibility(View.GONE);
				}
				if (relative != null) {
					relative.setVisibility(View.VISIBLE);
				}
				Log.d("", e.toString());
			}
								
		}else {//无返回数据
			if (probar != null) {
				probar.setVisibility(View.GONE);
			}
			if (relative != null) {
				relative.setVisibility(View.VISIBLE);
			}
		}
		
		
		
	}
	
	//请求服务器
	protected String getInfo(){
		String info="";
		JSONObject js = new JSONObject();
		try {
			js.put("mobile", mobile);//手机号
			js.put("msg", "");
							
			// The JSON is appended to "param=" as is, with no URL encoding; for example
			// {"mobile":"x","msg":""} is sent as param={"mobile":"x","msg":""}.
			String content = "param=" + js;
			// If URLPost throws or returns null, the catch keeps info as "", which onPostExecute
			// treats as no data.
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()+"/indianaProduct.action", content).toString();
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		
		return info;
		
	}

}
