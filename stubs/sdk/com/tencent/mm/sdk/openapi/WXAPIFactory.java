// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory) and the WeChat side of the API:
// a pay request is answered (not paid unless WXStub says so) by starting the app's <package>.wxapi.WXPayEntryActivity
// with the answer in the Intent, as WeChat does; handleIntent decodes it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context.getApplicationContext());
	}

	private static final class Api implements IWXAPI {
		private static final String KEY_COMMAND = "_wxapi_command_type";
		private static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";
		private static final String KEY_ERRSTR = "_wxapi_baseresp_errstr";
		private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
		private static final String KEY_PREPAYID = "_wxapi_payresp_prepayid";
		private static final String KEY_EXTDATA = "_wxapi_payresp_extdata";

		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return appId != null && appId.length() > 0;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq) || !req.checkArgs()) {
				return false;
			}
			PayReq pay = (PayReq) req;
			boolean paid = WXStub.paid();
			final Intent answer = new Intent();
			String pkg = context.getPackageName();
			answer.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			answer.putExtra(KEY_COMMAND, pay.getType());
			answer.putExtra(KEY_ERRCODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
			answer.putExtra(KEY_ERRSTR, paid ? "" : "not paid");
			answer.putExtra(KEY_TRANSACTION, pay.transaction);
			answer.putExtra(KEY_PREPAYID, pay.prepayId);
			answer.putExtra(KEY_EXTDATA, pay.extData);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(answer);
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null
					|| intent.getIntExtra(KEY_COMMAND, 0) != PayReq.COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(KEY_ERRCODE, BaseResp.ErrCode.ERR_COMM);
			resp.errStr = intent.getStringExtra(KEY_ERRSTR);
			resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
			resp.prepayId = intent.getStringExtra(KEY_PREPAYID);
			resp.extData = intent.getStringExtra(KEY_EXTDATA);
			handler.onResp(resp);
			return true;
		}
	}
}
