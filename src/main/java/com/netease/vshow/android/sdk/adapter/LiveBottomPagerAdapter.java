/*
 * Pager adapter of the live room's bottom tabs: one page per fragment of the given list, in order.
 */
package com.netease.vshow.android.sdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class LiveBottomPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<Fragment> fragments;

	public LiveBottomPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
