package com.ralsadex.tcpay.data;

/**
 * XML转义: &amp; &lt; &gt; &quot; &apos;; null stays null.
 */
public class XmlEscaper {
	public static String escape(Object value) {
		if (value == null) {
			return null;
		}
		return value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
