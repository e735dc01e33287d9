/*
 * Chat input helpers. getLength counts a character outside ASCII (such as a CJK character) as 2 and
 * an ASCII character as 1, so a limit of 20 means 10 Chinese characters. filter gives the text that
 * is sent as the chat content; it is sent unchanged.
 */
package com.netease.vshow.android.sdk.utils;

public class ChatTextUtils {
    public static int getLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    public static String filter(String text) {
        return text;
    }
}
