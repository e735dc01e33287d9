/*
 * Serializable chat message whose public fields callers fill and read directly, together with
 * static lookups from host level and wealth level to drawable resource ids for level badges. The
 * int constants name message kinds, content kinds and send states; nothing here checks that stored
 * values match them. Both lookups clamp their input, so levels above the top bucket use the
 * highest badge and negative levels use the level-0 badge, and every int maps to one of the
 * drawables.
 */
package com.netease.vshow.android.sdk.entity;

import com.netease.vshow.android.sdk.R;

import java.io.Serializable;

public class ChatMessage implements Serializable {

    private static final long serialVersionUID = 6511809533502281793L;

    /**
     * Message kinds 0 to 7; MESSAGE_TYPE_NUMBER is 8, one past the last kind and equal to how many
     * kinds are listed.
     */
    public static final int MESSAGE_TYPE_OTHER = 0;
    public static final int MESSAGE_TYPE_OWN = 1;
    public static final int MESSAGE_TYPE_SYSTEM = 2;
    public static final int MESSAGE_TYPE_OWN_IMG = 3;
    public static final int MESSAGE_TYPE_OTHER_IMG = 4;
    public static final int MESSAGE_TYPE_NEW_VERSION = 5;
    public static final int MESSAGE_TYPE_OWN_LUCKY_MONEY = 6;
    public static final int MESSAGE_TYPE_OTHER_LUCKY_MONEY = 7;
    public static final int MESSAGE_TYPE_NUMBER = 8;

    /**
     * Content kinds are not contiguous: after 2 the next value is 9.
     */
    public static final int TYPE_MESSAGE_PLAIN = 0;
    public static final int TYPE_MESSAGE_IMAGE = 1;
    public static final int TYPE_MESSAGE_VOICE = 2;
    public static final int TYPE_MESSAGE_LUCKY_MONEY = 9;

    /**
     * Send states 0 to 2; SUCCEEDED is 0, the value Java gives any int field that is never
     * assigned.
     */
    public static final int MESSAGE_SEND_STATE_SUCCEEDED = 0;
    public static final int MESSAGE_SEND_STATE_SENDING = 1;
    public static final int MESSAGE_SEND_STATE_FAILED = 2;

    /**
     * A local id and a server id, both kept as strings; both start null and toString prints them
     * as "null" until set.
     */
    public String mMsgLocalId;
    public String mMsgServerId;

    /**
     * Both sizes are 360; nothing in this class reads them or limits mImageWidth or mImageHeight.
     */
    public static final int IMAGE_MAX_SIZE = 360;
    public static final int IMAGE_DEFAULT_SIZE = 360;

    public int mMsgId;
    public int mMsgType;
    public int mMsgStatus;
    public String mMsgContent;
    public String mMsgImageURL;
    public String mThumbUrl;

    public int mImageWidth;
    public int mImageHeight;

    public String mUserNickName;
    public String mUserId;

    public int mUserBadge;
    public String mUserBadgeList;

    public long mMsgTimeStamp;
    public boolean mIsShowTime;
    /**
     * Starts at -1; passed to getAnchorLevelImageSource it takes the default branch and yields the
     * level-0 badge.
     */
    public int mAnchorLevel = -1;

    public String mUserAvatar;
    public String mGroupId;
    public String mGroupName;

    public int mOriginalType = 0;
    public String mLuckyMoneyId;
    public String mLuckyMoneyContent;

    /**
     * Starts as an empty string rather than null, so string methods can be called on it before it
     * is set.
     */
    public String mAction = "";

