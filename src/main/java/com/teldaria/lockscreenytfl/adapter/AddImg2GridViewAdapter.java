/*
 * Binds each grid cell to a bitmap: a new cell inflates its layout once and keeps its image view
 * in a holder stored as the view's tag, and each call sets the bitmap taken from the row's entity.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.AddImg2GridViewEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;

public class AddImg2GridViewAdapter extends MyAdapter<AddImg2GridViewEntity> {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getViews call, so it only refers to the holder of the cell being bound.
	 */
	private ItemHolder itemHolder = null ;
	
	public AddImg2GridViewAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@SuppressLint("NewApi")
	@Override
	public View getViews(int posotion, View mConvertView, ViewGroup arg2) {
		 if(mConvertView == null){
		    mConvertView = inflater.inflate(R.layout.addimg2gridview,null);
		    itemHolder = new ItemHolder();
		    itemHolder.img = (SmartImageView) mConvertView.findViewById(R.id.add2grid);
		    
		    mConvertView.setTag(itemHolder);
		   }else{
		    itemHolder = (ItemHolder) mConvertView.getTag();
		   }	
		 // This is set on recycled cells too, so a reused view shows this row's image and not the
		 // previous one.
		 Bitmap bm = getItem(posotion).getBitmap();
		 itemHolder.img.setImageBitmap(bm);
		return mConvertView;
	}
	
	class ItemHolder{
		SmartImageView img;
	}
}
