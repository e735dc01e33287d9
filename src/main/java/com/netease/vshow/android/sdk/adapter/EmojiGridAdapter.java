/*
 * One page of the emoji picker: a grid cell per ChatEmoji of the page, each an ImageView showing
 * the emoji's drawable. Blank fillers have id 0 and show nothing; the page's last entry is the
 * delete key. The speak bar reads the tapped entry back through getItem.
 */
package com.netease.vshow.android.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.vshow.android.sdk.entity.ChatEmoji;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChatEmoji> emojis;

    public EmojiGridAdapter(Context context, List<ChatEmoji> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
        }
        imageView.setImageResource(emojis.get(position).getId());
        return imageView;
    }
}
