/*
 * Supplies two pages of GiftPagerFragment, one per title. setGiftsByType and setPendingGift store
 * their data and call notifyDataSetChanged. Because getItemPosition always returns POSITION_NONE,
 * the pager then instantiates every page again, and instantiateItem gives each fragment the
 * current lists for its page. Page 0 reads the "normal" and "package" lists and the pending gift;
 * page 1 reads "advanced". The item click listener is passed on during the same step.
 */
package com.netease.vshow.android.sdk.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.fragment.GiftPagerFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftPagerAdapter extends FragmentPagerAdapter {

    /**
     * Filled on demand and by instantiateItem, with one slot per title, so getItem returns the
     * fragment instance that the pager shows for a position, a restored one too.
     */
    private GiftPagerFragment[] fragments;
    private Context context;
    private String[] titles;
    protected Gift pendingGift;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Expected keys are "normal", "advanced" and "package"; a missing key makes instantiateItem
     * pass null to setPrimaryGifts.
     */
    private Map<String, List<Gift>> giftsByType = new HashMap<String, List<Gift>>(); //gift 分类型数据

    public GiftPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        titles = new String[] {
                context.getResources().getString(R.string.bobo_live_gift_tab_hot),
                context.getResources().getString(R.string.bobo_live_gift_tab_advanced)
        };

        // The array is sized from titles so that getCount, getItem and this cache always agree on
        // the number of pages.
        this.fragments = new GiftPagerFragment[this.titles.length];
    }

    public void refreshPage(int pagePos) {
        // Goes through getItem, so it reaches the cached fragment for pagePos or creates one; an
        // index outside 0..1 throws ArrayIndexOutOfBoundsException.
        GiftPagerFragment f = (GiftPagerFragment) getItem(pagePos);
        f.scrollToTop();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPendingGift(Gift pendingGift) {
        this.pendingGift = pendingGift;
        notifyDataSetChanged();
    }

    public void setGiftsByType(Map<String, List<Gift>> giftsByType) {
        this.giftsByType = giftsByType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            fragments[position] = new GiftPagerFragment();
        }
        return fragments[position];
    }

    @Override
    public int getItemPosition(Object item) {
        // Marks every page as stale; this is what makes notifyDataSetChanged in the setters send
        // fresh data through instantiateItem.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any non-negative position in range; for example, 3 maps to titles[1].
        return titles[position % titles.length];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment that was already added instead of calling getItem,
        // so the data is set on whatever it returns, and getItem hands that one out from then on.
        GiftPagerFragment f = (GiftPagerFragment) super.instantiateItem(container, position);
        fragments[position] = f;

        String giftType;
        switch (position) {
            case 0:
                giftType = "normal";
                break;
            case 1:
                giftType = "advanced";
                break;
            default:
                giftType = "normal";
                break;
        }

        List<Gift> primaryGifts = giftsByType.get(giftType);
        f.setGiftType(giftType);
        f.setPrimaryGifts(primaryGifts);

        // Only page 0 gets a header and the package list. A null package list or pending gift
        // leaves whatever the fragment already held.
        if (position == 0) {
            f.setHasHeader(true);
            List<Gift> secondaryGifts = giftsByType.get("package");
            if (secondaryGifts != null) {
                f.setSecondaryGifts(secondaryGifts);
            }

            if (pendingGift != null) {
                f.setHeadGift(pendingGift);
            }
        }

        // The listener is set at most once per fragment; calling setOnItemClickListener again does
        // not replace a listener a fragment already has.
        if (itemClickListener != null && !f.hasItemListener()) {
            f.setOnItemClickListener(itemClickListener);
        }
        return f;
    }


}
