/*
 * Asks the user to confirm an authorization for the uid passed in the UID intent extra, and closes
 * at once when that extra is empty. Confirming saves the uid and the current time in the private
 * AUTHORIZATION_LIST preferences and reports status 11 to the pay entity's listener. Cancelling
 * reports status 12. Both buttons, finish() and onDestroy() all clear TcPayController.authorizing,
 * so the flag is released however the screen goes away.
 */
package com.ralsadex.tcpay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.tcpay.data.TCPayResult;

public class AuthorizationActivity extends Activity {
	private TextView vCancel;
	private TextView vOk;
	/**
	 * Preferences file name. AUTHORIZATION_UID and AUTHORIZATION_TIME are the keys written inside
	 * it, and UID is the intent extra key read in onCreate.
	 */
	public static final String AUTHORIZATION_LIST = "AUTHORIZATION_LIST";
	public static final String UID = "UID";
	public static final String AUTHORIZATION_UID = "AUTHORIZATION_UID";
	public static final String AUTHORIZATION_TIME = "AUTHORIZATION_TIME";
	
	@Override
	public void finish() {
		super.finish();
		System.out.println("finish===");
		TcPayController.authorizing = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tc_activity_authorization);
		vCancel = (TextView) findViewById(R.id.v_cancel);
		vOk = (TextView) findViewById(R.id.v_ok);
		// Final because the OK listener captures it and stores it as the authorized uid.
		final String stringExtra = getIntent().getStringExtra(UID);
		if (TextUtils.isEmpty(stringExtra)) {
			finish();
			return;
		}
		vCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On cancel the plugin callback fires even when there is no pay entity or
				// listener; the checks below guard only the status report.
				TCPayUtils.getInstance().ApkplugCallBack("str_tcpay","ERROR","授权取消",null, null);
				if (TCPayUtils.getInstance().getPayEntity() != null) {
					if (TCPayUtils.getInstance().getPayEntity().getListener() != null) {
						TCPayResult result = new TCPayResult();
						result.setStatus(12);
						TCPayUtils.getInstance().getPayEntity().getListener().onPostExecute(result);
					}	
				}
				TcPayController.authorizing = false;
				AuthorizationActivity.this.finish();
			}
		});
		vOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences preferences = getSharedPreferences(AUTHORIZATION_LIST, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(AUTHORIZATION_UID, stringExtra);
				editor.putLong(AUTHORIZATION_TIME, System.currentTimeMillis());
				// commit() writes synchronously, so the log line below already reads back the new
				// uid and time.
				editor.commit();
				Toast.makeText(AuthorizationActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
				System.out.println("AuthorizationActivity time===" + preferences.getLong(AUTHORIZATION_TIME, 0) + "  uid==" + preferences.getString(AUTHORIZATION_UID, "null"));
				if (TCPayUtils.getInstance().getPayEntity() != null) {
					if (TCPayUtils.getInstance().getPayEntity().getListener() != null) {
						TCPayResult result = new TCPayResult();
						result.setStatus(11);
						TCPayUtils.getInstance().getPayEntity().getListener().onPostExecute(result);
						// Unlike cancel, the plugin success callback fires here only when a pay
						// entity with a listener exists.
						TCPayUtils.getInstance().ApkplugCallBack("str_tcpay","OK","授权成功",null, null);
					}	
				}
				TcPayController.authorizing = false;
				AuthorizationActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy===");
		TcPayController.authorizing = false;
	}
}
