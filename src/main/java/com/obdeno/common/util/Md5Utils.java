/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters, or
 * an empty string if the algorithm or charset is unavailable.
 */
package com.obdeno.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	public static String md5(String pwd) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(pwd.getBytes("UTF-8"));
			byte b[] = digest.digest();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				int value = b[i] & 0x000000ff;
				// Single-digit bytes are padded, e.g. 0x0a becomes "0a", so every byte gives
				// exactly two characters.
				if (Integer.toHexString(value).length() == 1) {
					buf.append("0").append(Integer.toHexString(value));
				} else {
					buf.append(Integer.toHexString(value));
				}
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return "";
	}
}
