/*
 * Handler that switches LiveActivity's layout between two states chosen by message.what. Code 0
 * places the content below the video, hides the click-catching layout, shows the middle nav, calls
 * onKeyboardHidden and uses the opaque main color. Code 1 moves the content to the top, shows that
 * layout, hides the nav, calls onKeyboardShown and uses the translucent color. Any other code is
 * ignored.
 */
package com.netease.vshow.android.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.netease.vshow.android.sdk.R;

class DelayHandler  extends Handler {
	/**
	 * Its view fields are read directly, so messages must only arrive after those views exist.
	 */
	final LiveActivity activity;

	DelayHandler(LiveActivity activity) {
      this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
      super.handleMessage(message);
      switch (message.what) {
      case 0:
          android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                  android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                  android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
          // The top margin equals the video height: for example, a 400 px video starts the content
          // 400 px down.
          params.setMargins(0, activity.videoHeight, 0, 0);
          activity.contentLayout.setLayoutParams(params);
          // keyboardShowClickLayout gets the same params instance as contentLayout, so both move
          // together.
          activity.keyboardShowClickLayout.setLayoutParams(params);
          activity.keyboardShowClickLayout.setVisibility(View.GONE);
          activity.middleNav.setVisibility(View.VISIBLE);
          if (activity.getSpeakFragment() != null) {
              activity.getSpeakFragment().onKeyboardHidden();
              // ChargeRefreshTask is posted on delayHandler 200 ms later, and only when an input
              // fragment exists.
              activity.delayHandler.postDelayed(new ChargeRefreshTask(this), 200L);
          }
          activity.bottomFragmentContainer.setBackgroundColor(activity.getResources().getColor(R.color.bobo_live_main_color));
          activity.bottomViewPager.setBackgroundColor(activity.getResources().getColor(R.color.bobo_live_main_color));
          break;

      case 1:
          params = new android.widget.RelativeLayout.LayoutParams(
                  android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                  android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
          params.setMargins(0, 0, 0, 0);
          activity.contentLayout.setLayoutParams(params);
          // INVISIBLE keeps the nav's space in the layout, unlike the GONE used for the click
          // layout.
          activity.middleNav.setVisibility(View.INVISIBLE);
          activity.keyboardShowClickLayout.setLayoutParams(params);
          activity.keyboardShowClickLayout.setVisibility(View.VISIBLE);
          if (activity.getSpeakFragment() != null) {
              activity.getSpeakFragment().onKeyboardShown();
          }
          activity.bottomFragmentContainer.setBackgroundColor(activity.getResources().getColor(R.color.bobo_live_main_alpha_color));
          activity.bottomViewPager.setBackgroundColor(activity.getResources().getColor(R.color.bobo_live_main_alpha_color));
          break;

  default:
  	break;
      }
  }

}
