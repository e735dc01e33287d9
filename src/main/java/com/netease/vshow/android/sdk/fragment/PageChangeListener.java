/*
 * Keeps the gift fragment in step with its pager: on each page selection it checks the type button
 * at the same index and tells the pager adapter which page is selected.
 */
package com.netease.vshow.android.sdk.fragment;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final LiveGiftFragment banner;
	
	PageChangeListener(LiveGiftFragment banner) {
		
		this.banner = banner;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {


	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {


	}

	@Override
	public void onPageSelected(int arg0) {

		((RadioButton) banner.typeButtons.get(arg0)).setChecked(true);

		this.banner.pagerAdapter.refreshPage(arg0);
	}
}
