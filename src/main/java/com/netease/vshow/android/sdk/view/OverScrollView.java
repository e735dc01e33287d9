/*
 * ScrollView that gives its first child a rubber-band drag at the top or bottom scroll edge.
 * onTouchEvent passes each event to handleTouchEvent before normal scrolling. On MOVE at an edge,
 * the child shifts by half the finger delta, and its bounds are recorded the first time. On UP,
 * resetPosition restores those bounds with a short slide. originalBounds doubles as the displaced
 * flag: non-empty means the child has been moved.
 */
package com.netease.vshow.android.sdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class OverScrollView extends ScrollView {
	private View content;
	private Rect originalBounds = new Rect();
	private float lastY;
	private boolean moved = false;

	public OverScrollView(Context context) {
		super(context);
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void resetPosition() {
		// The child is laid back at its original bounds immediately; the 200 ms animation only
		// supplies the visual slide.
		TranslateAnimation anim = new TranslateAnimation(0, 0, content.getTop(), originalBounds.top);
		anim.setDuration(200);
		content.startAnimation(anim);

		content.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
		originalBounds.setEmpty();
	}

	public void handleTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (isOverScrolled()) {
				resetPosition();
			}
			moved = false;
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Example: lastY 300 and y 280 give offset 20, moving the child up 10 px. The first
			// MOVE of a gesture uses 0 because lastY is stale.
			int offset = (int) (lastY - event.getY());
			offset = moved ? offset : 0;
			lastY = event.getY();

			if (isAtScrollEdge()) {
				if (originalBounds.isEmpty()) {
					originalBounds.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
				}

				content.layout(content.getLeft(), content.getTop() - (offset / 2),
						content.getRight(), content.getBottom() - (offset / 2));
			}

			moved = true;
			break;
		}
	}

	public boolean isOverScrolled() {
		return !originalBounds.isEmpty();
	}

	public boolean isAtScrollEdge() {
		// The edge is reached at scrollY 0, or at the child's height minus this view's height.
		int maxScrollY = content.getMeasuredHeight() - this.getHeight();
		int scrolledY = getScrollY();

		return scrolledY == 0 || scrolledY == maxScrollY;
	}

	@Override
	protected void onFinishInflate() {
		// With no child, content stays null and onTouchEvent skips the over-scroll handling.
		if (getChildCount() > 0) {
			content = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (content != null) {
			handleTouchEvent(event);
		}

		return super.onTouchEvent(event);
	}
}
