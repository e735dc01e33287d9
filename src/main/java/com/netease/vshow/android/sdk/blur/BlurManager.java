/*
 * Pairs a RenderScript intrinsic blur engine with a bitmap cache. blur downscales the source,
 * reuses a cached output bitmap with the same scaled dimensions, blurs into it and returns that
 * cached instance. Callers with same-sized sources therefore get the same bitmap object back each
 * time.
 */
package com.netease.vshow.android.sdk.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BlurManager {
	
	
	private BlurEngine engine;
	
	private LruCache<String, Bitmap> cache;

	/**
	 * Wrapper for a blur engine with a bitmap cache
	 */
	public BlurManager(Context context) {
		engine = new IntrinsicBlurEngine(context);
		// For example, a 256 MB heap gives 262144 KB, so the cache budget is 16384 KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 16; 
		cache = new BitmapCache(cacheSize);
	}
	
	private Bitmap getCachedBitmap(String key) {
		return cache.get(key);
	}
	
	private void putCachedBitmap(String key, Bitmap bitmap) {
		Bitmap cached = getCachedBitmap(key);
		if (cached==null) {
			cache.put(key, bitmap);
		}
	}
	
	public Bitmap blur(Bitmap source, boolean quality) {
		float scaleRatio = 0.8f;
		float radius = 12.f;
		// With quality true, the scale is 0.3 and the radius 10. For example, a 1080x120 strip
		// becomes 324x36 before blurring.
		if (quality) {
			radius = 10.f;
			scaleRatio = 0.3f;
		}

		final int width = Math.round(source.getWidth() * scaleRatio);
		final int height = Math.round(source.getHeight() * scaleRatio);
		
		Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
		
		// The key is the scaled size, e.g. "324x36", so one output bitmap serves every source of
		// that size.
		Bitmap cached = getCachedBitmap(width+"x"+height);
		
		if (cached==null) {
			cached = scaled.copy(scaled.getConfig(), true);
			putCachedBitmap(width+"x"+height,cached);
		}
		
		engine.blur(radius, scaled, cached);

		scaled.recycle();
		scaled = null;
		
		return cached;

	}
	
	/**
	 * Release the engine's resources
	 */
	public void release() {
		if (engine!=null) {
			engine.release();
		}
	}
	
}
