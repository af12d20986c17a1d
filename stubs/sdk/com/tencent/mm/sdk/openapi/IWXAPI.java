// Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Sends a request to WeChat; its answer comes back to the app's wxapi entry activity. */
	boolean sendReq(BaseReq req);

	/** Decodes an answer WeChat delivered in an Intent and passes it to the handler; false if it holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
