/*
 * Serves as a base for the SDK's activities: onCreate hides the title bar and keyboard, stores the
 * activity as context, builds a non-cancelable loading dialog around a spinning LoadingView image,
 * and captures the launching intent and its extras. Subclasses must call super.onCreate before
 * anything that uses context or progressDialog, because those fields are only set there. The
 * navigation helpers all funnel into goNext or invokeActivity, which pack one value into the new
 * intent through initParas. Dialog and toast helpers show feedback, and alertMsg reports the
 * chosen button through the ALERT_RESULT field.
 */
package com.ralsadex.pay.sdk.libs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralsadex.pay.sdk.ui.LoadingView;
import com.ralsadex.pay.sdk.util.BinHelprClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseActivity extends Activity {
	/**
	 * Loading dialog
	 */
	protected Dialog progressDialog = null;
	protected Intent intent = null;
	protected Context context = null;
	protected Bundle paras = null;
	
	/**
	 * Set only inside the button click listeners, so it changes after alertMsg has returned and
	 * the user taps; until then it keeps its previous value, 0 at start.
	 */
	protected int ALERT_RESULT = 0;    // button the user chose in the alert dialog
	public LoadingView ui_CommonLoading = null;
	private View layout = null;
	private ImageView spaceshipImage = null;
	
	protected String tag = "base";
	
	/**
	 * Builds and shows a two-button dialog and returns at once without waiting for a choice; it
	 * uses context, so it must run after onCreate.
	 */
	public void alertMsg(String alertMsg, String positiveMsg, String negativeMsg){
		new AlertDialog.Builder(this)
        .setIcon(new BinHelprClass().Bytes2BitmapDrawable(context, 310600))
        .setMessage(alertMsg)
        .setPositiveButton(positiveMsg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	ALERT_RESULT = UserConstant.ALERT_BUTTON_YES;
            }
        })
        .setNegativeButton(negativeMsg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	ALERT_RESULT = UserConstant.ALERT_BUTTON_NO;
            }
        })
        .show();
	}
	
	public ProgressDialog alertProgressDialog(String msg){
		// Returned unshown, so the caller decides when to show and dismiss it;
		// setCancelable(false) stops the back key from closing it.
		ProgressDialog progressDialog = new ProgressDialog(context);
	    progressDialog.setMessage(msg);
	    progressDialog.setCancelable(false);
	    
	    return progressDialog;
	}
	
	public ProgressDialog alertProgressDialog(int msg){
		ProgressDialog progressDialog = new ProgressDialog(context);
	    progressDialog.setMessage("\u8bf7\u7a0d\u540e......");
	    progressDialog.setCancelable(false);
	    
	    return progressDialog;
	}
	
	
	@SuppressLint("ShowToast")
	public void alertToast(String msg){
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		// Centered on screen with zero x and y offset and short duration.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public void alertToast(int msg){
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public void goNext(Class<?> s){
		// Starts s with no extras and leaves this activity on the back stack.
		goNext(s, null, null, false);
	}
	
	public void goNext(Class<?> s, boolean finish){
		goNext(s, null, null, finish);
	}
	
	public void goNext(Class<?> s, Object paras, boolean finish){
		goNext(s, null, paras, finish);
	}
	
	/**
	 * Every goNext overload ends here; a null key becomes "paras" inside initParas, and finish
	 * runs only after startActivity has requested the new screen.
	 */
	public void goNext(Class<?> s, String key, Object paras, boolean finish){
		Intent intent = new Intent(context, s);
		if(paras != null)
			initParas(intent, key, paras);
		startActivity(intent);
		if(finish)
			finish();
	}
	
	/**
	 * Packs paras the same way as goNext, but the started activity's result comes back to
	 * onActivityResult with requestCode; this activity is never finished here.
	 */
	public void invokeActivity(Class<?> s, String key, Object paras, int requestCode){
		Intent intent = new Intent();
		intent.setClass(context, s);
		if(paras != null)
			initParas(intent, key, paras);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Hides the soft keyboard
	 */
	public void hiddenKeyBoard(){
		InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Stores paras under key according to its runtime type; any type not listed adds nothing. For
	 * Bundle and Map the key is not used, because their entries are merged into the intent's
	 * extras under their own keys.
	 */
	protected void initParas(Intent intent, String key, Object paras){
		if(paras == null)
			return;
		
		if(key == null)
			key = "paras";
		
		if(paras instanceof Integer){
			intent.putExtra(key, (Integer)paras);
		} else if(paras instanceof String){
			intent.putExtra(key, (String)paras);
		} else if(paras instanceof Boolean){
			intent.putExtra(key, (Boolean)paras);
		} else if(paras instanceof Character){
			intent.putExtra(key, (Character)paras);
		} else if(paras instanceof Byte){
			intent.putExtra(key, (Byte)paras);
		} else if(paras instanceof Double){
			intent.putExtra(key, (Double)paras);
		} else if(paras instanceof Float){
			intent.putExtra(key, (Float)paras);
		} else if(paras instanceof Long){
			intent.putExtra(key, (Long)paras);
		} else if(paras instanceof StringBuffer){
			intent.putExtra(key, ((StringBuffer)paras).toString());
		} else if(paras instanceof Bundle){
			intent.putExtras((Bundle)paras);
		} else if(paras instanceof ArrayList){
			ArrayList list = (ArrayList)paras;
			if(list == null || list.size() == 0)
				return;
			
			// The list type is chosen from the last element only: [1, 2, 3] ends in an Integer and
			// goes in as an integer list, while ["a", "b"] or any other last element goes in as a
			// string list; an empty list adds nothing.
			if(list.get(list.size() - 1) instanceof Integer){
				intent.putIntegerArrayListExtra(key, list);
			} else {
				intent.putStringArrayListExtra(key, list);
			}
		} else if(paras instanceof Map){
			Map map = (Map)paras;
			Iterator it = map.keySet().iterator();
			Bundle bun = new Bundle();
			while (it.hasNext()) {
				// Each map key is cast to String, so a non-String key throws ClassCastException;
				// null values and values of types not tested below are skipped.
				String objKey = (String) it.next();
				Object objValue = map.get(objKey);
				if (objValue instanceof Integer) {
					bun.putInt(objKey, (Integer) objValue);
				}
				if (objValue instanceof String) {
					bun.putString(objKey, (String) objValue);
				}
				if (objValue instanceof Boolean) {
					bun.putBoolean(objKey, (Boolean) objValue);
				}
				if (objValue instanceof Byte) {
					bun.putByte(objKey, (Byte) objValue);
				}
				if (objValue instanceof Double) {
					bun.putDouble(objKey, (Double) objValue);
				}
				if (objValue instanceof Float) {
					bun.putFloat(objKey, (Float) objValue);
				}
				if (objValue instanceof Long) {
					bun.putLong(objKey, (Long) objValue);
				}
				if (objValue instanceof StringBuffer) {
					bun.putString(objKey, ((StringBuffer) objValue).toString());
				}
				if (objValue instanceof ArrayList) {
					ArrayList list1 = (ArrayList) objValue;
					// An empty list skips only this entry; the loop goes on with the next key.
					if (list1 == null || list1.size() == 0)
						continue;

					if (list1.get(list1.size() - 1) instanceof Integer) {
						bun.putIntegerArrayList(objKey, list1);
					} else {
						bun.putStringArrayList(objKey, list1);
					}
				}
			}
			// The collected entries become top-level extras, so a map {"id": 5} is read back with
			// getIntExtra("id", ...).
			intent.putExtras(bun);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before a content view is set, so a subclass should
		// call super.onCreate before its own setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
		// context has to be assigned first, because LoadingView and the dialog below are created
		// with it.
		context = this;
		ui_CommonLoading = new LoadingView(context);
		layout = ui_CommonLoading.getLayout();
		spaceshipImage = ui_CommonLoading.loadingImage;
		
		progressDialog = new Dialog(context);
		progressDialog.setCancelable(false);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog's own title feature is requested before its setContentView below, for the
		// same ordering rule.
		progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// An empty BitmapDrawable replaces the dialog window's default background.
		progressDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		progressDialog.setContentView(layout, params);
		
		// Rotates about the image's own center (0.5 of its width and height) from 0 to 360
		// degrees; with 1500 ms, a linear interpolator and infinite restarts it turns at a steady
		// 240 degrees per second.
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f,360.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(1500);        
        rotateAnimation.setInterpolator(context,android.R.anim.linear_interpolator);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setStartOffset(Animation.START_ON_FIRST_FRAME);
        // Started here, so the image is already spinning whenever progressDialog is shown.
        spaceshipImage.startAnimation(rotateAnimation);
		
		intent = getIntent();
		// paras is null when the activity was started without extras.
		paras = intent.getExtras();
	}
}
