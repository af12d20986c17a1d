/*
 * A list-row view that inflates a shared item layout into itself and fills two labels and two
 * images from resource ids, using sentinel ids to hide images.
 */
package com.teldaria.lockscreenytfl.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;

public class ManageItem extends RelativeLayout {
	protected TextView tv_name;
	protected TextView tv_text;
	protected SmartImageView tv_ic;
	protected SmartImageView tv_img;

	/**
	 * Only this constructor inflates the layout and binds the fields; with the one-argument
	 * constructor they stay null.
	 */
	public ManageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.public_item, this);
		findId();
	}

	public ManageItem(Context context) {
		super(context);

	}

	protected void findId() {
		this.tv_img=(SmartImageView) findViewById(R.id.tv_img);
		this.tv_ic = (SmartImageView) findViewById(R.id.tv_ic);
		this.tv_name = (TextView) findViewById(R.id.tv_name);
		this.tv_text = (TextView) findViewById(R.id.tv_text);
	}

	/**
	 * For img and drawableIc, -1 hides the image but keeps its space, -2 removes it from the
	 * layout, and any other value is used as a drawable resource id; e.g. img -2 with drawableIc
	 * -1 shows no image.
	 */
	public void initManageItem(int img,int name, int text, int drawableIc,
			View.OnClickListener listener) {
		this.tv_name.setText(name);
		this.tv_text.setText(text);
		if(img == -1){
			tv_img.setVisibility(INVISIBLE);
		}else if(img == -2){
			tv_img.setVisibility(GONE);
		}else{
			tv_img.setImageResource(img);
		}
		if (drawableIc == -1) {
			tv_ic.setVisibility(INVISIBLE);
		} else if (drawableIc == -2) {
			tv_ic.setVisibility(GONE);
		} else {
			tv_ic.setImageResource(drawableIc);
		}
		setOnClickListener(listener);
	}
}
