/*
 * Holds one gift combo, made of gift, sender, combo number, multiplier and gift bitmap. When run,
 * it fills the fragment's shared banner views with that combo and then starts the bottom animation
 * through animateBottom. ComboStartListener raises count at each start of the bottom animation.
 * ComboEndListener reads count to either replay the cycle or finish the combo, resetting count and
 * running and moving on to the next queued combo. Because run writes straight into the fragment's
 * views, the combo that ran last decides what the banner shows.
 */
package com.netease.vshow.android.sdk.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.entity.User;

public class ComboDisplay implements Runnable {
    final LiveComboAnimationFragment fragment;

    // 是否正在连击
    private boolean running;

    /**
     * Animation cycles started for this combo; ComboStartListener raises it and it returns to 0
     * when the combo finishes.
     */
    public int count = 0;

    private Gift gift;
    private User user;

    /**
     * comboNumber is drawn as digit images and multiplier as text after the "x" string.
     */
    private int comboNumber, multiplier;

    private Bitmap bitmap;

    public ComboDisplay(LiveComboAnimationFragment fragment, Gift gift, User user, int number,
            int multiple, Bitmap bitmap) {
        this.fragment = fragment;
        running = false;
        this.gift = gift;
        this.user = user;
        comboNumber = number;
        multiplier = multiple;
        this.bitmap = bitmap;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRunning(boolean flag) {
        running = flag;
    }

    public boolean isRunning() {
        return running;
    }

    public Gift getGift() {
        return gift;
    }

    public User getUser() {
        return user;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void run() {

        // Set before any view is touched; ComboEndListener clears it when the combo ends.
        running = true;
        // 根据礼物类型设置动画背景
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Effect 0 picks the normal background and top margin, and any positive effect picks the
        // advanced ones. A null gift or a negative effect leaves the background as it was and the
        // margin at 0.
        if (gift != null && gift.getEffect() == 0) {
            layoutParams.topMargin = (int) fragment.roomActivity.getResources().getDimension(
                    R.dimen.bobo_live_combo_top_margin_top_normal);
            fragment.animationLayout
                    .setBackgroundResource(R.drawable.bobo_live_combo_animation_normal_bg);
        } else if (gift != null && gift.getEffect() > 0) {
            layoutParams.topMargin = (int) fragment.roomActivity.getResources().getDimension(
                    R.dimen.bobo_live_combo_top_margin_top_advance);
            fragment.animationLayout
                    .setBackgroundResource(R.drawable.bobo_live_combo_animation_advance_bg);
        }
        // Keeps the top picture's right edge aligned with the animation layout, whichever margin
        // was chosen.
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.animation_layout);
        fragment.picTop.setLayoutParams(layoutParams);

        // 设置连击信息
        if (user != null)
            fragment.animationText.setText(user.getNick());
        String text = fragment.roomActivity.getResources().getString(R.string.bobo_combo_send);
        // Three leading spaces separate the send text from the nick, and the colour span covers
        // those spaces too.
        SpannableString ss = new SpannableString("   " + text);
        // 文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(fragment.roomActivity
                .getResources().getColor(R.color.bobo_live_combo_gift_color));
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        ss.setSpan(foregroundColorSpan, 0, ss.length(), flag);
        fragment.animationText.append(ss);

        // 礼物图片
        SpannableString giftPic = new SpannableString(" ");
        // Scales the gift image to the fixed combo image height, keeping its aspect ratio with
        // integer division. A 120×80 bitmap with a height of 40 gives a width of 120 × 40 / 80 =
        // 60.
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        int width = bd.getIntrinsicWidth();
        int height = bd.getIntrinsicHeight();
        int giftHeight = (int) fragment.roomActivity.getResources().getDimension(
                R.dimen.bobo_live_combo_image_height);
        int giftWidth = width * giftHeight / height;
        bd.setBounds(0, 0, giftWidth, giftHeight);
        ImageSpan span = new ImageSpan(bd, ImageSpan.ALIGN_BASELINE);
        // On screen the single space is replaced by the image, aligned to the text baseline.
        giftPic.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fragment.animationText.append(giftPic);

        // 连击倍数
        String multipleText = fragment.roomActivity.getResources()
                .getString(R.string.bobo_combo_x) + multiplier;
        SpannableString multipleString = new SpannableString(multipleText);
        ForegroundColorSpan foregroundColorMultipleSpan = new ForegroundColorSpan(Color.BLACK);
        multipleString.setSpan(foregroundColorMultipleSpan, 0, multipleString.length(), flag);
        fragment.animationText.append(multipleString);

        // 设置连击数字
        fragment.numPic0.setVisibility(View.VISIBLE);
        fragment.numPic1.setVisibility(View.VISIBLE);
        fragment.numPic2.setVisibility(View.VISIBLE);
        fragment.numPic3.setVisibility(View.VISIBLE);
        fragment.numPic4.setVisibility(View.GONE);
        // From 10000 up, all four slots show the digit 9 and the fifth slot is shown as well.
        if (comboNumber >= 10000) {
            int resId = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + 9, "drawable", fragment.getActivity().getPackageName());
            int resId1 = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + 9, "drawable", fragment.getActivity().getPackageName());
            int resId2 = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + 9, "drawable", fragment.getActivity().getPackageName());
            int resId3 = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + 9, "drawable", fragment.getActivity().getPackageName());
            // getIdentifier returns 0 for a missing drawable. Images are swapped only when every
            // lookup succeeded; otherwise the slots keep their previous images.
            if (resId != 0 && resId1 != 0 && resId2 != 0 && resId3 != 0) {
                fragment.numPic0.setImageResource(resId);
                fragment.numPic1.setImageResource(resId1);
                fragment.numPic2.setImageResource(resId2);
                fragment.numPic3.setImageResource(resId3);
            }
            fragment.numPic4.setVisibility(View.VISIBLE);
        } else if (comboNumber >= 1000 && comboNumber < 10000) {
            // Splits the number into four digits: 1234 gives thousand 1, hundred 2, decade 3 and
            // unit 4.
            int thousand = comboNumber / 1000;
            int hundred = (comboNumber - thousand * 1000) / 100;
            int decade = (comboNumber - thousand * 1000 - hundred * 100) / 10;
            int unit = comboNumber - thousand * 1000 - hundred * 100 - decade * 10;

            int resId = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + thousand, "drawable",
                    fragment.getActivity().getPackageName());
            int resId1 = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + hundred, "drawable", fragment.getActivity()
                            .getPackageName());
            int resId2 = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + decade, "drawable",
                    fragment.getActivity().getPackageName());
            int resId3 = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + unit, "drawable",
                    fragment.getActivity().getPackageName());
            if (resId != 0 && resId1 != 0 && resId2 != 0 && resId3 != 0) {
                fragment.numPic0.setImageResource(resId);
                fragment.numPic1.setImageResource(resId1);
                fragment.numPic2.setImageResource(resId2);
                fragment.numPic3.setImageResource(resId3);
            }
        } else if (comboNumber < 1000 && comboNumber >= 100) {
            // 507 gives hundred 5, decade 0 and unit 7; slot 3 is hidden.
            int hundred = comboNumber / 100;
            int decade = (comboNumber - hundred * 100) / 10;
            int unit = comboNumber - hundred * 100 - decade * 10;

            int resId = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + hundred, "drawable",
                    fragment.getActivity().getPackageName());
            int resId1 = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + decade, "drawable",
                    fragment.getActivity().getPackageName());
            int resId2 = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + unit, "drawable",
                    fragment.getActivity().getPackageName());
            fragment.numPic3.setVisibility(View.GONE);
            if (resId != 0 && resId1 != 0 && resId2 != 0) {
                fragment.numPic0.setImageResource(resId);
                fragment.numPic1.setImageResource(resId1);
                fragment.numPic2.setImageResource(resId2);
            }
        } else if (comboNumber < 100 && comboNumber >= 10) {
            // 42 gives decade 4 and unit 2; slots 2 and 3 are hidden.
            int decade = comboNumber / 10;
            int unit = comboNumber - decade * 10;
            int resId = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + decade, "drawable",
                    fragment.getActivity().getPackageName());
            int resId1 = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + unit, "drawable",
                    fragment.getActivity().getPackageName());
            fragment.numPic2.setVisibility(View.GONE);
            fragment.numPic3.setVisibility(View.GONE);
            if (resId != 0 && resId1 != 0) {
                fragment.numPic0.setImageResource(resId);
                fragment.numPic1.setImageResource(resId1);
            }
        } else if (comboNumber < 10 && comboNumber >= 1) {
            // Single digit in slot 0. A combo number below 1 matches no branch, so the four slots
            // stay visible with their previous images.
            int unit = comboNumber;
            int resId = fragment.roomActivity.getResources().getIdentifier(
                    "bobo_live_combo_num" + unit, "drawable",
                    fragment.getActivity().getPackageName());
            fragment.numPic1.setVisibility(View.GONE);
            fragment.numPic2.setVisibility(View.GONE);
            fragment.numPic3.setVisibility(View.GONE);
            if (resId != 0) {
                fragment.numPic0.setImageResource(resId);
            }
        }
        // Starts the bottom animation, and its listeners carry the combo on from here.
        fragment.animateBottom(this);
    }
}
