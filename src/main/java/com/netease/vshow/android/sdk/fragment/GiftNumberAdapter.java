/*
 * List adapter that shows LiveGiftNumberSendFragment.PRESET_NUMBERS, one number per row, using the
 * fragment's activity to inflate rows.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;

class GiftNumberAdapter extends BaseAdapter {
	final LiveGiftNumberSendFragment fragment;

	GiftNumberAdapter(LiveGiftNumberSendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return LiveGiftNumberSendFragment.PRESET_NUMBERS.length;
	}

	@Override
	public Object getItem(int index) {
		return LiveGiftNumberSendFragment.PRESET_NUMBERS[index];
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the row id because the items are a fixed array.
		return index;
	}

	@Override
	public View getView(int index, View view, final ViewGroup arg2) {
		// Reuses the recycled row when one is given; only a null view inflates a new one.
		if (null == view) {
			view = LayoutInflater.from(fragment.activity).inflate(
					R.layout.bobo_live_gift_select_item, null);
		}
		final TextView textView = (TextView) view
				.findViewById(R.id.live_gift_select_text_view);
		// Positions past the end of the array get blank text instead of an index error.
		if (index >= LiveGiftNumberSendFragment.PRESET_NUMBERS.length) {
			textView.setText("");
		} else {
			textView.setText(LiveGiftNumberSendFragment.PRESET_NUMBERS[index] + "");
		}
		return view;
	}
}
