package com.ralsadex.tcpay.data;

import java.security.MessageDigest;

/**
 * 签名: MD5 of the UTF-8 text as 32 lowercase hex digits.
 */
public class SignUtil {
	public static String digest(String text) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				sb.append(String.format("%02x", b[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
