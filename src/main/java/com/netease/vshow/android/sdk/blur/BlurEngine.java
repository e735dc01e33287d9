package com.netease.vshow.android.sdk.blur;

import android.graphics.Bitmap;

public interface BlurEngine {
	
	/**
	 * release the resources from this blurring engine
	 */
	public void release();
	
	/**
	 * blur the source bitmap into dest
	 */
	public void blur(float radius, Bitmap source, Bitmap dest);
	
}
