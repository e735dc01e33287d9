/*
 * Rows of the audience and manager lists: avatar, nick and level icon of each Audience. setData
 * keeps the fragment's own list, which the fragment also grows page by page.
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
import com.netease.vshow.android.sdk.entity.Audience;
import com.netease.vshow.android.sdk.entity.ChatMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AudienceListAdapter extends BaseAdapter {

    private final RoomActivity activity;
    private List<Audience> audiences = new ArrayList<Audience>();

    public AudienceListAdapter(RoomActivity activity) {
        this.activity = activity;
    }

    public void setData(List<Audience> audiences) {
        this.audiences = audiences;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return audiences.size();
    }

    @Override
    public Object getItem(int position) {
        return audiences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.bobo_live_audience_item, null);
        }
        Audience audience = audiences.get(position);
        ImageLoader.getInstance().displayImage(audience.getAvatar(),
                (ImageView) convertView.findViewById(R.id.live_audience_item_avatar));
        ((TextView) convertView.findViewById(R.id.live_audience_item_nick)).setText(audience.getNick());
        // Only the current user's row knows its anchor level (-1 otherwise), so the other anchors
        // show their wealth level like everyone else.
        ((ImageView) convertView.findViewById(R.id.live_audience_item_level)).setImageResource(
                audience.isAnchor() && audience.getAnchorLevel() >= 0
                        ? ChatMessage.getAnchorLevelImageSource(audience.getAnchorLevel())
                        : ChatMessage.getWealthLevelImageSource(audience.getWealthLevel()));
        return convertView;
    }
}
