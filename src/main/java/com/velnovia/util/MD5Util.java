/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex digits;
 * a missing algorithm or charset is rethrown unchecked.
 */
package com.velnovia.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * 字符串的MD5值，小写十六进制
	 */
	public static String getMD5(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns a negative byte into 0..255, so -1 prints as "ff" instead of a
				// sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
