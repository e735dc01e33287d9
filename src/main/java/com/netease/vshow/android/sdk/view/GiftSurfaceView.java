/*
 * Plays a frame-by-frame gift animation on a transparent surface placed above the window. The
 * caller supplies frames, size, offset, type, text and listener through the setters before the
 * surface is created. surfaceCreated notifies the listener and starts a thread that calls
 * drawFrame every 200 ms. Each frame clears the surface, draws frames.get(currentFrame) scaled to
 * frameWidth x frameHeight at the offset, and for gift type 131 overlays yellow captions in set
 * frame ranges. drawFrame and surfaceDestroyed both index frames from 0 to size()-1, so keys are
 * expected to be contiguous from 0.
 */
package com.netease.vshow.android.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.netease.vshow.android.sdk.listener.FrameListener;
import com.netease.vshow.android.sdk.utils.DisplayUtils;

public class GiftSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	private SurfaceHolder holder;
	private Canvas canvas;
	private Paint bitmapPaint;
	private Paint textPaint;
	private FrameListener listener;
	private SparseArray<Bitmap> frames;

	private int offsetX;

	private int offsetY;

	private int currentFrame;

	private String text;

	private int textWidth;

	private int frameWidth;

	private int frameHeight;

	private int giftType;

	private int birthdayTextWidth;

	private int messageTextWidth;

	public GiftSurfaceView(Context context) {
		super(context);
		init();
	}

	public GiftSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GiftSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.YELLOW);
		// 25 dp converted to pixels; setText measures caption widths with this size.
		textPaint.setTextSize(DisplayUtils.dpToPx(getContext(), 25.0F));
	}

	/**
	 * Read by the draw thread; cleared at the last frame, on the back key, or when the surface is
	 * destroyed.
	 */
	private boolean running = true;

	private void drawFrame() {
		// Stops once every index from 0 to size()-1 has been used, then reports onHide.
		if (frames.size() == currentFrame) {
			running = false;
			if (listener != null)
				listener.onHide(this);
			return;
		}

		try {
			if (holder != null) {
				canvas = holder.lockCanvas();

				// lockCanvas can return null; the frame counter still advances, so that frame is
				// skipped rather than retried.
				if (canvas != null) {
					bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
					canvas.drawPaint(bitmapPaint);

					bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

					Bitmap bitmap = frames.get(currentFrame);
					// A missing or recycled frame leaves that step blank but still counts it.
					if (bitmap != null && !bitmap.isRecycled()) {
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(
								bitmap, frameWidth, frameHeight, false);
						canvas.drawBitmap(scaledBitmap, offsetX, offsetY,
								bitmapPaint);
					}

					// Frames 10–24 draw the caller's text plus a fixed greeting 30 dp lower;
					// frames 25–32 draw a fixed message at half height. x is centred within
					// frameWidth, not shifted by offsetX. Example: frameWidth 600 and textWidth
					// 200 give x = 200.
					if (giftType == 131) {
						if (currentFrame >= 10 && currentFrame < 25) {
							canvas.drawText(text, (frameWidth - textWidth) / 2,
									frameHeight / 2.5f, textPaint);
							canvas.drawText("生日快乐", (frameWidth - birthdayTextWidth) / 2,
									frameHeight / 2.5f + DisplayUtils.dpToPx(getContext(), 30.0F), textPaint);
						} else if (currentFrame >= 25 && currentFrame <= 32) {
							canvas.drawText("有你，我的世界更精彩",
									(frameWidth - messageTextWidth) / 2, frameHeight / 2, textPaint);
						}
					}
				}

				currentFrame++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	public void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void setFrames(SparseArray<Bitmap> frames) {
		this.frames = frames;
	}

	public void setListener(FrameListener listener) {
		this.listener = listener;
	}

	/**
	 * Widths are measured here, so setText must be called before captions are drawn.
	 */
	public void setText(String text) {
		this.text = text;
		textWidth = (int) textPaint.measureText(text);
		birthdayTextWidth = (int) textPaint.measureText("生日快乐");
		messageTextWidth = (int) textPaint.measureText("有你，我的世界更精彩");
	}

	public void setFrameSize(int width, int height) {
		this.frameWidth = width;
		this.frameHeight = height;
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
				// A fixed 200 ms step gives five frames per second; 40 frames last about 8 s.
				Thread.sleep(200);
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
		running = false;
		// frames is the caller's array as passed to setFrames, so its bitmaps become unusable to
		// the caller as well.
		for (int i = 0; i < frames.size(); i++) {
			Bitmap bitmap = frames.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		try {
			// 250 ms exceeds the loop's 200 ms sleep, giving the draw thread time to see running =
			// false.
			Thread.sleep(250);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
