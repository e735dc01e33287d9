package com.netease.vshow.android.sdk.blur;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String,Bitmap>{
	
	final BlurManager owner;

	BitmapCache(BlurManager owner,int maxSize) {
		super(maxSize);
		this.owner = owner;
	}
	
	protected int sizeInKb(String key, Bitmap bitmap) {
		int memory = (int) bitmap.getByteCount();
		return memory / 1024;
	}

	@Override
	protected int sizeOf(String arg0, Bitmap arg1) {
		return sizeInKb(arg0, arg1);
	}
	
}
