package com.netease.vshow.android.sdk.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.vshow.android.sdk.entity.Gift;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GiftImageLoadListener implements ImageLoadingListener {
	final Gift gift;
	final String giftName;
	final int count;
	final String extraText;
	final LiveGiftFragment fragment;

	GiftImageLoadListener(LiveGiftFragment fragment, Gift gift, String giftName,
	                      int count, String extraText) {
		this.fragment = fragment;
		this.gift = gift;
		this.giftName = giftName;
		this.count = count;
		this.extraText = extraText;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {

	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
		if (fragment.selectedGift != null
				&& fragment.lastAction != null
				&& fragment.pendingCount != 0) {
			if (fragment.selectedGift.getGiftId() == gift
					.getGiftId()
					&& fragment.lastAction.equals(giftName)
					&& fragment.pendingCount == count
					&& fragment.sendPending) {
				fragment.pendingTasks.remove();
				fragment.sendPending = false;
			}
		}

		fragment.selectedGift = gift;
		fragment.lastAction = giftName;
		fragment.pendingCount = count;
		fragment.pendingTasks.add(new GiftToastRunnable(this, bitmap));
		if (fragment.pendingTasks.size() == 1 && !fragment.sendPending) {
			fragment.sendPending = true;
			fragment.handler.post((Runnable) fragment.pendingTasks.peek());
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1,
			FailReason arg2) {
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		// a second load of the same image at once is cancelled by the loader; by now the image is cached
		ImageLoader.getInstance().loadImage(arg0, this);
	}
}
