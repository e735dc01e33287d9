/*
 * Text helpers for strings that come from the server. Nicks, intros, song names and chat text
 * arrive HTML-escaped; decode turns the entities back into characters.
 */
package com.netease.vshow.android.sdk.utils;

import android.text.TextUtils;

public class NickUtils {
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        // &amp; goes last, so "&amp;lt;" becomes "&lt;" and not "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static double parseBalance(String balance) {
        return Double.parseDouble(balance);
    }
}
