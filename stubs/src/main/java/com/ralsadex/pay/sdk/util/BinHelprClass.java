package com.ralsadex.pay.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the pay SDK's embedded-image helper: the images it decodes by key are not rebuilt,
 * so it returns no icon (an alert dialog then shows none).
 */
public class BinHelprClass {
	public Drawable Bytes2BitmapDrawable(Context context, int key) {
		return null;
	}
}
