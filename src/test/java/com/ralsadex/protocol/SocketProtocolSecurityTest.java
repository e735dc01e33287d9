/*
 * Round-trips a JSON-like text with Chinese characters and a 200-character run through
 * SocketProtocolSecurity, used as a SocketProtocolCodec. It checks that the encoded form starts
 * with a fixed prefix, contains neither null nor action, and decodes back exactly.
 */
package com.ralsadex.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketProtocolSecurityTest {

	@Test
	public void encodeHidesTheTextAndDecodeRestoresIt() {
		SocketProtocolCodec security = new SocketProtocolSecurity();
		String text = "{\"action\":\"sendGift\",\"nick\":\"小明\",\"n\":" + "x".repeat(200) + "}";
		String encoded = security.encode(text);
		assertTrue(encoded.startsWith("AAAAAAAAAA"));
		assertTrue(!encoded.contains("null") && !encoded.contains("action"));
		assertEquals(text, security.decode(encoded));
	}
}
