/*
 * calcMD5 turns any digest failure into a RuntimeException. hex, which KeyUtil also uses, writes
 * two digits per byte, so a 16-byte digest becomes 32 characters.
 */
package com.teldaria.lockscreenytfl.utils;

import java.security.MessageDigest;

/**
 * MD5 digest of a text's UTF-8 bytes, in lower-case hex.
 */
public class MD5 {

	public String calcMD5(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff makes a negative byte print as two digits, so -1 becomes 255 and
			// then "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