    /**
     * Maps a host level to a drawable id with one case per level from 0 to 61, so 12 gives
     * bobo_anchor12. Adding a level needs a new case, a matching drawable in R and a new top value
     * in the default branch's clamp.
     */
    public static int getAnchorLevelImageSource(int anchorLevel) {
        // The initial 0 is always overwritten, since every case and both default branches assign.
        int resId = 0;
        switch (anchorLevel) {
            case 0:
                resId = R.drawable.bobo_anchor0;
                break;
            case 1:
                resId = R.drawable.bobo_anchor1;
                break;
            case 2:
                resId = R.drawable.bobo_anchor2;
                break;
            case 3:
                resId = R.drawable.bobo_anchor3;
                break;
            case 4:
                resId = R.drawable.bobo_anchor4;
                break;
            case 5:
                resId = R.drawable.bobo_anchor5;
                break;
            case 6:
                resId = R.drawable.bobo_anchor6;
                break;
            case 7:
                resId = R.drawable.bobo_anchor7;
                break;
            case 8:
                resId = R.drawable.bobo_anchor8;
                break;
            case 9:
                resId = R.drawable.bobo_anchor9;
                break;
            case 10:
                resId = R.drawable.bobo_anchor10;
                break;
            case 11:
                resId = R.drawable.bobo_anchor11;
                break;
            case 12:
                resId = R.drawable.bobo_anchor12;
                break;
            case 13:
                resId = R.drawable.bobo_anchor13;
                break;
            case 14:
                resId = R.drawable.bobo_anchor14;
                break;
            case 15:
                resId = R.drawable.bobo_anchor15;
                break;
            case 16:
                resId = R.drawable.bobo_anchor16;
                break;
            case 17:
                resId = R.drawable.bobo_anchor17;
                break;
            case 18:
                resId = R.drawable.bobo_anchor18;
                break;
            case 19:
                resId = R.drawable.bobo_anchor19;
                break;
            case 20:
                resId = R.drawable.bobo_anchor20;
                break;
            case 21:
                resId = R.drawable.bobo_anchor21;
                break;
            case 22:
                resId = R.drawable.bobo_anchor22;
                break;
            case 23:
                resId = R.drawable.bobo_anchor23;
                break;
            case 24:
                resId = R.drawable.bobo_anchor24;
                break;
            case 25:
                resId = R.drawable.bobo_anchor25;
                break;
            case 26:
                resId = R.drawable.bobo_anchor26;
                break;
            case 27:
                resId = R.drawable.bobo_anchor27;
                break;
            case 28:
                resId = R.drawable.bobo_anchor28;
                break;
            case 29:
                resId = R.drawable.bobo_anchor29;
                break;
            case 30:
                resId = R.drawable.bobo_anchor30;
                break;
            case 31:
                resId = R.drawable.bobo_anchor31;
                break;
            case 32:
                resId = R.drawable.bobo_anchor32;
                break;
            case 33:
                resId = R.drawable.bobo_anchor33;
                break;
            case 34:
                resId = R.drawable.bobo_anchor34;
                break;
            case 35:
                resId = R.drawable.bobo_anchor35;
                break;
            case 36:
                resId = R.drawable.bobo_anchor36;
                break;
            case 37:
                resId = R.drawable.bobo_anchor37;
                break;
            case 38:
                resId = R.drawable.bobo_anchor38;
                break;
            case 39:
                resId = R.drawable.bobo_anchor39;
                break;
            case 40:
                resId = R.drawable.bobo_anchor40;
                break;
            case 41:
                resId = R.drawable.bobo_anchor41;
                break;
            case 42:
                resId = R.drawable.bobo_anchor42;
                break;
            case 43:
                resId = R.drawable.bobo_anchor43;
                break;
            case 44:
                resId = R.drawable.bobo_anchor44;
                break;
            case 45:
                resId = R.drawable.bobo_anchor45;
                break;
            case 46:
                resId = R.drawable.bobo_anchor46;
                break;
            case 47:
                resId = R.drawable.bobo_anchor47;
                break;
            case 48:
                resId = R.drawable.bobo_anchor48;
                break;
            case 49:
                resId = R.drawable.bobo_anchor49;
                break;
            case 50:
                resId = R.drawable.bobo_anchor50;
                break;
            case 51:
                resId = R.drawable.bobo_anchor51;
                break;
            case 52:
                resId = R.drawable.bobo_anchor52;
                break;
            case 53:
                resId = R.drawable.bobo_anchor53;
                break;
            case 54:
                resId = R.drawable.bobo_anchor54;
                break;
            case 55:
                resId = R.drawable.bobo_anchor55;
                break;
            case 56:
                resId = R.drawable.bobo_anchor56;
                break;
            case 57:
                resId = R.drawable.bobo_anchor57;
                break;
            case 58:
                resId = R.drawable.bobo_anchor58;
                break;
            case 59:
                resId = R.drawable.bobo_anchor59;
                break;
            case 60:
                resId = R.drawable.bobo_anchor60;
                break;
            case 61:
                resId = R.drawable.bobo_anchor61;
                break;
            // Out-of-range levels clamp: 75 gives bobo_anchor61, and -1 or any other negative
            // gives bobo_anchor0.
            default:
                if (anchorLevel > 61) {
                    resId = R.drawable.bobo_anchor61;
                } else {
                    resId = R.drawable.bobo_anchor0;
                }
                break;
        }
        return resId;
    }

