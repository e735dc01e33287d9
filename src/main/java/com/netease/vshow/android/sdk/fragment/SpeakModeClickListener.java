/*
 * Resets the speak target on click. In public chat it clears the @ user, restores the public hint
 * and puts the gift icon on the send button. In private chat it clears the private user, restores
 * the private hint and puts the send icon on the button. In both cases it hides the clear-target
 * button and selects bottom tab 0.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.View;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.SpeaktoUser;

class SpeakModeClickListener implements View.OnClickListener {
    final LiveSpeakFragment fragment;

    SpeakModeClickListener(LiveSpeakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.roomActivity.isPublicChatShown()) {
            fragment.roomActivity.setAtUser((SpeaktoUser) null);
            fragment.messageEdit.setHint(fragment.roomActivity.getString(R.string.bobo_live_edittext_hint));
            fragment.sendButton.setImageResource(R.drawable.bobo_live_send_gift_selector);
        } else {
            fragment.roomActivity.setPrivateUser((SpeaktoUser) null);
            fragment.messageEdit.setHint(fragment.roomActivity.getString(R.string.bobo_live_edittext_private_hint));
            fragment.sendButton.setImageResource(R.drawable.bobo_live_sendmessage_selector);
        }

        // With the target cleared, there is nothing left for this button to clear, so it is hidden
        // in both modes.
        fragment.clearHintButton.setVisibility(View.GONE);

        fragment.roomActivity.selectBottomTab(0);
    }
}
