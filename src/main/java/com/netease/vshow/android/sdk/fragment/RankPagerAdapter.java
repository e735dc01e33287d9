/*
 * Fixed two-page pager adapter whose pages are the fragment's prebuilt list views. instantiateItem
 * adds listViews[position] to the pager and returns that same view as the page key, which
 * isViewFromObject then matches by identity, so no new views are ever created here.
 */
package com.netease.vshow.android.sdk.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class RankPagerAdapter extends PagerAdapter {
	
	final ContributeFragment fragment;
	
	RankPagerAdapter(ContributeFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView(fragment.listViews[position]);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {

		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		container.addView(fragment.listViews[position]);
		return fragment.listViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}
}
