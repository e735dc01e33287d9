/*
 * Receives the loaded gift image and turns it into a queued toast task on the gift fragment. The
 * fragment's lastGift, lastSender, lastCount, sendPending and pendingTasks fields are shared with
 * GiftToastRunnable and GiftToastQueueRunnable, which post and drain the same queue on the
 * fragment's handler.
 */
package com.netease.vshow.android.sdk.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.vshow.android.sdk.entity.Gift;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GiftImageLoadListener implements ImageLoadingListener {
	final Gift gift;
	final String sender;
	final int count;
	final String extraText;
	final LiveGiftFragment fragment;

	GiftImageLoadListener(LiveGiftFragment fragment, Gift gift, String sender,
	                      int count, String extraText) {
		this.fragment = fragment;
		this.gift = gift;
		this.sender = sender;
		this.count = count;
		this.extraText = extraText;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// When the same gift, sender and count arrive while a toast is pending, the queue head is
		// dropped and the pending flag cleared, so the new task below is posted at once instead of
		// waiting. Example: two identical sends in a row leave a queue of one, and the second is
		// posted immediately.
		if (fragment.lastGift != null
				&& fragment.lastSender != null
				&& fragment.lastCount != 0) {
			if (fragment.lastGift.getGiftId() == gift
					.getGiftId()
					&& fragment.lastSender.equals(sender)
					&& fragment.lastCount == count
					&& fragment.sendPending) {
				fragment.pendingTasks.remove();
				fragment.sendPending = false;
			}
		}

		fragment.lastGift = gift;
		fragment.lastSender = sender;
		fragment.lastCount = count;
		fragment.pendingTasks.add(new GiftToastRunnable(this, bitmap));
		// Only an idle queue starts display here; otherwise GiftToastQueueRunnable posts the next
		// task when the current one finishes.
		if (fragment.pendingTasks.size() == 1 && !fragment.sendPending) {
			fragment.sendPending = true;
			fragment.handler.post((Runnable) fragment.pendingTasks.peek());
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// a second load of the same image at once is cancelled by the loader; by now the image is cached
		ImageLoader.getInstance().loadImage(imageUri, this);
	}
}
