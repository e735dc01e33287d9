/*
 * Keeps the gift fragment in step with its pager: on each page selection it checks the type button
 * at the same index and tells the pager adapter which page is selected.
 */
package com.netease.vshow.android.sdk.fragment;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final LiveGiftFragment fragment;
	
	PageChangeListener(LiveGiftFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {


	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


	}

	@Override
	public void onPageSelected(int position) {

		fragment.typeButtons.get(position).setChecked(true);

		this.fragment.pagerAdapter.refreshPage(position);
	}
}
