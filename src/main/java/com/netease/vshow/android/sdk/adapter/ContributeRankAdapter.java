/*
 * Rows of a contribution rank list in server order: avatar, nick, wealth level icon and the
 * contribution value of each ContributeRank. setRanks replaces the whole list.
 */
package com.netease.vshow.android.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.entity.ChatMessage;
import com.netease.vshow.android.sdk.entity.ContributeRank;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContributeRankAdapter extends BaseAdapter {

    /**
     * Used only as the Context that inflates the row layouts.
     */
    private final RoomActivity activity;
    /**
     * The list given is kept as is, not copied; later changes by its owner show only after the
     * next notifyDataSetChanged.
     */
    private List<ContributeRank> ranks;

    public ContributeRankAdapter(RoomActivity activity) {
        // An empty starting list makes getCount return 0 until setRanks is called.
        this(activity, new ArrayList<ContributeRank>());
    }

    public ContributeRankAdapter(RoomActivity activity, List<ContributeRank> ranks) {
        this.activity = activity;
        // ranks must not be null, because getCount and getView read it without a check.
        this.ranks = ranks;
    }

    public void setRanks(List<ContributeRank> ranks) {
        this.ranks = ranks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever setRanks replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView still shows the previous rank, but avatar, nick, level and value
        // are all set again below.
        if (convertView == null) {
            // With a null parent, the root layout params of the item layout are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.bobo_live_contribute_item, null);
        }
        ContributeRank rank = ranks.get(position);
        // The contribution value is shown through String.valueOf, so 1200 appears as the text
        // "1200".
        ImageLoader.getInstance().displayImage(rank.getAvatar(),
                (ImageView) convertView.findViewById(R.id.live_contribute_item_avatar));
        ((TextView) convertView.findViewById(R.id.live_contribute_item_nick)).setText(rank.getNick());
        ((ImageView) convertView.findViewById(R.id.live_contribute_item_level)).setImageResource(
                ChatMessage.getWealthLevelImageSource(rank.getWealthLevel()));
        ((TextView) convertView.findViewById(R.id.live_contribute_item_value)).setText(
                String.valueOf(rank.getContributionValue()));
        return convertView;
    }
}
