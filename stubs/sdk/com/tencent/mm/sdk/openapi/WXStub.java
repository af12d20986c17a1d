// Stand-in switch for the WeChat service (not part of the WeChat SDK): WeChat pay here takes no money, so every pay
// answers "not paid" (ERR_USER_CANCEL) unless a test itself says the user paid.
package com.tencent.mm.sdk.openapi;

public final class WXStub {

	private static volatile boolean paid;

	private WXStub() {
	}

	/** Test only: whether the following WeChat pays answer paid (ERR_OK) instead of not paid. */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	static boolean paid() {
		return paid;
	}
}
