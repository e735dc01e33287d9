/*
 * Click handler for the all-in button that forwards every click to the fragment's purchaseGift
 * with the fragment's current gift type.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.View;

class AllInClickListener implements View.OnClickListener {
	final GiftPagerFragment fragment;
	AllInClickListener(GiftPagerFragment fragment){
	    this.fragment=fragment;
	}
   @Override
   public void onClick(View v) {
		fragment.purchaseGift(fragment.giftType);
   }
}
