/*
 * Entry activity started by a host app. It reads the user id, token, nick and room id from the
 * launching intent, reconciles them with the stored login and validates them. It then either opens
 * LiveActivity for the room directly or asks VshowSdkUtil.initOuter to initialise first. The
 * ReleaseListener callbacks finish that second path: onPrepare opens the room, and onRelease shows
 * a failure toast and finishes. The back key is swallowed, so the screen closes only through those
 * finish calls.
 */
package com.netease.vshow.android.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.listener.ReleaseListener;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.utils.NickUtils;
import com.netease.vshow.android.sdk.utils.PreferenceStore;
import com.netease.vshow.android.sdk.utils.PrefsManager;
import com.netease.vshow.android.sdk.utils.VshowSdkUtil;

public class HomeActivity extends BaseActivity implements ReleaseListener {

    // -----定义成员变量,接受第三方传入的变量------------ 
    private String thirdUserId;
    private String extraToken;
    private String userToken;
    private String nick;
    /**
     * Zero means no room was supplied, and initAndEnterRoom treats zero as invalid.
     */
    private int roomId;
    /**
     * Kept so that onPrepare, which runs as a listener callback, can start LiveActivity from this
     * activity.
     */
    private Context activityContext;

    /**
     * Any exception while reading the extras is swallowed, leaving the fields null or zero, which
     * the checks in initAndEnterRoom then reject.
     */
    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            thirdUserId = intent.getStringExtra("thirdUserId");// 第三方userID,直播方传入,必须
            userToken = intent.getStringExtra("userToken");// 第三方userToken,直播方传入,必须
            nick = intent.getStringExtra("nick");// 用户昵称,直播方传入,必须
            roomId = intent.getIntExtra("roomId", 0);// 房间号,直播方传入,必须
            Logger.debug("tcl","传入thirdUserId---》" + thirdUserId);
            // The token value itself is left out of this log line.
            Logger.debug("tcl","传入thirdUserToken---》");
            Logger.debug("tcl","传入nick---》" +  nick);
            Logger.debug("tcl","传入roomId---》" + roomId);
        } catch (Exception e) {
        }
    }

    // -----------------sdk初始化和进入房间-----------------------
    private void initAndEnterRoom(Context context, final String thirdUserId,
            final String userToken, final String extraToken,
            final String nick, final int roomId) {
        // With no stored login, LoginInfo is first initialised over a PreferenceStore for this
        // context.
        if (!LoginInfo.isLogin()) {
            // 初始化Shared Preference
            LoginInfo.init(new PreferenceStore(context));
            Logger.debug("tcl","传入!LoginInfo.isLogin()---》");
        } else if (!LoginInfo.getThirdUserId().equals(thirdUserId)) {
            // 换了用户就注销；同一用户换了 token 仍沿用原登录
            PrefsManager.getInstance(context).logout(false);
            Logger.debug("ansen", "logout--->");
            Logger.debug("tcl","logout---》");
        }
        // 第一步.基本参数校验,必须
        if (!NickUtils.isEmpty(thirdUserId)) {
            if (!NickUtils.isEmpty(userToken)) {
                if (!NickUtils.isEmpty(nick)) {
                    if (roomId != 0) {
                        Intent intent = new Intent();
                        // A logged-in user skips outer initialisation: initInner runs and
                        // LiveActivity opens at once with roomType 0.
                        if (LoginInfo.isLogin()) {// 已经登录
                            Logger.debug("ansen", "LoginInfo.isLogin()--->");
                            Logger.debug("tcl","LoginInfo.isLogin()--->");
                            //进入Sdk内部,真正进入房间
                            VshowSdkUtil.initInner(this, thirdUserId, userToken, nick,"");
                            intent.setClass(context, LiveActivity.class);
                            intent.putExtra("roomId", roomId);
                            intent.putExtra("roomType", 0);
                            context.startActivity(intent);
                            // Finishing removes this launcher from the back stack, so leaving
                            // LiveActivity does not return here.
                            finish();
                        } else {
                            Logger.debug("tcl","LoginInfo.！isLogin()--->");
                            // 初始化外部参数成功,调用外部接口
                            VshowSdkUtil.initOuter(this,thirdUserId, userToken, nick,"",this);
                        }
                    } else {
                        Logger.debug("tcl", "onInitFail--->1");
                        onRelease();
                    }
                } else {
                    Logger.debug("tcl", "onInitFail--->1");
                    onRelease();
                }
            } else {
                Logger.debug("tcl", "onInitFail--->1");
                onRelease();
            }
        } else {
            Logger.debug("tcl", "onInitFail--->1");
            onRelease();
        }

    }

    /*** 初始化sdk完毕,进入房间-初始化外部数据回调 */
    @Override
    public void onPrepare() {
            // Same launch as the logged-in path in initAndEnterRoom, using the roomId read from
            // the intent.
            Intent intent = new Intent();
            intent.setClass(activityContext, LiveActivity.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("roomType", 0);
            activityContext.startActivity(intent);
            finish();
    }

    /***初始化数据失败**/
    @Override
    public void onRelease() {
        // Also reached on every validation failure, so missing extras and failed initialisation
        // show the same message.
        Toast.makeText(this,"初始化数据失败,请重试",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is added, or Android throws, so it comes
        // before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bobo_activity_home);
        activityContext = this;
        readIntentExtras();
        //初始化sdk及进入房间
        initAndEnterRoom(this, thirdUserId, userToken, extraToken, nick, roomId);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while this screen waits for initialisation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
