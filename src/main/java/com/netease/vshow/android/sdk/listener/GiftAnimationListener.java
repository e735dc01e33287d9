/*
 * Callbacks for a gift's animation: when it is queued, when its frames load as a SparseArray of
 * bitmaps, on progress for an index, and on reset and clear.
 */
package com.netease.vshow.android.sdk.listener;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.netease.vshow.android.sdk.entity.Gift;

public interface GiftAnimationListener {
	
	public void onGiftQueued(Gift gift);
	
	public void onGiftLoaded(Gift gift, SparseArray<Bitmap> frames);
	
	public void onProgress(int index, int progress);
	
	public void onReset();
	
	public void onClear();

}
