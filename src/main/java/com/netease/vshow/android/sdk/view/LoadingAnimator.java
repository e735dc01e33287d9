/*
 * Plays a list of drawables on an ImageView frame by frame, over and over, on the main thread,
 * until stop or the next start.
 */
package com.netease.vshow.android.sdk.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class LoadingAnimator implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ImageView imageView;
	private int[] frames;
	private int delay;
	private int index;

	public void start(ImageView imageView, int[] frames, int delay) {
		stop();
		this.imageView = imageView;
		this.frames = frames;
		this.delay = delay;
		index = 0;
		handler.post(this);
	}

	public void stop() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		imageView.setImageResource(frames[index]);
		index = (index + 1) % frames.length;
		handler.postDelayed(this, delay);
	}
}
