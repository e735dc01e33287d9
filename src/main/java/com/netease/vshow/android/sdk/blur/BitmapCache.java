/*
 * LRU bitmap cache that weighs each entry by its byte count in kilobytes, so the maxSize given to
 * the constructor is a budget in KB rather than an entry count; a bitmap under 1024 bytes weighs
 * 0.
 */
package com.netease.vshow.android.sdk.blur;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String,Bitmap>{

	BitmapCache(int maxSize) {
		super(maxSize);
	}
	
	protected int sizeInKb(String key, Bitmap bitmap) {
		int memory = bitmap.getByteCount();
		return memory / 1024;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return sizeInKb(key, bitmap);
	}
	
}
