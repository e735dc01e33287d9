/*
 * Turns a string into protocol text and back: encode passes the UTF-8 bytes through
 * ProtocolSecurity.base64Encode, swaps every resulting character for its partner in encodekeyMap,
 * and prefixes the ID from getSocketProtocolSecurityImplID. decode checks and strips that prefix,
 * swaps characters back through decodeKeyMap, and base64-decodes the result as UTF-8. decodeKeyMap
 * is built once at class load by inverting encodekeyMap, and both static maps are shared by all
 * instances. main times repeated round trips.
 */
package com.ralsadex.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 套接字协议接口实现
 */
public class SocketProtocolSecurity implements SocketProtocolCodec {
	/**
	 * Covers the 65 characters A–Z, a–z, 0–9, +, / and =; all 65 values are distinct, so inverting
	 * the map loses no entry.
	 */
	private final static HashMap<String, String> encodekeyMap = new HashMap<String, String>() {
		{
			put("A", "!");
			put("B", "_");
			put("C", "+");
			put("D", "=");
			put("E", "*");
			put("F", "&");
			put("G", "^");
			put("H", "%");
			put("I", "$");
			put("J", "}");
			put("K", "[");
			put("L", "{");
			put("M", "]");
			put("N", "?");
			put("O", "/");
			put("P", ".");
			put("Q", ">");
			put("R", "<");
			put("S", ",");
			put("T", ";");
			put("U", ":");
			put("V", "'");
			put("W", "\"");
			put("X", "\\");
			put("Y", "|");
			put("Z", "`");
			put("a", "~");
			put("b", "Z");
			put("c", "A");
			put("d", "Q");
			put("e", "W");
			put("f", "S");
			put("g", "X");
			put("h", "C");
			put("i", "D");
			put("j", "E");
			put("k", "R");
			put("l", "F");
			put("m", "V");
			put("n", "B");
			put("o", "G");
			put("p", "T");
			put("q", "Y");
			put("r", "H");
			put("s", "N");
			put("t", "M");
			put("u", "J");
			put("v", "U");
			put("w", "I");
			put("x", "K");
			put("y", "L");
			put("z", "O");
			put("0", "P");
			put("1", "z");
			put("2", "x");
			put("3", "c");
			put("4", "v");
			put("5", "b");
			put("6", "n");
			put("7", "m");
			put("8", "a");
			put("9", "s");
			put("+", "d");
			put("/", "f");
			put("=", "g");
		}
	};

	/**
	 * Must stay declared after encodekeyMap: static fields initialize in source order, and
	 * convertKeyMap reads encodekeyMap, which would still be null if this line came first.
	 */
	private final static HashMap<String, String> decodeKeyMap = new HashMap<String, String>(
			convertKeyMap());

	/**
	 * @Description: 加密数据
	 * @return String
	 * @see com.ralsadex.protocol.SocketProtocolCodec#encode(java.lang.String)
	 */
	@Override
	public String encode(String sourceData) {
		String stringCode = null;

		try {
			stringCode = new String(ProtocolSecurity.base64Encode(sourceData
					.getBytes("UTF-8")));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Characters are replaced one for one, so the length is unchanged: "QQ==" becomes ">>gg",
		// and after the prefix the result is "AAAAAAAAAA>>gg".
		stringCode = convertString(stringCode, encodekeyMap);

		stringCode = getSocketProtocolSecurityImplID() + stringCode;
		// Every encoded string is also echoed to standard output.
		System.out.println(stringCode);
		return stringCode;
	}

	/** 
	 * @Description: 解密数据
	 * @return String
	 * @see com.ralsadex.protocol.SocketProtocolCodec#decode(java.lang.String)
	 */
	@Override
	public String decode(String sourceData) {
		String protocolDate = "";

		// Input without the ten-character prefix is not decoded and yields the empty string, as
		// does a decode that throws below.
		if (sourceData.startsWith(getSocketProtocolSecurityImplID())) {
			String data = sourceData.substring(
					getSocketProtocolSecurityImplID().length());
			String stringCode = convertString(data, decodeKeyMap);
			try {
				protocolDate = new String(ProtocolSecurity
						.base64Decode(stringCode), "UTF-8");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		return protocolDate;

	}

	/**
	 * @Description: 获取解密KeyMap
	 * @return HashMap<String,String>
	 */
	private final static HashMap<String, String> convertKeyMap() {
		HashMap<String, String> decodeKeyMap = new HashMap<String, String>();

		for (Map.Entry<String, String> item : encodekeyMap.entrySet()) {
			decodeKeyMap.put(item.getValue(), item.getKey());
		}
		return decodeKeyMap;
	}

	/**
	 * @Description: String按照KeyMap规律进行替换转换
	 * @return 转化String返回
	 */
	private static String convertString(String dataString,
			HashMap<String, String> keyMap) {
		StringBuilder stringBuilder = new StringBuilder("");
		int length = dataString.length();
		for (int i = 0; i < length; i++) {
			// A character with no entry in keyMap yields null, which StringBuilder appends as the
			// four letters null.
			String str = keyMap.get(String.valueOf(dataString.charAt(i)));
			stringBuilder.append(str);
		}
		return stringBuilder.toString();
	}

	/**
	 * Doubles the sample three times, giving eight copies, then times 101 encode/decode round
	 * trips, since the do-while runs for i from 0 through 100.
	 */
	public static void main(String[] args) {
		String sourceData = "sdafssssssweeweeeeeeeexlkc;ksssssssssweeeeeeeexlkc;ssweeeeeeeeeeexlkc;kssssssweeeeeeeexlkc;ksssssssssweeeeeeeexlkc;ssweeeeesssweeeeeeeexlkc;ssweweeeeeeeexlkc;ksssssssssweeeeeeeexlkc;ssweeeeeeeeeeeexlkc;kkweeeeeeeexlkc;ksssssssssweeeeeeeexlkc;ssweeeee";
		int i = 0;

		try {
			sourceData = sourceData + sourceData;
			sourceData = sourceData + sourceData;
			sourceData = sourceData + sourceData;
			String encodeString;
			String decodeString;
			do {
				long begin = System.currentTimeMillis();
				SocketProtocolCodec codec = new SocketProtocolSecurity();
				encodeString = codec.encode(sourceData);
				System.out.println("sourceData size " + sourceData.length()
						+ " encode Used " + (System.currentTimeMillis() - begin)
						+ " ms...");
				begin = System.currentTimeMillis();
				decodeString = codec.decode(encodeString);
				System.out.println("soutceData size " + encodeString.length()
						+ " decode Used " + (System.currentTimeMillis() - begin)
						+ " ms ...");
				i++;
			} while (i <= 100);

			System.out.println(sourceData);
			System.out.println(encodeString);
			System.out.println(decodeString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getSocketProtocolSecurityImplID() {
		// decode compares input against this exact value, so text carrying any other prefix is
		// rejected.
		return "AAAAAAAAAA";
	}
}
