/*
 * Turns a string into its MD5 digest written as lower-case hex through the one static method
 * encode, which keeps no state.
 */
package com.garvirex.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * Lower-case hex MD5 of the string's UTF-8 bytes.
	 */
	public static String encode(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// "%02x" pads each byte to two digits, so 16 bytes always give 32 characters, and
				// a negative byte such as -1 prints as "ff".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
