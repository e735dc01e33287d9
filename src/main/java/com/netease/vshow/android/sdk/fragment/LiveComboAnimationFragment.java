/*
 * Plays gift combo animations one at a time. addCombo pushes each new ComboDisplay onto the front
 * of comboQueue and drops adjacent repeats. If nothing is current, it asks the room activity to
 * show the combo area and posts the oldest entry to handler. animateBottom and animateTop slide
 * the two picture views by slideWidth and pass the ComboDisplay to ComboStartListener and
 * ComboEndListener. onCreateView looks up all views and registers ComboLayoutListener on the
 * animation layout's view tree.
 */
package com.netease.vshow.android.sdk.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.entity.User;
import com.netease.vshow.android.sdk.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LiveComboAnimationFragment extends Fragment {
	RoomActivity roomActivity;
	/**
	 * Built with the looper of the thread that constructs the fragment, so the posted ComboDisplay
	 * runnables run on that thread.
	 */
	Handler handler = new Handler();

	ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	int slideWidth;

	ImageView picBottom;
	ImageView picTop;
	ImageView numPic0;
	ImageView numPic1;
	ImageView numPic2;
	ImageView numPic3;
	ImageView numPic4;

	View animationLayout;
	TextView animationText;

	/**
	 * The newest entries sit at index 0 and the next one to play sits at the end.
	 */
	List<ComboDisplay> comboQueue = new ArrayList();
	ComboDisplay currentCombo;
	int picWidth = 0;
	int layoutHeight = 0;

	public void addCombo(User user, Gift gift, int number, int multiple, Bitmap giftImage) {
		if ((user == null) || (gift == null) || (number == 0) || (multiple == 0)) {
			return;
		}
		ComboDisplay cd = new ComboDisplay(this, gift, user, number, multiple, giftImage);
		comboQueue.add(0, cd);
		Logger.debug("corvin", "setComboInfo---->");
		// 相邻的同一用户、同一礼物、同一倍数且未在播放的连击只保留较新的一个
		for (int i = 0; i < comboQueue.size() - 1; i++) {
			// Only idle older entries are removed, so a combo that is already running stays. The
			// index is not rolled back after a removal. For example, with [n, o1, o2] all matching
			// and idle, i=0 removes o1 and leaves [n, o2], and the loop then stops because size-1
			// is 1, so o2 stays.
			ComboDisplay newer = comboQueue.get(i);
			ComboDisplay older = comboQueue.get(i + 1);

			if ((newer.getUser().getNick().equals(older.getUser().getNick()))
					&& (newer.getGift().getGiftId() == older.getGift().getGiftId())
					&& (newer.getMultiplier() == older.getMultiplier()) && (!older.isRunning())) {
				comboQueue.remove(i + 1);
			}
		}
		// The last element is the oldest waiting combo. Until currentCombo goes back to null, new
		// combos only join the queue.
		if ((currentCombo == null) && (comboQueue.size() > 0)) {
			currentCombo = comboQueue.get(comboQueue.size() - 1);
			this.roomActivity.showComboAnimation();
			this.handler.post(currentCombo);
		}
	}

	public void animateBottom(final ComboDisplay cd) {
		// Slides picBottom slideWidth pixels to the right over 300 ms, and ComboStartListener gets
		// the fragment and cd for the animation callbacks.
		TranslateAnimation anim = new TranslateAnimation(0.0F, this.slideWidth, 0.0F, 0.0F);
		this.picBottom.startAnimation(anim);
		anim.setDuration(300L);
		anim.setAnimationListener(new ComboStartListener(this, cd));
	}

	public void animateTop(final ComboDisplay cd) {
		// The mirror slide: picTop moves by -slideWidth, and its callbacks go to ComboEndListener.
		TranslateAnimation anim = new TranslateAnimation(0.0F, -this.slideWidth, 0.0F, 0.0F);
		this.picTop.startAnimation(anim);
		anim.setDuration(300L);
		anim.setAnimationListener(new ComboEndListener(this, cd));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bobo_live_combo_animation_fragment, null, false);
		this.picBottom = (ImageView) view.findViewById(R.id.animation_pic_bottom);
		this.picTop = (ImageView) view.findViewById(R.id.animation_pic_top);
		this.numPic0 = ((ImageView) view.findViewById(R.id.num_pic0));
		this.numPic1 = ((ImageView) view.findViewById(R.id.num_pic1));
		this.numPic2 = ((ImageView) view.findViewById(R.id.num_pic2));
		this.numPic3 = ((ImageView) view.findViewById(R.id.num_pic3));
		this.numPic4 = ((ImageView) view.findViewById(R.id.num_pic4));
		this.animationLayout = view.findViewById(R.id.animation_layout);
		this.animationText = ((TextView) view.findViewById(R.id.animation_text));
		// 4 is View.INVISIBLE, so both pictures keep their layout space but stay hidden until
		// animated.
		this.picBottom.setVisibility(4);
		this.picTop.setVisibility(4);
		this.roomActivity = (RoomActivity) getActivity();
		this.layoutListener = new ComboLayoutListener(this);
		// Stays registered, so the listener is called on every global layout pass of this view
		// tree.
		this.animationLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// 通过反射清空mChildFragmentManager
		try {
			// Clears the support Fragment's private mChildFragmentManager by reflection after
			// detach. If the field is missing or not accessible, the exception is rethrown as a
			// RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
