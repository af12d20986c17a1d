/*
 * Keys HmacMD5 with the key's UTF-8 bytes, signs the value's UTF-8 bytes, and formats the 16-byte
 * result through MD5.hex as 32 hex characters; any failure goes to the caller.
 */
package com.teldaria.lockscreenytfl.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request signature: HmacMD5 of the value under the key, in lower-case hex.
 */
public class KeyUtil {

	public static String hmacSign(String value, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacMD5");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
		return MD5.hex(mac.doFinal(value.getBytes("UTF-8")));
	}
}
