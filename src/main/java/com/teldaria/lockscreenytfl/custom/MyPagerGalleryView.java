package com.teldaria.lockscreenytfl.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner gallery: shows the images of a list of addresses (or of resource ids), one dot per image
 * in the given layout, an optional caption per image, and turns to the next image every
 * switchTime ms once startTimer() is called.
 */
@SuppressWarnings("deprecation")
public class MyPagerGalleryView extends Gallery implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	private List<String> urls = new ArrayList<String>();
	private int[] imageIds;
	private String[] txts;
	private int switchTime;
	private LinearLayout ovalLayout;
	private int focusedId, normalId;
	private TextView adgallerytxt;
	private MyOnItemClickListener myOnItemClickListener;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable switcher = new Runnable() {
		public void run() {
			int count = getCount();
			if (count > 1) {
				setSelection((getSelectedItemPosition() + 1) % count, true);
				handler.postDelayed(this, switchTime);
			}
		}
	};

	public MyPagerGalleryView(Context context) {
		super(context);
	}

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context    上下文
	 * @param imageUrls  图片地址
	 * @param imageIds   图片资源 (used when imageUrls is empty)
	 * @param switchTime 切换时间 (ms)
	 * @param ovalLayout 圆点容器
	 * @param focusedId  选中圆点
	 * @param normalId   未选中圆点
	 * @param adgallerytxt 说明文字控件
	 * @param txtViewpager 每张图的说明文字, or null
	 */
	public void start(Context context, List<String> imageUrls, int[] imageIds,
			int switchTime, LinearLayout ovalLayout, int focusedId,
			int normalId, TextView adgallerytxt, String[] txtViewpager) {
		this.urls = imageUrls != null ? imageUrls : new ArrayList<String>();
		this.imageIds = imageIds;
		this.switchTime = switchTime;
		this.ovalLayout = ovalLayout;
		this.focusedId = focusedId;
		this.normalId = normalId;
		this.adgallerytxt = adgallerytxt;
		this.txts = txtViewpager;
		final int count = size();
		setSpacing(0);
		setUnselectedAlpha(1f);
		setAdapter(new BaseAdapter() {
			public int getCount() {
				return count;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				SmartImageView iv = convertView instanceof SmartImageView
						? (SmartImageView) convertView
						: new SmartImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				if (urls.size() > 0) {
					iv.setImageUrl(urls.get(position));
				} else {
					iv.setImageResource(MyPagerGalleryView.this.imageIds[position]);
				}
				return iv;
			}
		});
		if (ovalLayout != null) {
			ovalLayout.removeAllViews();
			for (int i = 0; i < count; i++) {
				ImageView dot = new ImageView(context);
				dot.setImageResource(i == 0 ? focusedId : normalId);
				ovalLayout.addView(dot);
			}
		}
		showCaption(0);
		setOnItemClickListener(this);
		setOnItemSelectedListener(this);
	}

	private int size() {
		if (urls.size() > 0) {
			return urls.size();
		}
		return imageIds != null ? imageIds.length : 0;
	}

	private void showCaption(int position) {
		if (adgallerytxt != null && txts != null && position < txts.length) {
			adgallerytxt.setText(txts[position]);
		}
	}

	/**
	 * 开始自动切换
	 */
	public void startTimer() {
		handler.removeCallbacks(switcher);
		if (switchTime > 0 && size() > 1) {
			handler.postDelayed(switcher, switchTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(switcher);
		super.onDetachedFromWindow();
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		myOnItemClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (myOnItemClickListener != null) {
			myOnItemClickListener.onItemClick(position);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (ovalLayout != null) {
			for (int i = 0; i < ovalLayout.getChildCount(); i++) {
				((ImageView) ovalLayout.getChildAt(i))
						.setImageResource(i == position ? focusedId : normalId);
			}
		}
		showCaption(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 图片点击接口, curIndex 为图片序号
	 */
	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}
}
