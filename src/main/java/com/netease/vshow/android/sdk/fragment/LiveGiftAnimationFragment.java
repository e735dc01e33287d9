/*
 * Plays gift animations, sized to the video view, one after another. enqueueGift decides whether a
 * gift becomes a GiftDisplayTask in pendingQueue, swapping or dropping repeats of the previous
 * gift, and posts the head task when playback is idle. When frames arrive, onGiftLoaded adds a
 * GiftSurfaceView to giftContainer. onShow marks playback active, onHide passes the finished view
 * to GiftAnimationCleanupTask on the UI thread, and onGiftQueued empties the queue and clears
 * animating.
 */
package com.netease.vshow.android.sdk.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.listener.FrameListener;
import com.netease.vshow.android.sdk.listener.GiftAnimationListener;
import com.netease.vshow.android.sdk.message.GiftFrameLoader;
import com.netease.vshow.android.sdk.utils.DisplayUtils;
import com.netease.vshow.android.sdk.utils.NickUtils;
import com.netease.vshow.android.sdk.view.GiftSurfaceView;

import java.util.LinkedList;
import java.util.Queue;

public class LiveGiftAnimationFragment extends Fragment implements FrameListener, GiftAnimationListener

{
	/**
	 * 是否特殊礼物
	 */
	private boolean isSpecialCount(int count) {
		// Counts covered by the repeat rules in enqueueGift: 520 after 520 may replace the current
		// animation, while 99 after 520 always queues.
		return count == 3344 || count == 1314 || count == 520 || count == 100 || count == 99 || count == 50 || count == 9999
				|| count == 365;
	}

	FrameLayout giftContainer;

	Handler handler;
	/**
	 * Set when a task is posted or shown, and cleared by onGiftQueued or a swap. While it is true,
	 * enqueueGift only adds to the queue.
	 */
	boolean animating;
	Queue<Runnable> pendingQueue = new LinkedList();
	private RoomActivity roomActivity;
	private Gift lastGift = null;
	/**
	 * -1 means nothing has been enqueued yet, and the first branch then always queues.
	 */
	private int lastCount = -1;

	@Override
	public void onReset() {

	}

	@Override
	public void onProgress(int index, int progress) {

	}

	@Override
	public void onHide(final View animation) {
		roomActivity.runOnUiThread(new GiftAnimationCleanupTask(this, animation));

	}

	@Override
	public void onGiftQueued(Gift gift) {

		if (pendingQueue.size() > 0) {
			pendingQueue.clear();
		}
		animating = false;

	}

	public void enqueueGift(final Gift gift, final int selectedCount, final String remark) {
		final GiftFrameLoader loader = new GiftFrameLoader(roomActivity, this);
		boolean result = false;

		// 与上一个礼物相同时，若仅剩一个待播放项则替换掉正在显示的动画
		if ((lastGift == null) || (lastCount == -1)) {
			result = true;
		} else if (isSpecialCount(lastCount) && isSpecialCount(selectedCount)) {
			if (lastCount == selectedCount) {
				// A swap needs exactly one pending task and a view on screen. The top view loses
				// its listener, is removed, and its task is dequeued before the new one is added.
				// With two pending tasks, result stays false and the new gift is dropped.
				if (pendingQueue.size() == 1 && giftContainer.getChildCount() > 0) {
					((GiftSurfaceView) giftContainer.getChildAt(giftContainer.getChildCount() - 1)).setListener(null);
					giftContainer.removeView(giftContainer.getChildAt(giftContainer.getChildCount() - 1));
					animating = false;
					pendingQueue.remove();
					result = true;
				}
			} else {
				result = true;
			}

		} else if (lastGift.getGiftId() == gift.getGiftId() && gift.getEffect() > 0 && lastCount == 0
				&& selectedCount == 0) {
			// The same swap-or-drop rule, here for a repeated gift with effect > 0 sent with count
			// 0 both times.
			if (pendingQueue.size() == 1 && giftContainer.getChildCount() > 0) {
				((GiftSurfaceView) giftContainer.getChildAt(giftContainer.getChildCount() - 1)).setListener(null);
				giftContainer.removeView(giftContainer.getChildAt(giftContainer.getChildCount() - 1));
				animating = false;
				pendingQueue.remove();
				result = true;
			}
		} else {
			result = true;
		}

		// Updated even when the gift was dropped, so the next call compares against this one.
		lastGift = gift;
		lastCount = selectedCount;

		if (result)
			pendingQueue.add(new GiftDisplayTask(this, loader, gift, selectedCount, remark));

		// Posts the head, 200 ms later, only when this task is alone in the queue and nothing is
		// playing. Any other task waits in the queue.
		if ((pendingQueue.size() == 1) && (!animating)) {
			animating = true;
			handler.postDelayed(pendingQueue.peek(), 200);
		}

		System.gc();
	}

	@Override
	public void onGiftLoaded(final Gift gift, SparseArray<Bitmap> frames) {
		final View animation = roomActivity.getVideoFragment().getVideoView();
		if (animation != null) {
			GiftSurfaceView view = new GiftSurfaceView(this.roomActivity);
			view.setFrames(frames);
			view.setOffset(0, DisplayUtils.dpToPx(this.roomActivity, 50.0F));
			// keyAt(0) is the lowest frame key, since SparseArray keeps its keys sorted.
			Bitmap firstFrame = frames.get(frames.keyAt(0));
			int expectWidth = animation.getWidth();
			// Integer math, multiplying before dividing: a 1080-wide view and a 540×300 frame give
			// a height of 1080×300/540 = 600.
			view.setFrameSize(expectWidth, expectWidth * firstFrame.getHeight() / firstFrame.getWidth());
			view.setListener(this);
			view.setGiftType(gift.getGiftId());
			String nick = roomActivity.getAnchor().getNick();
			view.setText(NickUtils.decode(nick));
			this.giftContainer.addView(view);
		}
	}

	@Override
	public void onClear() {

	}

	@Override
	public void onShow(View animation) {
		animating = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.roomActivity = (RoomActivity) getActivity();
		handler = new Handler(roomActivity.getMainLooper());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bobo_live_gift_anim_fragment, null, false);
		giftContainer = (FrameLayout) view.findViewById(R.id.animation_container);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pendingQueue.clear();
	}
}
