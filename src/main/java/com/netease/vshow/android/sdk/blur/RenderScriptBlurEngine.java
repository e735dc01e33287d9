/*
 * Base RenderScript blur engine. It creates a RenderScript context at construction. For each blur,
 * it wraps source and dest in allocations, lets the subclass fill the output allocation and copies
 * the result into dest. Both allocations are destroyed afterwards.
 */
package com.netease.vshow.android.sdk.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * 基于RenderScript的模糊引擎基类，子类实现对Allocation的模糊处理
 */
public abstract class RenderScriptBlurEngine implements BlurEngine {
	
	protected RenderScript renderScript; 
	
	public RenderScriptBlurEngine(Context context) {
		renderScript = RenderScript.create(context);
	}

	@Override
	public void release() {
		// Once the context is destroyed, blur must not be called again on this engine.
		if (renderScript!=null) {
			renderScript.destroy();
		}
	}
	
	@Override
	public void blur(float radius, Bitmap source, Bitmap dest) {
		Allocation input = Allocation.createFromBitmap(renderScript, source);
		Allocation output = Allocation.createFromBitmap(renderScript, dest);
		
		blurAllocations(radius, input, output);
		
		output.copyTo(dest);
		
		// release allocations
		input.destroy();
		output.destroy();
	}
	
	/**
	 * Subclasses must write the blurred pixels into output; input and output are created here from
	 * the two bitmaps passed to blur.
	 */
	public abstract void blurAllocations(float radius, Allocation input, Allocation output);

}
