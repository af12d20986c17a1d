/*
 * Modal payment confirmation dialog that shows the product count, product price, amount to pay and
 * the user's stored balance. It reports the user's choice through the DClick callback. onCreate
 * must keep its order: views are looked up before text is set, and the window is configured last.
 * Touching outside does not cancel it, and a first back-key press is swallowed, so closing is left
 * to the DClick handlers.
 */
package com.teldaria.lockscreenytfl.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class DialogCarPay extends Dialog implements View.OnClickListener {

    private Context context;
    private String productNum;
    private String productMoney;
    private String payMoney;
    private DClick click;
    private TextView car_productNum;
    private TextView car_productmoneyNum;
    private TextView car_paymoneyNum;
    private TextView car_usermoneyNum;
    private TextView car_cancel;
    private TextView car_ok;

    /**
     * theme is passed straight to Dialog. The three strings are shown as given, except that every
     * 元 character is removed from the two money values.
     */
    public DialogCarPay(Context context, int theme,String productNum,
                        String productMoney,String payMoney,DClick click) {
        super(context, theme);
        this.context = context;
        this.productNum=productNum;
        this.productMoney=productMoney;
        this.payMoney=payMoney;
        this.click=click;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_car);
        findId();
        setText();
        initDialog();
    }

    private void initDialog() {
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consumes the first back-key event, so back does not cancel the dialog; repeated
                // events fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {

                    return true;
                }
                return false;
            }
        });

        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer math sets the width to five sixths of the display. For example, 1080 / 6 = 180,
        // and 180 * 5 = 900 px. The division runs first, so remainders are dropped: 1085 also
        // gives 900.
        lp.width = display.getWidth()/6*5;
        getWindow().setAttributes(lp);
    }

    private void setText() {
        car_productNum.setText(productNum);
        car_productmoneyNum.setText(productMoney.replace("元", ""));
        car_paymoneyNum.setText(payMoney.replace("元",""));
        SharePreferenceUtil s = new SharePreferenceUtil(context,
                "money", Context.MODE_PRIVATE);
        // Shows "0" when no balance has been stored in the money preferences.
        String money=s.getString("money","0");
        s.commit();
        car_usermoneyNum.setText(money);
    }

    private void findId() {
        car_productNum=(TextView) findViewById(R.id.car_productNum);
        car_productmoneyNum=(TextView) findViewById(R.id.car_productmoneyNum);
        car_paymoneyNum=(TextView) findViewById(R.id.car_paymoneyNum);
        car_usermoneyNum=(TextView) findViewById(R.id.car_usermoneyNum);
        car_cancel=(TextView) findViewById(R.id.car_cancel);
        car_ok=(TextView) findViewById(R.id.car_ok);

        car_cancel.setOnClickListener(this);
        car_ok.setOnClickListener(this);
    }

    /**
     * Each handler receives this dialog so it can dismiss it; the dialog itself does not dismiss
     * on either button.
     */
    public interface DClick {
        public void ok(Dialog dialog);
        public void cancel(Dialog dialog);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_cancel:
                click.cancel(this);
                break;
            case R.id.car_ok:
               click.ok(this);
                break;
            default:
                break;
        }
    }

}
