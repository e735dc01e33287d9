/*
 * Reacts to ViewPager page selection by showing the speak fragment only on page 0, and by setting
 * the activity's public-chat flag and bottom navigation state for pages 0 to 3.
 */
package com.netease.vshow.android.sdk.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

/**
 * 切换标签页时显示或隐藏聊天区，并更新底部导航
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener{
	
	final LiveActivity activity;
	
	public TabPageChangeListener(LiveActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		FragmentTransaction ft = activity.fragmentManager.beginTransaction();
		if (position == 0) {
			ft.show(activity.speakFragment);
		} else {
			ft.hide(activity.speakFragment);
		}
		// commitAllowingStateLoss lets the transaction run even after the activity state was
		// saved, where a plain commit would throw.
		ft.commitAllowingStateLoss();
		// Positions outside 0 to 3 only change the fragment's visibility; the chat flag and bottom
		// navigation keep their previous values.
		switch (position) {
			case 0: {
				activity.isPublicChatMode = true;
				activity.updateBottomNav(0);
				break;
			}
			case 1: {
				activity.isPublicChatMode = false;
				activity.updateBottomNav(12);
				break;
			}
			case 2: {
				activity.isPublicChatMode = false;
				activity.updateBottomNav(2);
				break;
			}
			case 3: {
				activity.isPublicChatMode = false;
				activity.updateBottomNav(3);
				break;
			}
		}
	}
}
