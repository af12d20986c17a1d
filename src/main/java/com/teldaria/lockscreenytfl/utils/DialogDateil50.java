/*
 * The constructor holds the phone, id and indianaId until onCreate. onCreate lays out the list,
 * attaches an empty IndianaDetail50Adapter, and hands that adapter with the same values to a new
 * AsyncIndianaDetail50 task. The list therefore starts empty when the dialog first appears.
 */
package com.teldaria.lockscreenytfl.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.adapter.IndianaDetail50Adapter;
import com.teldaria.lockscreenytfl.async.AsyncIndianaDetail50;

/**
 * Dialog listing the participation records of one round, fetched by AsyncIndianaDetail50 when it
 * is created. 确定 calls onRightBtnClick.
 */
public class DialogDateil50 extends Dialog {
	private Context context;
	private String phone, id, indianaId;
	private DialogClickListener listener;

	public DialogDateil50(Context context, int themeResId, String phone, String id,
			String indianaId, DialogClickListener listener) {
		super(context, themeResId);
		this.context = context;
		this.phone = phone;
		this.id = id;
		this.indianaId = indianaId;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_dateil50);
		IndianaDetail50Adapter adapter = new IndianaDetail50Adapter(context);
		((ListView) findViewById(R.id.lv_num)).setAdapter(adapter);
		findViewById(R.id.ind_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is called directly, so it must not be null; the dialog never closes
				// itself, which is left to the listener.
				listener.onRightBtnClick(DialogDateil50.this);
			}
		});
		// The task starts only after the adapter is attached to the list, and it receives that
		// same adapter instance.
		new AsyncIndianaDetail50(context, phone, adapter, id, indianaId, null, null).execute();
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
