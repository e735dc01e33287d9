package com.ralsadex.tcpay.data;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 签名: MD5 of the UTF-8 text as 32 lowercase hex digits.
 */
public class SignUtil {
	public static String digest(String text) {
		return DigestUtils.md5Hex(text);
	}
}
