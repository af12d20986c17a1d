/*
 * Shows the shopping cart held in the application's list map as editable rows, and lets the user
 * change quantities, delete rows or submit the whole cart. getData copies each cart entry into li
 * in the map's iteration order, and initView inflates one row per entry. The row controls are
 * keyed by row index, while each quantity lives in the static editNum map keyed by the cart map's
 * key. Every quantity change rewrites editNum and recomputes the total as the plain sum of all
 * quantities. The edit/done and settle/delete buttons switch modes by comparing their own label
 * text, so those labels also serve as state, and checkout builds a JSON request and hands it to an
 * async task.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldaria.lockscreenytfl.IndianaMainActivity;
import com.teldaria.lockscreenytfl.MerchandiseActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.application.MyApplication;
import com.teldaria.lockscreenytfl.async.AsyncOperateONERMB;
import com.teldaria.lockscreenytfl.entity.IndianaCarEntity;
import com.teldaria.lockscreenytfl.entity.IndianaMainAllEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndianaCarFragment1 extends Fragment implements OnClickListener{
	private View view;
	private LayoutInflater inflaters;
	private MyApplication app=null;
	private String ip = "";
	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
	 * pixel and has no alpha channel.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
    .cacheInMemory(true).cacheOnDisk(true)// 设置下载的图片是否缓存在内存中  
    .bitmapConfig(Bitmap.Config.RGB_565)   
    .build();
    //项数
    public static HashMap<Integer, Integer> editNum = new LinkedHashMap<>();
    //所有数据
    private LinearLayout indiana_car_linear1;
    /**
     * Container the rows are added to; initView empties it before each rebuild.
     */
    private LinearLayout indiana_car_linear11;//面板
    private RelativeLayout indiana_car_item;//单独提取
    private TextView indiana_car_goto1;//换购
    private TextView indiana_car_allMoney1;//总计
    private TextView indiana_car_allproduct1;//总计多个商品，合计
    /**
     * Its text, 编辑 or 完成, is read back in onClick to decide which mode to enter, so the literals
     * set here and compared there must match.
     */
    private TextView indiana_car_right1;//完成——编辑
    private TextView indiana_car_left1;//全选——取消
    /**
     * Its label selects the action in onClick: 结算 submits and 删除 deletes selected rows. While 正在提交
     * is shown it matches neither branch, so taps do nothing until the label is set back.
     */
    private TextView indiana_car_del1;//结算——删除
    private ProgressBar indiana_car_load1;//正在提交
    //数据为空
    private RelativeLayout indiana_car_relative22;//面板
    
    /**
     * Per-row controls keyed by row index, the same index used into li. They are cleared and
     * refilled on each initView, while editNum, keyed by cart key, keeps quantities across
     * rebuilds.
     */
    private HashMap<Integer, CheckBox> cb = new LinkedHashMap<>();
    private HashMap<Integer, TextView> less = new LinkedHashMap<>();
    private HashMap<Integer, TextView> add = new LinkedHashMap<>();
    private HashMap<Integer, EditText> edit = new LinkedHashMap<>(); 
    /**
     * Remaining count per row index, parsed from the entity's remain string; it caps the plus
     * button and the submitted quantity.
     */
    private HashMap<Integer, Integer> remainNum = new LinkedHashMap<>(); 
    private HashMap<Integer, SmartImageView> imgView = new LinkedHashMap<>(); 
    /**
     * Cart entries in app.list iteration order, so li.get(i) is row i; initView indexes it up to
     * app.list.size().
     */
    private List<IndianaCarEntity> li = new ArrayList<IndianaCarEntity>();//数据总量
    
    /**
     * Checked rows by row index, filled by the checkbox listener and read when deleting.
     */
    private HashMap<Integer, CheckBox> selectCB = new LinkedHashMap<>();//选中的item
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	
    	view=container;
    	inflaters=inflater;
  		    
  		    view = inflaters.inflate(R.layout.fragment_indiana_car1, null);
  		    
  		    app=(MyApplication) getActivity().getApplication();
  		    // The server address is fetched before getData because getData builds every image URL
  		    // from it; if the call throws, ip stays empty and URLs are built without a host.
  		    try {
				ip = HttpUtil.getIP();
			} catch (Exception e){
				Log.d("", "网络异常"+e);
			}
  		  // findId must run first because initView writes to the views it binds, and getData must
  		  // fill li before initView reads it.
  		  findId();//获取ID
  		  getData();
  		  initView();
  		  
  		return view;
    }
    
    
    /**
     * Rebuilds the whole list from scratch: it resets to non-edit labels, hides and unchecks
     * checkboxes, and drops old row controls and views. It then inflates one row per cart entry
     * and shows the total, or shows the empty panel when the cart has no entries.
     */
    private void initView(){
    	
    	indiana_car_right1.setText("编辑");
		indiana_car_del1.setText("结算");
		
    	for(int key:cb.keySet()){
    		cb.get(key).setChecked(false);
			cb.get(key).setVisibility(View.GONE);
			selectCB.clear();
    	}
    	
		indiana_car_left1.setVisibility(View.INVISIBLE);
    	cb.clear();
    	less.clear();
    	add.clear();
    	edit.clear();
    	imgView.clear();
		indiana_car_linear11.removeAllViews();
    	// size is the cart map's size; rows are indexed 0 to size-1 into li.
    	final int size=app.list.size();
    	if(size>0){
    		for(int i=0;i<size;i++){
    			LinearLayout.LayoutParams param = new LayoutParams(
    					LayoutParams.WRAP_CONTENT,
    					LayoutParams.WRAP_CONTENT, 1);
    			indiana_car_item = (RelativeLayout) inflaters.inflate(R.layout.indiana_car_item, null);
    			SmartImageView car_item_img = (SmartImageView) indiana_car_item.findViewById(R.id.car_item_img);
    			TextView car_item_title = (TextView) indiana_car_item.findViewById(R.id.car_item_title);
    			TextView car_item_all = (TextView) indiana_car_item.findViewById(R.id.car_item_all);
    			TextView car_item_remain = (TextView) indiana_car_item.findViewById(R.id.car_item_remain);
    			TextView car_item_less = (TextView) indiana_car_item.findViewById(R.id.car_item_less);
    			TextView car_item_add = (TextView) indiana_car_item.findViewById(R.id.car_item_add);
    			EditText car_item_edit = (EditText) indiana_car_item.findViewById(R.id.car_item_edit);
    			CheckBox car_item_chaeck = (CheckBox) indiana_car_item.findViewById(R.id.car_item_chaeck);
    			
    			// Every control carries its row index as its tag; the checkbox listener reads it
    			// back to know which row changed.
    			car_item_less.setTag(i);
    			car_item_add.setTag(i);
    			car_item_edit.setTag(i);
    			car_item_chaeck.setTag(i);
    			car_item_img.setTag(i);
    			
    			cb.put(i, car_item_chaeck);
    			less.put(i, car_item_less);
    			add.put(i, car_item_add);
    			edit.put(i, car_item_edit);
    			imgView.put(i, car_item_img);
    			remainNum.put(i, Integer.parseInt(li.get(i).getRemain()));
    			
    			LinearLayout layout = new LinearLayout(getActivity()); 
    			layout.setOrientation(LinearLayout.HORIZONTAL); 
    			
    			// The tag is the boxed row index, so this lookup returns car_item_img itself.
    			ImageLoader.getInstance().displayImage(li.get(i).getImg(),imgView.get(car_item_img.getTag()), options);
    			
    			String carNum = li.get(i).getNumber();
    			car_item_edit.setText(carNum);
    			
    			car_item_title.setText(li.get(i).getTitle());
    			car_item_all.setText("总需"+ li.get(i).getAll()+"人次，");
    			car_item_remain.setText("剩余"+li.get(i).getRemain()+"人次");
    			
    			// ii is the row index, captured by every listener below.
    			final int ii = (int) car_item_add.getTag();
    			// Finds the cart key whose entry has this row's id, then restores the quantity
    			// saved in editNum or seeds editNum with a default when none is saved. Both
    			// default branches give the remaining count when it is 10 or less, because getData
    			// set the number to remain in that case. For example, remain 8 with nothing saved
    			// shows 8, while a saved 3 shows 3 whatever the remain.
    			for(int key:app.list.keySet()){
    				if (li.get(ii).getId().equals(app.list.get(key).getId())) {
    					if (remainNum.get(ii) <= 10) {
    						if (editNum.containsKey(key)) {
        						int iii = editNum.get(key);
        						edit.get(ii).setText(iii+ "");
        						editNum.put(key, iii);
        					} else {
        						String s = li.get(ii).getRemain();
        						edit.get(ii).setText(s+ "");
        						editNum.put(key, Integer.parseInt(s));
        					}
					} else {
						if (editNum.containsKey(key)) {
    						int iii = editNum.get(key);
    						edit.get(ii).setText(iii+ "");
    						editNum.put(key, iii);
    					} else {
    						String s = li.get(ii).getNumber();
    						edit.get(ii).setText(s);
    						editNum.put(key, Integer.parseInt(s));
    					}
					}
					

					
				}
    			}
    			
    			

    			
    			
    			edit.get(ii).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						edit.get(ii).requestFocus(); 
					}
				});
    			
    			// The watcher is added after the initial setText, so filling the row does not fire
    			// it; later setText calls from the plus and minus buttons do fire it and store the
    			// same value again.
    			edit.get(ii).addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
								
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}
					@Override
					public void afterTextChanged(Editable s) {
						for(int key:app.list.keySet()){
		    				if (li.get(ii).getId().equals(app.list.get(key).getId())) {
		    					// A value of 1..remain is stored. Anything else is stored as well,
		    					// with empty stored as 0 and a number too large for an int as the
		    					// largest int, so the total shows what was typed. The 0 check and
		    					// the clamp to remain happen at checkout.
		    					if (s.toString().length() > 0 &&
								Long.parseLong(s.toString()) > 0&&
								Long.parseLong(s.toString()) <= remainNum.get(ii)
								) {
		    						editNum.put(key, Integer.parseInt(s.toString()));
									// The total sums every entry's quantity, each unit adding 1 to
									// the amount shown in 元; for example, quantities 2 and 3 show
									// 5元. It unboxes editNum for each cart key, so each key needs
									// an entry, which the row loop puts.
									int money = 0;
		    						for(int key1:app.list.keySet()){
		    							int temp1 = editNum.get(key1);
		    							money = money + temp1;
		    						}
		    						indiana_car_allMoney1.setText(money + "元");
								} else {
									
									if (s.toString().length() == 0) {
										editNum.put(key, 0);
									} else {
										editNum.put(key, (int) Math.min(Long.parseLong(s.toString()), Integer.MAX_VALUE));
									}
									int money = 0;
		    						for(int key2:app.list.keySet()){
		    							int temp1 = editNum.get(key2);
		    							money = money + temp1;
		    						}
									indiana_car_allMoney1.setText(money + "元");
								} 
							}
		    			}
					}
				}); 
    			
    			
    			
    			
    			// Minus stops at 1: a quantity of 2 becomes 1, and at 1 a toast says the count
    			// cannot be 0 and nothing changes.
    			less.get(ii).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for(int key:app.list.keySet()){
		    				if (li.get(ii).getId().equals(app.list.get(key).getId())) {
		    					if (editNum.get(key) > 1) {
									int temp = editNum.get(key);
									temp--;
									editNum.put(key, temp);
									edit.get(ii).setText("" + temp);
									int money = 0;
		    						for(int key1:app.list.keySet()){
		    							int temp1 = editNum.get(key1);
		    							money = money + temp1;
		    						}
		    						indiana_car_allMoney1.setText(money + "元");
								} else {
									Toast.makeText(getActivity(), "购买数量不能为0", Toast.LENGTH_SHORT).show();
								}
							}
		    			}
					}
					
				});
    			// Plus stops at the remaining count. With remain 5, a quantity of 4 becomes 5; at
    			// 5, or at a larger typed value such as 9, the quantity is set to 5 and a toast
    			// says it cannot exceed the remainder.
    			add.get(ii).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for(int key:app.list.keySet()){
		    				if (li.get(ii).getId().equals(app.list.get(key).getId())) {
		    					if (editNum.get(key) < remainNum.get(ii)) {
									int temp = editNum.get(key);
									temp++;
									editNum.put(key, temp);
									edit.get(ii).setText("" + temp);
									int money = 0;
		    						for(int key1:app.list.keySet()){
		    							int temp1 = editNum.get(key1);
		    							money = money + temp1;
		    						}
		    						indiana_car_allMoney1.setText(money + "元");
								} else {
									editNum.put(key, remainNum.get(ii));
									edit.get(ii).setText(remainNum.get(ii)+"");
									int money = 0;
		    						for(int key2:app.list.keySet()){
		    							int temp1 = editNum.get(key2);
		    							money = money + temp1;
		    						}
		    						indiana_car_allMoney1.setText(money + "元");
									Toast.makeText(getActivity(), "购买数量不能超过剩余", Toast.LENGTH_SHORT).show();
								}
							}
		    			}
					}
				});
    			// Opens the item's detail screen with its data. The winner and draw fields are
    			// sent empty or 0, where is 3, and the host activity is finished.
    			imgView.get(ii).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent();
						i.setClass(getActivity(),MerchandiseActivity.class);
						i.putExtra("imgUrl", Parameter.HTTPHEAD+ip+"/"+li.get(ii).getImgurl());
						i.putExtra("title", li.get(ii).getTitle());
						i.putExtra("content", li.get(ii).getContent());
						i.putExtra("indianaId", li.get(ii).getIndianaId());
						i.putExtra("all", Integer.parseInt(li.get(ii).getAll()));
						i.putExtra("remain", remainNum.get(ii));
						i.putExtra("mobile", "");
						i.putExtra("id", li.get(ii).getId());
						i.putExtra("tag", 0);
						i.putExtra("winnernum", "");
						i.putExtra("time", "");//获奖时间
						i.putExtra("lucknum", "");//本期幸运号码
						i.putExtra("countdown", 0);
						i.putExtra("headurl", "");//headurl
						i.putExtra("winnername", "");//中奖用户名
						i.putExtra("winneraddr", "");//中奖用户地址
						i.putExtra("detailUrl", li.get(ii).getImg_text_url());
						i.putExtra("where", 3);
	                    getActivity().startActivity(i);
	                    getActivity().finish();
					}
				});
    			// Check changes only update selectCB; the checkboxes stay hidden until edit mode.
    			cb.get(ii).setOnCheckedChangeListener(listener);//监听
    			layout.removeAllViews();
    			layout.addView(indiana_car_item, param);
    			indiana_car_linear11.addView(layout);
    			
    		}
    		// Initial total, taken from the quantities just restored or seeded above.
    		int money = 0;
			for(int key1:app.list.keySet()){
				int temp1 = editNum.get(key1);
				money = money + temp1;
			}
			indiana_car_allMoney1.setText(money + "元");
			indiana_car_allproduct1.setText("总计" + size + "件商品，合计:");
			indiana_car_linear1.setVisibility(View.VISIBLE);
			indiana_car_linear11.setVisibility(View.VISIBLE);
			indiana_car_relative22.setVisibility(View.GONE);
    	}else{
    		// Empty cart: the list panel is hidden and the empty panel shown instead.
    		indiana_car_linear1.setVisibility(View.GONE);
			indiana_car_relative22.setVisibility(View.VISIBLE);
    	}
    	
    	
    	
    	
    }
    
    /**
     * Binds the panel views and registers this fragment as the click handler for the four header
     * and footer buttons, which onClick tells apart by view id.
     */
    private void findId(){
    	indiana_car_linear1 = (LinearLayout) view.findViewById(R.id.indiana_car_linear1);
    	indiana_car_linear11 = (LinearLayout) view.findViewById(R.id.indiana_car_linear11);
    	indiana_car_relative22 = (RelativeLayout) view.findViewById(R.id.indiana_car_relative22);
    	
    	indiana_car_goto1 = (TextView) view.findViewById(R.id.indiana_car_goto1);
    	indiana_car_goto1.setOnClickListener(this);
    	indiana_car_allMoney1 = (TextView) view.findViewById(R.id.indiana_car_allMoney1);
    	indiana_car_allproduct1 = (TextView) view.findViewById(R.id.indiana_car_allproduct1);
		indiana_car_right1 = (TextView) view.findViewById(R.id.indiana_car_right1);
		indiana_car_right1.setOnClickListener(this);
		indiana_car_del1 = (TextView) view.findViewById(R.id.indiana_car_del1);
		indiana_car_del1.setOnClickListener(this);
		indiana_car_left1 = (TextView) view.findViewById(R.id.indiana_car_left1);
		indiana_car_left1.setOnClickListener(this);
		
		indiana_car_load1 = (ProgressBar) view.findViewById(R.id.indiana_car_load1);
		
    }
    
	/**
	 * Converts each non-null cart entry into an IndianaCarEntity, prefixing the image path with
	 * the HTTP head and server address. Where remaining is 10 or less, the default quantity is the
	 * remaining count itself, so remain 6 gives 6; otherwise it is the entry's own cart number.
	 */
	private void getData(){
			// Cleared first so that repeated calls, from delete and from onHiddenChanged, do not
			// append duplicates.
			li.clear();
        	for(int key:app.list.keySet()){
				IndianaMainAllEntity allEntity = app.list.get(key);
				if (allEntity != null) {
					String img = allEntity.getAll_img();//图
					String title= allEntity.getTv_all_1();//商品名
	    			String all = allEntity.getAll_tv_2();//总需People
	    			String remain = allEntity.getAll_tv_3();//剩余people
	    			String imgUrl = allEntity.getImageUrl();
	    			String id = allEntity.getId();
	    			String indianaId = allEntity.getAll_num_text2();
	    			String content = allEntity.getTv_all_2();
	    			String itutl = allEntity.getDetailUrl();
	    			String carNum;
					if (Integer.parseInt(remain) <= 10) {
						carNum = allEntity.getAll_tv_3();
					} else {
						carNum = allEntity.getCarNum();
					}
	    			IndianaCarEntity carEntity = new IndianaCarEntity(Parameter.HTTPHEAD+ip+"/"+img, 
	    					title, all, remain, carNum, false, imgUrl, id, indianaId, itutl, content);
	    			li.add(carEntity);
				}
			}
    		
    		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.indiana_car_goto1:// 换购
		{
			Intent i = new Intent();
			i.setClass(getActivity(),IndianaMainActivity.class);
			i.putExtra("name", "0");
            getActivity().startActivity(i);
            getActivity().finish();
			break;
		}
		case R.id.indiana_car_right1:// 编辑——完成
			String temp=indiana_car_right1.getText().toString();
			// Entering edit mode shows the checkboxes unchecked, hides the totals, turns settle
			// into delete and shows the select-all button.
			if (temp.equals("编辑")) {
				for(int key:cb.keySet()){
		    		cb.get(key).setChecked(false);
					cb.get(key).setVisibility(View.VISIBLE);
		    	}
				indiana_car_left1.setVisibility(View.VISIBLE);
				indiana_car_allMoney1.setVisibility(View.GONE);
				indiana_car_allproduct1.setVisibility(View.GONE);
				indiana_car_right1.setText("完成");
				indiana_car_del1.setText("删除");
				indiana_car_left1.setText("全选");
			} else {
				// Leaving edit mode drops all selections and restores the totals and the settle
				// label.
				for(int key:cb.keySet()){
		    		cb.get(key).setChecked(false);
					cb.get(key).setVisibility(View.GONE);
					selectCB.clear();
		    	}
				indiana_car_right1.setText("编辑");
				indiana_car_del1.setText("结算");
				indiana_car_allMoney1.setVisibility(View.VISIBLE);
				indiana_car_allproduct1.setVisibility(View.VISIBLE);
				indiana_car_left1.setVisibility(View.GONE);
			}
			break;
		case R.id.indiana_car_left1:// 全选——取消
			String str=indiana_car_left1.getText().toString();
			// setChecked fires the listener for each row, so select-all fills selectCB with every
			// row and cancel empties it.
			if (str.equals("全选")) {
				for(int key:cb.keySet()){
					cb.get(key).setVisibility(View.VISIBLE);
		    		cb.get(key).setChecked(true);
		    	}
				indiana_car_left1.setText("取消");
			} else {
				for(int key:cb.keySet()){
					cb.get(key).setVisibility(View.VISIBLE);
		    		cb.get(key).setChecked(false);
		    	}
				indiana_car_left1.setText("全选");
			}
			break;
		case R.id.indiana_car_del1://结算——删除
			String temp1=indiana_car_del1.getText().toString();
			List<Integer> selectedRows = new ArrayList<>();
			List<Integer> cartKeys ;
			if (temp1.equals("删除")) {
				// Selected keys are row indices into li. app.list keys are copied into cartKeys first,
				// so entries can be removed from app.list while looping without changing the set
				// being iterated.
				for(int key:selectCB.keySet()){
		    		
					selectedRows.add(key);
		    	}
				cartKeys = new ArrayList<>();
				for(int key:app.list.keySet()){
		    		
					cartKeys.add(key);
		    	}
				// li is not changed during this loop, so row indices stay valid. The containsKey
				// check skips keys already removed for an earlier selected row, since get would
				// return null for them.
				for(int row:selectedRows){
					for(int cartKey:cartKeys){
						if (app.list.containsKey(cartKey)) {
							if (li.get(row).getId().equals(app.list.get(cartKey).getId())) {
								app.list.remove(cartKey);
								editNum.remove(cartKey);
								// remainNum is emptied here and refilled by initView below.
								remainNum.clear();
		                    }
						}
					}
                }
				
				
				// Rebuilds li and the rows from the smaller map; row indices and selections from
				// before the delete no longer apply.
				getData();
				initView();
				for(int key:cb.keySet()){
		    		cb.get(key).setChecked(false);
					cb.get(key).setVisibility(View.GONE);
		    	}
				selectCB.clear();
				indiana_car_right1.setText("编辑");
				indiana_car_del1.setText("结算");
				// When the cart is now empty, the static quantities are cleared too and the empty
				// panel is shown.
				if(app.list.size()==0){
		    		editNum.clear();
					cb.clear();
		    		indiana_car_relative22.setVisibility(View.VISIBLE);
		    		indiana_car_linear11.setVisibility(View.GONE);
		    	}
				indiana_car_allMoney1.setVisibility(View.VISIBLE);
				indiana_car_allproduct1.setVisibility(View.VISIBLE);
				indiana_car_left1.setVisibility(View.GONE);
			}
			else if (temp1.equals("结算")) {
					indiana_car_load1.setVisibility(View.VISIBLE);
					indiana_car_del1.setText("正在提交");
					
					//网络请求
	                 SharePreferenceUtil s = new SharePreferenceUtil(getActivity(), "userData", Context.MODE_PRIVATE);
	         	     // The mobile number comes from the userData preferences and the invitation
	         	     // code from InviteCode; both default to empty strings when missing.
	         	     String mobile = s.getString("userName", "");
	         	     s.commit();
	         	     
	     	        SharePreferenceUtil ss = new SharePreferenceUtil(getActivity(), "InviteCode", Context.MODE_PRIVATE);
	     	        String code = ss.getString("code", "");
	     	        
					JSONArray jr = new JSONArray();;
		            final JSONObject js=new JSONObject();
					int size = li.size();
					// Builds one object per row with id, indianaId and indianaNum. The number sent
					// is capped at the row's remain with a toast, but editNum keeps the larger
					// value; for example, remain 5 and quantity 9 sends 5.
					for(int i=0;i<size;i++){
						JSONObject jj = new JSONObject();
						IndianaCarEntity entity = li.get(i);
						try {
							jj.put("id", entity.getId());
							jj.put("indianaId", entity.getIndianaId());
							for(int key:app.list.keySet()){
			    				if (li.get(i).getId().equals(app.list.get(key).getId())) {
			    					int num = editNum.get(key);
									if(num <= remainNum.get(i)){
										jj.put("indianaNum", num+"");
									} else {
										Toast.makeText(getActivity(), li.get(i).getTitle()+"数量错误, 将默认设置为剩余数量", Toast.LENGTH_SHORT).show();
										jj.put("indianaNum", remainNum.get(i)+ "");
									}
			    				}
							}
							jr.put(jj);
						} catch (Exception e) {
							Log.d("", e.toString());
						}
					}
					// Envelope fields are the user's mobile, app version, network type, client IP,
					// invitation code, source meta value, an empty msg, and the rows under
					// request.
					try {
						js.put("mobile", mobile);
						js.put("version", AppInfo.getAPPVersion(getActivity()));
						js.put("internet", new GetInternetType().getCurrentNetType(getActivity()));
						js.put("ip", AppInfo.getHtmlIPAddr());
						js.put("invitationCode", code);
						js.put("source", AppInfo.getMetaValue(getActivity()));
						js.put("msg", "");
						js.put("request", jr);
					} catch (Exception e) {
						Log.d("", e.toString());
					}
					
					
					// Without a network connection, the label and spinner are reset and nothing is
					// sent.
					if (new GetNetworkState().checkNetworkState1(getActivity())) {
						// j counts cart keys with a positive quantity. The request is sent only
						// when j equals editNum's size; otherwise each zero-quantity entry gets
						// its own toast and the button is reset. For example, quantities 2, 0 and
						// 4 give j = 2 against a size of 3, so the middle item is reported.
						int j = 0;
						List<Integer> emptyKeys = new ArrayList<>();
						for(int key:app.list.keySet()){
							if (editNum.get(key) > 0) {
								j++;
							} else {
								emptyKeys.add(key);
							}
						}
						
						
						if (j == editNum.size()) {
							// The async task receives the JSON text together with the settle
							// button and the spinner.
							new AsyncOperateONERMB(getActivity(),js.toString(),
									indiana_car_del1,indiana_car_load1).execute();
						} else {
							for(int key:emptyKeys){
								Toast.makeText(getActivity(), app.list.get(key).getTv_all_1()+"数量不能为0,请重新选择", Toast.LENGTH_SHORT).show();
							}
							indiana_car_del1.setText("结算");
							indiana_car_load1.setVisibility(View.GONE);
						}
						
						
					} else {
						Toast.makeText(getActivity(), "无网络服务,请设置", Toast.LENGTH_LONG).show();
						indiana_car_del1.setText("结算");
						indiana_car_load1.setVisibility(View.GONE);
					}
					
			}
			break;

		default:
			break;
		}
	}
    
    
    
    /**
     * Records checked rows in selectCB under the row index held in the checkbox tag; unchecking
     * removes that index.
     */
    private OnCheckedChangeListener listener = new OnCheckedChangeListener() {
		
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int position = (int) buttonView.getTag();
    		if (isChecked) {
    			selectCB.put(position, (CheckBox) buttonView);
    			
			} else {
				selectCB.remove(Integer.valueOf(position));
				
			}
		}
	};
    
	   
    /**
     * On show, the rows are rebuilt from the current app.list, which is skipped if the view was
     * never created; on hide, the selections are dropped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    	if(!hidden) {
    		if(view!=null) {
    			getData();
  		    	initView();
    		}
    		
    	}else {
    		selectCB.clear();
    	}
    }
}
