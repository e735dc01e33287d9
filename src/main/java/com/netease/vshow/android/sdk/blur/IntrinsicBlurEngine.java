/*
 * Blur engine that runs RenderScript's intrinsic blur over four-channel 8-bit allocations; if the
 * script can't be created, blurring becomes a plain copy of input to output.
 */
package com.netease.vshow.android.sdk.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blur engine, based on RenderScript Intrinsics
 * 基于RS的模糊处理
 */
public class IntrinsicBlurEngine extends RenderScriptBlurEngine{
	
	private ScriptIntrinsicBlur blurScript;

	@SuppressLint("NewApi")
	public IntrinsicBlurEngine(Context context) {
		super(context);
		// Any exception during creation is swallowed, leaving blurScript null so blurAllocations
		// takes its copy path.
		try {
			blurScript = ScriptIntrinsicBlur.create(renderScript,
					Element.U8_4(renderScript));
		} catch (Exception e) {
		}
	}
	
	@Override
	public void release() {
		super.release();
		if (blurScript!=null) {
			blurScript.destroy();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void blurAllocations(float radius, Allocation input, Allocation output) {
		if (blurScript==null) {
			// 模糊脚本创建失败时原样输出
			output.copyFrom(input);
			return;
		}
		// The intrinsic accepts radii above 0 and up to 25; the radii chosen in BlurManager, 10
		// and 12, fall inside that range.
		blurScript.setRadius(radius);
		blurScript.setInput(input);
		
		blurScript.forEach(output);
	}
	
}
