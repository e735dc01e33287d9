/*
 * Runs on the main looper. When sent code 3, it trims PrivateChatFragment's message list to its
 * newest 30 entries, refreshes the adapter, and follows the bottom if autoScroll is set.
 */
package com.netease.vshow.android.sdk.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

import java.util.ArrayList;

class PrivateChatHandler extends Handler {
    final PrivateChatFragment fragment;

    PrivateChatHandler(PrivateChatFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Code 3 is sent only when more than 30 messages are held, so size - 30 is positive. For
        // example, 45 messages keep indices 15 to 44 in a new list.
        case 3: {
            // 只保留最近30条消息
            fragment.messages = new ArrayList<JSONObject>(fragment.messages.subList(fragment.messages.size() - 30, fragment.messages.size()));
            // The trimmed list is a new object, so the adapter is given it explicitly; the old
            // list is no longer updated by addMessage.
            fragment.adapter.setMessages(fragment.messages);
            fragment.adapter.notifyDataSetChanged();
            if (fragment.autoScroll) {
                fragment.listView.setSelection(fragment.listView.getCount() - 1);
            }
            break;
        }
        }
    }
}
