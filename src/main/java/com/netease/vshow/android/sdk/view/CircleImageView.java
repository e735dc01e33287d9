/*
 * Draws its image clipped to a circle centred in the view, with an optional stroked ring whose
 * width and colour come from XML attributes. Each image setter stores a Bitmap and calls
 * setupShader. Non-bitmap drawables are first rendered into a Bitmap. setupShader rebuilds a
 * clamped BitmapShader, both paints and both radii from the current view size, and onSizeChanged
 * calls it again. updateShaderMatrix then centre-crops the bitmap into the area inside the ring.
 * Calls made before the constructor body finishes are recorded in pendingSetup and replayed once
 * ready is set.
 */
package com.netease.vshow.android.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.vshow.android.sdk.R;

public class CircleImageView extends ImageView {
	/**
	 * Fixed scale type: getScaleType always reports it, and setScaleType rejects any other value.
	 */
	public static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
	/**
	 * ARGB_8888 keeps an alpha channel, so transparent parts of a rendered drawable stay
	 * transparent in the circle.
	 */
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	/**
	 * Area inside the border in view coordinates; the image circle's radius and the shader's fit
	 * are both taken from it.
	 */
	private final RectF innerRect = new RectF();
	private final RectF viewRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint bitmapPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private Bitmap bitmap;
	private BitmapShader shader;
	private int borderWidth;
	private int borderColor;
	private int bitmapWidth;
	private int bitmapHeight;
	private float borderRadius;
	private float circleRadius;
	/**
	 * ready stays false until the constructor has read its attributes; pendingSetup marks a
	 * setupShader call that arrived earlier.
	 */
	private boolean ready;
	private boolean pendingSetup;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Goes to super directly because this class's setScaleType only validates and never
		// forwards.
		super.setScaleType(SCALE_TYPE);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView, defStyle, 0);

		try {
			borderWidth = array.getDimensionPixelSize(R.styleable.CircleImageView_borderWidth, 0);
			// Defaults to opaque black; borderWidth defaults to 0, which means onDraw skips the
			// ring.
			borderColor = array.getColor(R.styleable.CircleImageView_borderColor, 0xFF000000);
		} finally {
			array.recycle();
		}

		ready = true;

		if (pendingSetup) {
			setupShader();
			pendingSetup = false;
		}
	}

	@Override
	public ScaleType getScaleType() {
		return SCALE_TYPE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		if (drawable == null) {
			return;
		}

		// The paint carries the image shader, so filling this circle paints image pixels rather
		// than a flat colour.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius,
				bitmapPaint);

		if (borderWidth > 0) {
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius,
					borderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Radii and shader placement depend on getWidth and getHeight, so they must be recomputed
		// whenever the size changes.
		setupShader();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		setupShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bitmap = drawableToBitmap(drawable);
		setupShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// super resolves the resource id, so the resulting drawable is read back with getDrawable.
		bitmap = drawableToBitmap(getDrawable());
		setupShader();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType != SCALE_TYPE) {
			throw new IllegalArgumentException(String.format(
					"scale type %s not supported.", scaleType));
		}
	}

	/**
	 * A BitmapDrawable yields its own bitmap; ColorDrawables and drawables without intrinsic size
	 * become a 1x1 bitmap, which the clamped shader stretches over the whole circle. An
	 * OutOfMemoryError returns null, and setupShader then keeps the previous shader.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		try {
			Bitmap bitmap;

			if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
				bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), BITMAP_CONFIG);
			}

			Canvas canvas = new Canvas(bitmap);
			// Bounds match the bitmap, so the drawable fills it exactly.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private void setupShader() {
		if (!ready) {
			pendingSetup = true;
			return;
		}

		// With no bitmap, the previous shader, paints and radii stay in place.
		if (bitmap == null) {
			return;
		}

		// CLAMP repeats edge pixels wherever the scaled bitmap falls short of the circle.
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setShader(shader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		viewRect.set(0, 0, getWidth(), getHeight());

		// A stroke is centred on its path, so half the stroke width is taken off each half-side,
		// plus 0.5 px of margin. Example: a 100x80 view with border 4 gives min(37.5, 47.5) =
		// 37.5.
		borderRadius = Math.min(
				(viewRect.height() - borderWidth) / 2.0f - 0.5f,
				(viewRect.width() - borderWidth) / 2.0f - 0.5f);

		// Same example: innerRect is (4,4,96,76), 92x72, so circleRadius is 36.
		innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth,
				viewRect.height() - borderWidth);

		circleRadius = Math.min(innerRect.height() / 2.0f,
				innerRect.width() / 2.0f);

		// Must run after bitmapWidth, bitmapHeight and innerRect are set above.
		updateShaderMatrix();
		invalidate();
	}

	private void updateShaderMatrix() {
		float dx = 0;
		float dy = 0;

		shaderMatrix.set(null);

		float scale;
		// Compares aspect ratios by cross-multiplying. Example: a 200x100 bitmap in a 92x72 area
		// gives 14400 > 9200, so scale = 0.72, the scaled width is 144 and dx = -26, cropping the
		// sides equally.
		if ((float) bitmapWidth * innerRect.height() > innerRect.width()
				* (float) bitmapHeight) {
			scale = innerRect.height() / (float) bitmapHeight;
			dx = (innerRect.width() - (float) bitmapWidth * scale) * 0.5f;
		} else {
			scale = innerRect.width() / (float) bitmapWidth;
			dy = (innerRect.height() - (float) bitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// The offsets are cut to whole pixels, then shifted by borderWidth to innerRect's origin.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth,
				(int) (dy + 0.5f) + borderWidth);
		shader.setLocalMatrix(shaderMatrix);
	}
}
