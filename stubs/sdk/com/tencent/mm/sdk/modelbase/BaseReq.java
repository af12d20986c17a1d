// Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	/** The command this request is (e.g. 5 = pay). */
	public abstract int getType();

	/** Whether the request carries all it needs to be sent. */
	public abstract boolean checkArgs();
}
