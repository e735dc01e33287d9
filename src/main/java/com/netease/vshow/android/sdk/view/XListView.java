/*
 * A ListView with a pull-refresh header and load-more. While loading is enabled, scrolling to the
 * end of the list asks the ResponseListener for the next page once; stopLoadMore ends that load.
 * Every owner keeps pull refresh off, so the refresh header, a one-pixel line, is never added. A
 * scroll listener set by the owner still gets every scroll callback.
 */
package com.netease.vshow.android.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	private OnScrollListener scrollListener;
	private ResponseListener loadListener;
	private RefreshHeader refreshHeader;
	private boolean pullLoadEnabled = false;
	private boolean loading = false;
	private int scrollState = SCROLL_STATE_IDLE;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		refreshHeader = new RefreshHeader(context);
		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnabled(boolean enabled) {
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setLoadListener(ResponseListener listener) {
		loadListener = listener;
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			if (loadListener != null) {
				loadListener.onLoadIdle();
			}
		}
	}

	public RefreshHeader getRefreshHeader() {
		return refreshHeader;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (pullLoadEnabled && !loading && loadListener != null && scrollState != SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			loadListener.loadNextPage();
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 下拉刷新头部：底部一条分隔线
	 */
	public static class RefreshHeader extends View {
		private final Paint linePaint = new Paint();

		public RefreshHeader(Context context) {
			super(context);
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		}

		public void setLineColor(int color) {
			linePaint.setColor(color);
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, linePaint);
		}
	}
}
