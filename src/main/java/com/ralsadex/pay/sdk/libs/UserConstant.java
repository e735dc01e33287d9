package com.ralsadex.pay.sdk.libs;

/**
 * 常量: the button the user chose in an alert dialog (0 = none yet).
 */
public class UserConstant {
	public static final int ALERT_BUTTON_YES = 1;
	public static final int ALERT_BUTTON_NO = 2;
}
