/*
 * A FixedGridView that paints the views in headerViews over its own children and shifts them up as
 * the first row scrolls. It registers itself as its own scroll listener. onScroll recomputes
 * scrollOffset from the total header height and the first child's top, and invalidates while
 * position 0 is still at or below the top edge. dispatchDraw draws the children first and then the
 * headers, so the headers are painted on top.
 */
package com.netease.vshow.android.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

public class HeaderGridView extends FixedGridView implements AbsListView.OnScrollListener {

	private Context context;
	private int scrollOffset;// scroll offset
	private int scrollAdjust;// scroll adjust
	private boolean headersVisible = false;// header is visible
	private int headerPadding = 0;
	private ArrayList<ListView.FixedViewInfo> headerViews = new ArrayList<ListView.FixedViewInfo>();// header view list
	private ArrayList<ListView.FixedViewInfo> footerViews = new ArrayList<ListView.FixedViewInfo>();// footer view list

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void refresh() {
		invalidate();
	}

	/*
	 set scroll listener
	 */
	private void init(Context context) {
		this.context = context;
		// super is used so this view itself receives every scroll callback.
		super.setOnScrollListener(this);
	}

	/**
	 * draw the headerView
	 */
	private void drawHeaders(Canvas canvas) {
		// Translations accumulate: each header is offset by the previous one's height. Example:
		// headers of 50 and 30 px with scrollOffset 20 are drawn at -20 and 30.
		int top = -scrollOffset;
		int saveCount = canvas.save();

		for (ListView.FixedViewInfo headerInfo : headerViews) {
			View view = headerInfo.view;
			canvas.translate(0, top);
			top = view.getMeasuredHeight();
			view.draw(canvas);
		}

		// Undoes all per-header translations in one step.
		canvas.restoreToCount(saveCount);
	}

	/**
	 * @return the combined height of all headers
	 */
	private int getHeadersHeight() {
		int height = 0;
		for (ListView.FixedViewInfo headerInfo : headerViews) {
			View view = headerInfo.view;
			height += view.getMeasuredHeight();
		}

		return height;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		drawHeaders(canvas);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(this.getAdapter() == null)
			return;

		int visibleCount = getChildCount();
		int topHeight = getHeadersHeight();
		if (visibleCount > 0 && firstVisibleItem == 0) {
			View topChild = getChildAt(0);
			// Example: headers of 80 px and scrollAdjust 0; a child top of 80 gives offset 0, and
			// a child top of 30 gives 50, so the headers rise with the grid.
			scrollOffset = topHeight - topChild.getTop() + scrollAdjust;
			if (topChild.getTop() >= 0) {
				headersVisible = true;
			} else {
				headersVisible = false;
			}
		} else {
			headersVisible = false;
		}

		// Repaints only while the headers can still be on screen.
		if (headersVisible) {
			refresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
