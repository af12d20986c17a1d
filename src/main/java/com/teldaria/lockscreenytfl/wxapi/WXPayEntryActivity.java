/*
 * Receives WeChat payment results, whether they arrive when the activity is created or through a
 * later intent. Each response is matched with the pending order's amount, type and product, which
 * are read from the "productMoney" preferences. A toast reports success, cancellation or an error.
 * On success, one of two async tasks is started, chosen by the stored type.
 */
package com.teldaria.lockscreenytfl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.teldaria.lockscreenytfl.async.AsyncPayONERMB;
import com.teldaria.lockscreenytfl.async.AsyncPayRecharge;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    private String money;
    private String type;
    private String product;
    private String internet;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        // The SDK parses the intent and calls back onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes later getIntent calls return this newest intent, not the one
		// that created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		internet = new GetInternetType().getCurrentNetType(this);
		SharePreferenceUtil pref = new SharePreferenceUtil(this, "productMoney", MODE_PRIVATE);
		// The amount is stored as an int and defaults to 0 when absent. It is passed to the tasks
		// as text, so 500 becomes "500".
		money = pref.getInt("promoney", 0) +"";
		type = pref.getString("types", "");
		product = pref.getString("product", "");
		pref.commit();
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, "付款成功", Toast.LENGTH_LONG).show();
			// Type "1" starts AsyncPayONERMB and type "2" starts AsyncPayRecharge. Any other type,
			// including the empty default, starts neither.
			if(type.equals("1")){
				new AsyncPayONERMB(this, money, "com.teldaria.lockscreenytfl", "2", internet,
						 AppInfo.getMetaValue(this),  product).execute();
			}
			if(type.equals("2")){
				new AsyncPayRecharge(this, money, "com.teldaria.lockscreenytfl", "2").execute();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "已取消", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_COMM:
			Toast.makeText(this, "错误", Toast.LENGTH_LONG).show();

			break;
		default:
			break;
		}
		// Every error code reaches this line, including those the default case ignores, so the
		// activity always closes after a response.
		finish();
	}
}
