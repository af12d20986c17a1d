/*
 * Shows a grid of check boxes with images. Each cell is built from a map whose "itemImage" entry
 * is a drawable resource id and whose "itemText" entry is the label. Checking a box appends its
 * label and a space to the static MoneyDetailEntity.checkBoxValue. Unchecking removes that label
 * again, so the string holds the checked labels separated by spaces.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.entity.MoneyDetailEntity;

import java.util.ArrayList;
import java.util.HashMap;

public  class GridViewAdapter extends BaseAdapter {

	protected Context context;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> myList;	//Item数据列表
    /**
     * Layout inflated for every new cell; it must contain views with the ids imv and CheckBox02.
     */
    private int myResource;								//记录Item布局资源

    public GridViewAdapter(Context context,ArrayList<HashMap<String, Object>> aList,
    		int resource) {
        this.myList = aList;
        this.myResource = resource;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
       
    }
   
	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return myList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		ViewHolder hodler;
		if(convertView == null){
			hodler = new ViewHolder();
			convertView = inflater.inflate(myResource,null);
			hodler.imageView = (ImageView)convertView.findViewById(R.id.imv);
			hodler.checkBox = (CheckBox)convertView.findViewById(R.id.CheckBox02);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHolder)convertView.getTag();
		}		
		
		//为ImageView设置显示图片
		hodler.imageView.setImageResource((Integer)myList.get(position).get("itemImage"));
		//为CheckBox设置显示文字
		hodler.checkBox.setText(myList.get(position).get("itemText").toString()); 	
		// A text size of 0 hides the label on screen, while getText still returns it for the
		// shared string.
		hodler.checkBox.setTextSize(0);
		// Each bind attaches a new listener that replaces the old one, and the listener reads the
		// label from the box itself.
		hodler.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked == true){
					CheckBox cb = (CheckBox)buttonView;
					// For example, with "AB " stored, checking "C" stores "AB C ".
					String cb_str = MoneyDetailEntity.checkBoxValue + cb.getText() + " ";
					MoneyDetailEntity.checkBoxValue = cb_str;
				}else{
					CheckBox cb = (CheckBox)buttonView;
					if(MoneyDetailEntity.checkBoxValue != ""){
						String tmp = cb.getText().toString();
						// Both the stored string and the search term are padded with spaces, so
						// only a whole label matches and not part of a longer one, such as "C"
						// inside "AC".
						int index = (" " + MoneyDetailEntity.checkBoxValue).indexOf(" " + tmp + " ");
						// This drops the whole label with its space, found where a label starts:
						// "AB C " minus "C" gives "AB ". The label must be present, or index is -1
						// and substring throws.
						String mtmp = MoneyDetailEntity.checkBoxValue.substring(0, index) + MoneyDetailEntity.checkBoxValue.substring(index + tmp.length() + 1);
						MoneyDetailEntity.checkBoxValue = mtmp;
					}
				}
			}
		});
	     return convertView;
	    }
	
	class ViewHolder{
		ImageView imageView;
		CheckBox checkBox;
	}
}
