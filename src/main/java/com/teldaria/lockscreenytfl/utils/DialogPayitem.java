/*
 * Quantity picker dialog bounded by remain. The minus and plus views step the number in an edit
 * field, and a text watcher copies valid typed values into counts. The pay view validates the
 * field and hands the chosen quantity as a string to onRightBtnClick, while the close image goes
 * to onLeftBtnClick. initDialog runs before the views are bound; it blocks the back key and
 * outside touches and sets the width to five sixths of the screen.
 */
package com.teldaria.lockscreenytfl.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;

public class DialogPayitem extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private DialogClickListener listener;
	private SmartImageView ss_close;
	protected TextView tv_left, tv_right;
	protected EditText et_input;
	private TextView tv_btn_pay;
	protected String count = "10";
	/**
	 * Starts at 10 and changes only in the watcher, so the pay path reads this default until the
	 * field text changes.
	 */
	protected long counts = 10;
	protected int remain = 0;

	public DialogPayitem(Context context) {
		super(context);
	}

	public DialogPayitem(Context context, int themeResId,
			DialogClickListener listener, int remain) {
		super(context, themeResId);
		this.context = context;
		this.listener = listener;
		this.remain = remain;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_item);
		initDialog(context);
		ss_close = (SmartImageView) findViewById(R.id.ss_close);
		tv_btn_pay = (TextView) findViewById(R.id.tv_btn_pay);

		ss_close.setOnClickListener(this);
		tv_btn_pay.setOnClickListener(this);
		et_input = (EditText) findViewById(R.id.et_input);
		// The field is prefilled only when remain is 10 or less; this runs before the watcher is
		// attached, so the prefill leaves counts at 10.
		if (remain <= 10) {
			et_input.setText(remain + "");
		}
		et_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty or zero text leaves counts as it was; a value above remain sets counts to
				// remain without changing the text, e.g. remain 5 and typing 8 gives counts 5.
				if (s.length() > 0 && Long.parseLong(s.toString()) > 0) {
					if (Long.parseLong(s.toString()) <= remain) {
						count = s.toString();
						counts = Long.parseLong(count);
					} else {
						counts = remain;
					}
				}
			}
		});
		// Moves the cursor behind any prefilled digits.
		et_input.setSelection(et_input.getText().length());
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	/**
	 * 初始化Dialog
	 */
	private void initDialog(Context context) {
		this.setCanceledOnTouchOutside(false);

		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {

					return true;

				} else
					return false;
			}
		});

		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (display.getWidth()) / 6 * 5; // 设置宽度

		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ss_close:
			listener.onLeftBtnClick(this);
			break;
		case R.id.tv_left: {
			// Decrementing stops at 1 and shows a warning. An empty field counts as 0.
			long temp = et_input.length() > 0 ? Long.parseLong(et_input.getText().toString()) : 0;
			if (temp > 1) {
				temp--;
			} else {
				Toast.makeText(context, "商品数量不能为0呦!", Toast.LENGTH_LONG).show();
				temp = 1;
			}
			et_input.setText(temp + "");
			break;
		}
		case R.id.tv_right: {
			long temp = et_input.length() > 0 ? Long.parseLong(et_input.getText().toString()) : 0;
			// Plus stops at remain: with remain 3 and a field of 3 the toast shows and the text is
			// rewritten as 3; an empty field counts as 0 and becomes 1.
			if (temp < remain) {
				temp++;
			} else {
				Toast.makeText(context, "购买次数只剩下这么多啦!", Toast.LENGTH_LONG)
						.show();
			}
			et_input.setText(temp + "");
			break;
		}
		case R.id.tv_btn_pay:
			if (et_input.getText().toString().length() > 0) {
				if (Long.parseLong(et_input.getText().toString()) > 0) {
					// A field at or above remain sends remain, so 8 with remain 5 sends 5; below
					// it the watcher's counts is sent, e.g. 3.
					if (Long.parseLong(et_input.getText().toString()) >= remain) {
						listener.onRightBtnClick(this, remain + "");
					} else {
						listener.onRightBtnClick(this, counts + "");
					}

				} else {
					Toast.makeText(context, "商品数量不能为0呦!", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(context, "商品数量不能为空呦!", Toast.LENGTH_LONG).show();
			}

			break;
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
		void onRightBtnClick(Dialog dialog, String num);

	}

}
