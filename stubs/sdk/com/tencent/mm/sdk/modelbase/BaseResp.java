// Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp) with its result codes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
	public String transaction;

	/** The command this answers (e.g. 5 = pay). */
	public abstract int getType();
}
