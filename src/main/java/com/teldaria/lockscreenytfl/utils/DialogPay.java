/*
 * Modal payment dialog that shows two amount strings passed to its constructor and reports button
 * presses to a listener. onCreate inflates the layout, binds the amount texts, and wires the close
 * image, cancel and confirm views to onClick. It then calls initDialog to block the back key and
 * outside touches and to size the window. Close and cancel both go to onLeftBtnClick, while
 * confirm goes to onRightBtnClick.
 */
package com.teldaria.lockscreenytfl.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;

public class DialogPay extends Dialog implements android.view.View.OnClickListener {
	private Context context;
	private DialogClickListener listener;
	private SmartImageView close;
	protected TextView ok_btn,cancel;
	private TextView money1,moneyYE1;
	private EditText etPwd;//输入密码
	protected TextView tv_pwd_s;
	private String money;
	private String moneyYE;
	private String pwd;

	public DialogPay(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * onClick calls the listener without a null check, so this constructor must be given one
	 * before any button is pressed.
	 */
	public DialogPay(Context context, int themeResId,
			DialogClickListener listener, String money, String moneyYE,
			String pwd) {
		super(context, themeResId);
		this.context = context;
		this.listener = listener;
		this.money = money;
		this.moneyYE = moneyYE;
		this.pwd = pwd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or those calls find nothing.
		setContentView(R.layout.dialog_pay);
		tv_pwd_s = (TextView) findViewById(R.id.tv_pwd_s);
		close = (SmartImageView) findViewById(R.id.tv_dia_img);
		ok_btn = (TextView) findViewById(R.id.dialog_textViewID);
		money1 = (TextView)findViewById(R.id.tv_textmoney);
		moneyYE1 = (TextView)findViewById(R.id.tv_textm_f);
		etPwd = (EditText)findViewById(R.id.tv_textpwd);
		money1.setText(money);
		moneyYE1.setText(moneyYE);
		cancel = (TextView)findViewById(R.id.dialog_textViewID1);
		cancel.setOnClickListener(this);
		close.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		initDialog(context);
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
				// Returning true for the initial back press stops the dialog from being cancelled
				// by it.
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
		// Division runs before multiplication in integers: a 1080-pixel screen gives 1080/6=180,
		// times 5 = 900.
		lp.width = (display.getWidth()) / 6 * 5; // 设置宽度

		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.tv_dia_img:
			listener.onLeftBtnClick(this);
			break;
		case R.id.dialog_textViewID1:
			listener.onLeftBtnClick(this);
			break;
		case R.id.dialog_textViewID:
			listener.onRightBtnClick(this);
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
		void onRightBtnClick(Dialog dialog);

	}

}