    /**
     * Same scheme for wealth levels, with 30 as the top instead of 61; 7 gives bobo_wealth7.
     */
    public static int getWealthLevelImageSource(int wealthLevel) {
        int resId = 0;
        switch (wealthLevel) {
            case 0:
                resId = R.drawable.bobo_wealth0;
                break;
            case 1:
                resId = R.drawable.bobo_wealth1;
                break;
            case 2:
                resId = R.drawable.bobo_wealth2;
                break;
            case 3:
                resId = R.drawable.bobo_wealth3;
                break;
            case 4:
                resId = R.drawable.bobo_wealth4;
                break;
            case 5:
                resId = R.drawable.bobo_wealth5;
                break;
            case 6:
                resId = R.drawable.bobo_wealth6;
                break;
            case 7:
                resId = R.drawable.bobo_wealth7;
                break;
            case 8:
                resId = R.drawable.bobo_wealth8;
                break;
            case 9:
                resId = R.drawable.bobo_wealth9;
                break;
            case 10:
                resId = R.drawable.bobo_wealth10;
                break;
            case 11:
                resId = R.drawable.bobo_wealth11;
                break;
            case 12:
                resId = R.drawable.bobo_wealth12;
                break;
            case 13:
                resId = R.drawable.bobo_wealth13;
                break;
            case 14:
                resId = R.drawable.bobo_wealth14;
                break;
            case 15:
                resId = R.drawable.bobo_wealth15;
                break;
            case 16:
                resId = R.drawable.bobo_wealth16;
                break;
            case 17:
                resId = R.drawable.bobo_wealth17;
                break;
            case 18:
                resId = R.drawable.bobo_wealth18;
                break;
            case 19:
                resId = R.drawable.bobo_wealth19;
                break;
            case 20:
                resId = R.drawable.bobo_wealth20;
                break;
            case 21:
                resId = R.drawable.bobo_wealth21;
                break;
            case 22:
                resId = R.drawable.bobo_wealth22;
                break;
            case 23:
                resId = R.drawable.bobo_wealth23;
                break;
            case 24:
                resId = R.drawable.bobo_wealth24;
                break;
            case 25:
                resId = R.drawable.bobo_wealth25;
                break;
            case 26:
                resId = R.drawable.bobo_wealth26;
                break;
            case 27:
                resId = R.drawable.bobo_wealth27;
                break;
            case 28:
                resId = R.drawable.bobo_wealth28;
                break;
            case 29:
                resId = R.drawable.bobo_wealth29;
                break;
            case 30:
                resId = R.drawable.bobo_wealth30;
                break;
            // Clamps like the host lookup: 45 gives bobo_wealth30 and negatives give bobo_wealth0.
            default:
                if (wealthLevel > 30) {
                    resId = R.drawable.bobo_wealth30;
                } else {
                    resId = R.drawable.bobo_wealth0;
                }
                break;
        }
        return resId;
    }

    /**
     * Prints only the ids, type and content; image, user and group fields are left out, and null
     * strings appear as "null".
     */
    @Override
    public String toString() {
        return "ChatMessage:  mMsgId: " + mMsgId
                + " mMsgLocalId: " + mMsgLocalId + " mMsgServerId: "
                + mMsgServerId + " mMsgType: " + mMsgType + " mMsgContent: "
                + mMsgContent;
    }

}
