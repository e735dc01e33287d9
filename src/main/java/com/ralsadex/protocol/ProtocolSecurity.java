package com.ralsadex.protocol;

import android.util.Base64;

/**
 * @Description: Base64编解码(标准字母表, 带'='补齐, 不换行)
 */
public class ProtocolSecurity {

	/**
	 * @Description: Base64编码
	 * @return byte[]
	 */
	public static byte[] base64Encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	/**
	 * @Description: Base64解码
	 * @return byte[]
	 */
	public static byte[] base64Decode(String data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}
}
