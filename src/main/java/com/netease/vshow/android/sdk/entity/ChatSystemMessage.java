/*
 * Holds one system message shown in the chat room and turns its type code into display decisions.
 * An instance carries the type in mSystemMessageType plus the status and extra strings. The static
 * helpers are separate lookups keyed by the TYPE_INFORM_ constants (10 to 19) and read no instance
 * state, so they can be called with a type before any message object exists.
 */
package com.netease.vshow.android.sdk.entity;

import com.netease.vshow.android.sdk.R;

public class ChatSystemMessage extends ChatMessage {
	private static final long serialVersionUID = 6084360293291487300L;
	// 进房消息
	public static final int TYPE_INFORM_ENTER = 10;
	// 禁言消息
	public static final int TYPE_INFORM_FORBIDDEN = 11;
	// 获得管理员权限
	public static final int TYPE_INFORM_ARM = 12;
	// 开除管理员权限
	public static final int TYPE_INFORM_UNARM = 13;
	// 拒绝
	public static final int TYPE_INFORM_REFUSED = 14;
	// 通过
	public static final int TYPE_INFORM_PASSED = 15;
	// 被踢出房间
	public static final int TYPE_INFORM_KICKED = 16;
	// 有人申请加入房间
	public static final int TYPE_INFORM_APPLY = 17;
	// 退出房间
	public static final int TYPE_INFORM_EXIT = 18;
	// 有人申请加入房间显示数字
	public static final int TYPE_INFORM_NEW = 19;

	/**
	 * Holds one of the TYPE_INFORM_ codes; this is the value the static helpers below expect as
	 * their argument.
	 */
	public int mSystemMessageType;

	/**
	 * 系统消息可以用于展示多种情况，具体情况由status决定
	 */
	public String status;
	public String extra;

	/**
	 * Both strings start empty rather than null, so they can be read before anything sets them.
	 */
	public ChatSystemMessage() {
		status = "";
		extra = "";
	}

	public static int getSystemMessageStringSource(int type) {
		// Fallback text: types with no case, such as TYPE_INFORM_REFUSED (14) or TYPE_INFORM_APPLY
		// (17), get the join-group string, the same as TYPE_INFORM_ENTER.
		int ret = R.string.bobo_chat_system_message_join_group;
		switch (type) {
		case TYPE_INFORM_ENTER:
			ret = R.string.bobo_chat_system_message_join_group;
			break;
		case TYPE_INFORM_FORBIDDEN:
			ret = R.string.bobo_chat_system_message_forbidden_group;
			break;
		case TYPE_INFORM_ARM:
			ret = R.string.bobo_chat_system_message_be_group_admin;
			break;
		case TYPE_INFORM_UNARM:
			ret = R.string.bobo_chat_system_message_dismiss_group_admin;
			break;
		case TYPE_INFORM_KICKED:
			ret = R.string.bobo_chat_system_message_kicked_group;
			break;
		case TYPE_INFORM_EXIT:
			ret = R.string.bobo_chat_system_message_exit_group;
			break;
		default:
			ret = R.string.bobo_chat_system_message_join_group;
			break;
		}
		return ret;
	}

	public static int getSystemMessageDialogStringSource(int type) {

		// Returns -1 for every type without dialog text; only 11, 12, 13 and 16 map to a resource,
		// so check the result against -1 before using it as a string id.
		int ret = -1;
		switch (type) {
		case TYPE_INFORM_FORBIDDEN:
			ret = R.string.bobo_chat_system_message_dialog_forbidden_group;
			break;
		case TYPE_INFORM_ARM:
			ret = R.string.bobo_chat_system_message_dialog_be_group_admin;
			break;
		case TYPE_INFORM_UNARM:
			ret = R.string.bobo_chat_system_message_dialog_dismiss_group_admin;
			break;
		case TYPE_INFORM_KICKED:
			ret = R.string.bobo_chat_system_message_dialog_kicked_group;
			break;
		default:
			ret = -1;
		}

		return ret;
	}

	/**
	 * Types 10, 11, 12, 13, 16 and 18 give true; 14, 15, 17, 19 and any unknown code give false,
	 * because every case and the default overwrite the initial true.
	 */
	public static boolean isNeedShowInChatRoom(int type) {
		boolean ret = true;
		switch (type) {
		case TYPE_INFORM_ENTER:
			ret = true;
			break;
		case TYPE_INFORM_FORBIDDEN:
			ret = true;
			break;
		case TYPE_INFORM_ARM:
			ret = true;
			break;
		case TYPE_INFORM_UNARM:
			ret = true;
			break;
		case TYPE_INFORM_KICKED:
			ret = true;
			break;
		case TYPE_INFORM_REFUSED:
			// 在群聊消息列表中不显示房主拒绝消息
			ret = false;
			break;
		case TYPE_INFORM_PASSED:
			ret = false;
			break;
		case TYPE_INFORM_APPLY:
			ret = false;
			break;
		case TYPE_INFORM_NEW:
			ret = false;
			break;
		case TYPE_INFORM_EXIT:
			ret = true;
			break;
		default:
			ret = false;
		}
		return ret;
	}

	/**
	 * True for exactly the four types (11, 12, 13, 16) that also get a real id from
	 * getSystemMessageDialogStringSource, so a true here always pairs with a non-negative resource
	 * there.
	 */
	public static boolean isNeedShowDialogInChatRoom(int type) {
		boolean ret = false;
		switch (type) {
		case TYPE_INFORM_FORBIDDEN:
			ret = true;
			break;
		case TYPE_INFORM_ARM:
			ret = true;
			break;
		case TYPE_INFORM_UNARM:
			ret = true;
			break;
		case TYPE_INFORM_KICKED:
			ret = true;
			break;
		default:
			ret = false;
		}
		return ret;
	}

	/**
	 * True only for exit (18), apply (17) and kicked (16); every other code, including enter and
	 * unknown values, gives false.
	 */
	public static boolean isNeedRequestGroupNotificationNum(int type) {
		boolean ret = false;
		switch (type) {
		case TYPE_INFORM_EXIT:
			ret = true;
			break;
		case TYPE_INFORM_APPLY:
			ret = true;
			break;
		case TYPE_INFORM_KICKED:
			ret = true;
			break;
		default:
			ret = false;
		}
		return ret;
	}

}
