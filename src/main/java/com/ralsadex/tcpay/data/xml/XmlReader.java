/*
 * Wraps the platform XmlPullParser over an input stream decoded as UTF-8. Callers step through
 * events with next until END_DOCUMENT, reading getName on tags and getText on text events.
 */
package com.ralsadex.tcpay.data.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取服务器应答: the platform's pull parser over a UTF-8 answer.
 */
public class XmlReader {
	private final XmlPullParser parser;

	public XmlReader(InputStream in) throws Exception {
		parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
	}

	public int getEventType() throws XmlPullParserException {
		return parser.getEventType();
	}

	public String getName() {
		return parser.getName();
	}

	public int next() throws XmlPullParserException, IOException {
		return parser.next();
	}

	public String getText() {
		return parser.getText();
	}
}
