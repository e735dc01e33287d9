/*
 * Scroll view version of the edge blur. Strip and clip rects are kept in content coordinates
 * offset by scrollY, so prepareBlur runs on every scroll change as well as on size change and
 * attach. draw renders the content into the strip bitmaps and draws the whole visible area
 * unblurred. It then paints the blurred strips and a thin line over it. Bitmaps are recycled on
 * each prepare, and the blur engine is released on detach.
 */
package com.netease.vshow.android.sdk.blur;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.view.OverScrollView;

public class LiveBlurScrollView extends OverScrollView {

	/**
	 * As in the list view, blurTopHeight sizes topRect at the bottom of the visible area, and
	 * blurBottomHeight sizes bottomRect at its top.
	 */
	private int blurTopHeight = 0, blurBottomHeight = 0; //顶部和底部的模糊高度
	private Rect topRect, clipRect, bottomRect;  //顶部、裁剪、底部
	private Bitmap topBitmap, bottomBitmap;  //顶部、底部位图
	private Canvas topCanvas, bottomCanvas; //顶部、底部canvas
	private Paint paint; //paint
	private boolean blurEnabled = true; //是否模糊
	private BlurManager blurer; 
	
	public LiveBlurScrollView(Context context) {
		this(context, null);
	}
	
	public LiveBlurScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	
	public LiveBlurScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		init(context, attrs, defStyle);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		final int SDK_INT = Build.VERSION.SDK_INT;
			if (attrs!=null) {
				TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BlurView, defStyle, 0);
				blurTopHeight = a.getDimensionPixelSize(R.styleable.BlurView_blurTopHeight, 0);
				blurBottomHeight = a.getDimensionPixelSize(R.styleable.BlurView_blurBottomHeight, 0);
				// With attributes present but blurEnabled unset, blur defaults to off; views built
				// in code keep the field default of true.
				blurEnabled = a.getBoolean(R.styleable.BlurView_blurEnabled, false);
				a.recycle();
			}
			// On API 17 and lower, both heights are zeroed, and draw and prepareBlur skip
			// blurring.
			if (SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				blurTopHeight = 0;
				blurBottomHeight = 0;
			}
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	private void releaseBitmaps(boolean releaseBlurer) {
		if (topBitmap != null && !topBitmap.isRecycled()) {
			topBitmap.recycle();
		}
		if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
			bottomBitmap.recycle();
		}
		if (releaseBlurer&&blurer != null) {
			blurer.release();
			blurer = null;
		}
	}
	
	private void prepareBlur() {
		int SDK_INT = Build.VERSION.SDK_INT;
		// Returns until the view has a width, so setup waits for the first size change or attach
		// after layout.
		if (!blurEnabled||SDK_INT<=Build.VERSION_CODES.JELLY_BEAN_MR1||getWidth()==0) return;
		if (paint==null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		if (bottomRect==null) {
			bottomRect = new Rect();
		}
		bottomRect.left = 0;
		bottomRect.right = getWidth();
		bottomRect.top = getScrollY();
		// Example: with scrollY 300, height 1000, blurBottomHeight 40 and blurTopHeight 60,
		// bottomRect spans 300 to 340, topRect spans 1240 to 1300 and clipRect spans 0 to 1300.
		bottomRect.bottom = blurBottomHeight+getScrollY();
		
		if (topRect==null) {
			topRect = new Rect();
		}
		topRect.left = 0;
		topRect.right = getWidth();
		topRect.bottom = getHeight()+getScrollY();
		topRect.top = topRect.bottom - blurTopHeight;
		
		if (clipRect==null) {
			clipRect = new Rect();
		}
		clipRect.left = 0;
		clipRect.right = getWidth();
		
		clipRect.bottom = getHeight()+getScrollY();
		// The clip starts at 0 and runs to the visible bottom, so the unblurred pass covers both
		// strip areas too and the blurred strips are painted over it.
		clipRect.top = 0;
		
		// Strip bitmaps are recycled and reallocated on every prepare, which here includes each
		// scroll step.
		releaseBitmaps(false);
		if (blurTopHeight > 0) {
			topBitmap = Bitmap.createBitmap(topRect.right-topRect.left, blurTopHeight, Bitmap.Config.ARGB_8888);
			topCanvas = new Canvas(topBitmap);
		}
		if (blurBottomHeight > 0) {
			bottomBitmap = Bitmap.createBitmap(bottomRect.right-bottomRect.left, blurBottomHeight, Bitmap.Config.ARGB_8888);
			bottomCanvas = new Canvas(bottomBitmap);
		}
		if (blurer==null) {
			blurer = new BlurManager(getContext());
		}
	}
	
	public void setBottomBlurHeight(int height) {
		blurBottomHeight = height;
		prepareBlur();
	}
	
	@Override
	public void draw(Canvas canvas) {
		int SDK_INT = Build.VERSION.SDK_INT;
		if (blurEnabled&&SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Canvas currentCanvas = canvas;
			Rect _clipRect = clipRect;
			Paint _paint = paint;
			Rect _topRect = topRect;
			Bitmap _topBitmap = topBitmap;
			Canvas _topCanvas = topCanvas;
			if (blurTopHeight>0) {
				_topCanvas.save();
				// Shifting by -topRect.top moves the content under that strip to y 0 of its
				// bitmap; the bottom strip below does the same with bottomRect.top.
				_topCanvas.translate(0, -_topRect.top);
				super.draw(_topCanvas);
				_topCanvas.restore();
			}
			Rect _bottomRect = bottomRect;
			Bitmap _bottomBitmap = bottomBitmap;
			Canvas _bottomCanvas = bottomCanvas;
			if (blurBottomHeight>0) {
				_bottomCanvas.save();
				_bottomCanvas.translate(0, -bottomRect.top);
				super.draw(_bottomCanvas);
				_bottomCanvas.restore();
			}
			currentCanvas.save();
			currentCanvas.clipRect(_clipRect);
			super.draw(currentCanvas);
			currentCanvas.restore();
			if (blurTopHeight>0) {
				// Each strip is blurred at 0.3 scale, then stretched back over its rect because
				// the source rect is null.
				Bitmap blurBit = blurer.blur(_topBitmap, true);
				currentCanvas.drawBitmap(blurBit, null, _topRect, _paint);
				// The line along the strip's inner edge uses a low-alpha color; the paint is then
				// reset to opaque black.
				_paint.setColor(0x18888888);
				currentCanvas.drawLine(_topRect.left,_topRect.top, _topRect.right, _topRect.top, _paint);
				_paint.setColor(0xff000000);
			}
			if (blurBottomHeight>0) {
				Bitmap blurBit2 = blurer.blur(_bottomBitmap, true);
				currentCanvas.drawBitmap(blurBit2, null, _bottomRect, _paint);
				_paint.setColor(0x18888888);
				currentCanvas.drawLine(_bottomRect.left,_bottomRect.bottom, _bottomRect.right, _bottomRect.bottom, _paint);
				_paint.setColor(0xff000000);
			}
		} else {
			super.draw(canvas);
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Any scroll moves the strips in content coordinates, so rects and bitmaps are rebuilt.
		if (t!=oldt||l!=oldl) {
			prepareBlur();
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		if (w!=ow || h!=oh) {
			prepareBlur();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		prepareBlur();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases bitmaps and the blur engine; a later attach rebuilds them through prepareBlur.
		releaseBitmaps(true);
	}
}
