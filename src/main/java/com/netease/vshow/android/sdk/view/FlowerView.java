/*
 * Plays a single-bitmap flight animation on a transparent surface placed above the window.
 * surfaceCreated notifies the listener and starts a thread whose run loop calls drawFrame, then
 * sleeps frameDelay ms, for as long as running is set. Each frame clears the surface and draws
 * flowerBitmap at (x, y) with the current scale. It then moves x linearly and y along a parabola,
 * and shrinks or grows scale with the vertical direction. running is written by the UI thread
 * (back key, surfaceDestroyed) and by the draw thread (end of frames).
 */
package com.netease.vshow.android.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.netease.vshow.android.sdk.listener.FrameListener;

public class FlowerView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	private SurfaceHolder holder;
	private Canvas canvas;
	private FrameListener listener;
	private Bitmap flowerBitmap;
	private Paint paint;

	private int totalFrames;

	private int frameDelay;

	private boolean running = true;

	private int frameIndex;

	private float scale = 1;

	private float baseY;

	private float x;

	private float y;

	private float curve;

	private float speedX;

	public FlowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlowerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		holder = getHolder();
		holder.addCallback(this);
		// Z-order on top plus a TRANSLUCENT format lets cleared pixels show the window beneath.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	private void drawFrame() {
		// The animation ends only once frameIndex passes totalFrames and a listener is present.
		if (frameIndex > totalFrames && listener != null) {
			running = false;
			listener.onHide(this);
			return;
		}

		try {
			if (holder != null) {
				canvas = holder.lockCanvas();

				canvas.save();
				canvas.translate(x, y);
				canvas.scale(scale, scale);
				
				// CLEAR wipes the previous frame to transparent; SRC then writes the bitmap's
				// pixels instead of blending them.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				canvas.drawPaint(paint);

				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				canvas.drawBitmap(flowerBitmap, 0, 0, paint);

				canvas.restore();

				frameIndex++;

				float curX = x;
				float curY = y;
				
				x += speedX;
				// Parabola with its vertex at frame totalFrames/2 (integer division). Example:
				// totalFrames 20 and curve 1 give baseY+100 at frame 0 and baseY at frame 10.
				y = baseY + (float) (curve * Math.pow(totalFrames / 2 - frameIndex, 2));

				// |x - curX| equals |speedX|, so scale changes by 2/totalFrames per frame: 0.1 for
				// 20 frames. It shrinks while y is not decreasing and grows otherwise.
				if (y >= curY) {
					scale -= Math.abs(x - curX) * 2 / Math.abs(speedX * totalFrames);
				} else {
					scale += Math.abs(x - curX) * 2 / Math.abs(speedX * totalFrames);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			running = false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void run() {
		while (running) {
			drawFrame();

			try {
				Thread.sleep(frameDelay);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (listener != null) {
			listener.onShow(this);
		}

		running = true;
		new Thread(this).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears the flag, frees the bitmap, then blocks for one frame delay plus 50 ms so the
		// draw loop can see running = false.
		running = false;
		if (flowerBitmap != null && !flowerBitmap.isRecycled()) {
			flowerBitmap.recycle();
		}

		try {
			Thread.sleep(frameDelay + 50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
