// Stand-in for the WeChat SDK's pay request (com.tencent.mm.sdk.modelpay.PayReq): the signed order the app's server
// prepared; sent with IWXAPI.sendReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public static final int COMMAND_PAY_BY_WX = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	@Override
	public int getType() {
		return COMMAND_PAY_BY_WX;
	}

	@Override
	public boolean checkArgs() {
		return filled(appId) && filled(partnerId) && filled(prepayId) && filled(nonceStr)
				&& filled(timeStamp) && filled(packageValue) && filled(sign);
	}

	private static boolean filled(String s) {
		return s != null && s.length() > 0;
	}
}
