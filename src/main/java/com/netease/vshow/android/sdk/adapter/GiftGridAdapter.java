/*
 * Shows gifts in a grid, one cell per gift. setGifts copies the caller's list into a list this
 * adapter owns, removes every gift whose type is 12 and then notifies the grid; the grid then
 * calls getCount and getView for each cell. getView inflates the cell layout only when no recycled
 * view is given, keeps the five child views in a GiftViewHolder stored as the view's tag, and sets
 * the fields again on every call. Gifts of type 9999 are drawn only from local resources; all
 * other gifts use their own image URL, name, price and mark fields.
 */
package com.netease.vshow.android.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.Gift;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This list belongs to the adapter and is filled only by setGifts, so later changes to the
     * caller's list do not reach the grid until setGifts is called again.
     */
    private final List<Gift> gifts = new ArrayList<Gift>();

    public GiftGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Matches are collected first and removed afterwards because removing from gifts while the
     * for-each loop walks it would throw ConcurrentModificationException.
     */
    private void removeHiddenGifts() {
        List<Gift> removeGifts = new ArrayList<Gift>();
        for (Gift gift : gifts) {
            if (gift.getType() == Gift.TYPE_ALL_IN) {
                removeGifts.add(gift);
            }
        }
        gifts.removeAll(removeGifts);
        removeGifts.clear();
    }

    /**
     * Replaces the whole content instead of merging into it. The filter runs before
     * notifyDataSetChanged, so the grid never sees type-12 gifts. An empty list gives an empty
     * grid. A null list makes addAll throw after the old items were already cleared.
     */
    public void setGifts(List<Gift> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        removeHiddenGifts();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot and not a gift, and ids change
        // after every setGifts call.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            LayoutInflater vi =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params of the item's root element are
            // not resolved against the grid.
            convertView = vi.inflate(R.layout.bobo_live_gift_item, null);

            ImageView iconView = (ImageView) convertView.findViewById(R.id.live_gift_image_view);
            TextView nameView = (TextView) convertView.findViewById(R.id.live_gift_name_text_view);
            TextView priceView = (TextView) convertView.findViewById(R.id.live_gift_price_text_view);
            TextView tagView = (TextView) convertView.findViewById(R.id.live_gift_tag_image);
            TextView cornerView = (TextView) convertView.findViewById(R.id.live_gift_tag_right_top_image);

            // The holder is stored as the tag so that a recycled view skips the five findViewById
            // lookups; the getTag below reads it back for both new and recycled views.
            GiftViewHolder holder = new GiftViewHolder(this);
            holder.iconView = iconView;
            holder.nameView = nameView;
            holder.priceView = priceView;
            holder.tagView = tagView;
            holder.cornerView = cornerView;

            convertView.setTag(holder);
        }
        GiftViewHolder holder = (GiftViewHolder) convertView.getTag();

        // get item at this position
        Gift item = gifts.get(position);
        // Type 9999 items ignore the gift's own name and price and use fixed strings instead. The
        // icon comes from getFreeFlowerType: 0 gives the plain flower and any other value gives
        // the VIP flower. getFreeFlowerNum goes in the corner, so 3 shows "3".
        if (item.getType() == Gift.TYPE_FREE_FLOWER) {
            holder.nameView.setText(context.getResources().getString(R.string.bobo_live_gift_free_flower));
            holder.priceView.setText(context.getResources().getString(R.string.bobo_live_gift_free));
            if (item.getFreeFlowerType() == 0) {
                holder.iconView.setImageResource(R.drawable.bobo_icon_flower);
            } else {
                holder.iconView.setImageResource(R.drawable.bobo_icon_flower_vip);
            }
            holder.cornerView.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.INVISIBLE);
            // Concatenating with an empty string turns the count into text; passing the int on its
            // own would make setText treat it as a resource id.
            holder.cornerView.setText(item.getFreeFlowerNum() + "");
        } else {
            if (item.getImageUrl() != null && !TextUtils.isEmpty(item.getImageUrl())) {
                ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.iconView);
            }
            holder.nameView.setText(item.getName());
            // The price label is chosen in this order. Gifts in the "package" group show their
            // amount with the bobo_ge suffix. Otherwise type 11 shows the price with bobo_bojuan,
            // and anything else shows the price with bobo_bocoin. For example, a package gift with
            // amount 5 shows 5 followed by bobo_ge, even if its type is 11.
            if (item.getGiftGroup().equals("package")) {
                String ge = context.getResources().getString(R.string.bobo_ge);
                holder.priceView.setText(item.getAmount() + ge);
            } else if (item.getType() == Gift.TYPE_BOBO_QUAN) {
                String ge = context.getResources().getString(R.string.bobo_bojuan);
                holder.priceView.setText(item.getPrice() + ge);
            } else {
                String ge = context.getResources().getString(R.string.bobo_bocoin);
                holder.priceView.setText(item.getPrice() + ge);
            }
            // Only type 9999 items use the corner view, so it is hidden here to clear a cell
            // recycled from such an item.
            holder.cornerView.setVisibility(View.INVISIBLE);
            // Star is checked before cornerMark, so a gift with star 1 and cornerMark 6 shows
            // bobo_week. A cornerMark other than 1, 3 or 6 hides the tag.
            if (item.getStar() == 1) {
                holder.tagView.setText(R.string.bobo_week);
                holder.tagView.setVisibility(View.VISIBLE);
            } else if (item.getCornerMark() == 1) {
                holder.tagView.setText(R.string.bobo_huo);
                holder.tagView.setVisibility(View.VISIBLE);
            } else if (item.getCornerMark() == 3) {
                holder.tagView.setText(R.string.bobo_juan);
                holder.tagView.setVisibility(View.VISIBLE);
            } else if (item.getCornerMark() == 6) {
                holder.tagView.setText(R.string.bobo_fu);
                holder.tagView.setVisibility(View.VISIBLE);
            } else {
                holder.tagView.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }
}
