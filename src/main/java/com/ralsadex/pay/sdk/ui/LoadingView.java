/*
 * Builds a vertical, centred LinearLayout in code, holding a rotate icon above the text "加载中...".
 * The caller adds getLayout to its own parent and may animate the public loadingImage.
 */
package com.ralsadex.pay.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载框: a centred image (the caller spins it) over a "loading" line, built in code.
 */
public class LoadingView {
	public ImageView loadingImage;
	private final LinearLayout layout;

	public LoadingView(Context context) {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		loadingImage = new ImageView(context);
		loadingImage.setImageResource(android.R.drawable.ic_menu_rotate);
		layout.addView(loadingImage);
		TextView text = new TextView(context);
		text.setText("加载中...");
		layout.addView(text);
	}

	/**
	 * Returns the same layout on every call, so it can sit in only one parent at a time.
	 */
	public View getLayout() {
		return layout;
	}
}
