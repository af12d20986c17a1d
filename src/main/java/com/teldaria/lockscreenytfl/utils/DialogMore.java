/*
 * Shows a caller-built list of IndianaMoreEntity numbers in a grid through the inner NumAdapter,
 * and puts the text num above it. Both buttons share the dialog's single onClick, which tells them
 * apart by view id and reports to the DialogClickListener given at construction. The dialog never
 * dismisses itself.
 */
package com.teldaria.lockscreenytfl.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.entity.IndianaMoreEntity;

import java.util.List;

/**
 * Dialog listing the lottery numbers a user holds in one round, with the number of
 * participations. 关闭 calls onLeftBtnClick, 确定 calls onRightBtnClick.
 */
public class DialogMore extends Dialog implements View.OnClickListener {
	private Context context;
	private List<IndianaMoreEntity> list;
	private String num;
	private DialogClickListener listener;

	public DialogMore(Context context, List<IndianaMoreEntity> list, String num,
			int themeResId, DialogClickListener listener) {
		super(context, themeResId);
		this.context = context;
		// The caller's list is kept as given, not copied; NumAdapter reads this field each time
		// the grid asks for a row.
		this.list = list;
		this.num = num;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_indiana);
		((TextView) findViewById(R.id.ind_2)).setText(num);
		((GridView) findViewById(R.id.gv_ind)).setAdapter(new NumAdapter());
		findViewById(R.id.ind_ok).setOnClickListener(this);
		findViewById(R.id.ind).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only ind_ok and ind are wired to this method, so any click that is not on ind_ok counts
		// as the left button.
		if (v.getId() == R.id.ind_ok) {
			// The listener is called without a null check, so it must be set.
			listener.onRightBtnClick(this);
		} else {
			listener.onLeftBtnClick(this);
		}
	}

	/**
	 * 号码网格
	 */
	private class NumAdapter extends BaseAdapter {
		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// Rows are identified by their position; the adapter offers no stable ids.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its inflated view and only its text is set again, so scrolling
			// does not inflate a new row for every position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gridview_item_more, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_more)).setText(list.get(
					position).getNum());
			return convertView;
		}
	}

	/**
	 * 按钮点击事件接口
	 */
	public interface DialogClickListener {

		/**
		 * 左边按钮点击事件
		 */
		void onLeftBtnClick(Dialog dialog);

		/**
		 * 右边按钮点击事件
		 */
		void onRightBtnClick(Dialog dialog);
	}
}
