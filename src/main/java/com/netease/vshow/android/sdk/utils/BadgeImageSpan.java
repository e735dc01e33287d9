/*
 * ImageSpan that centres its drawable vertically within the line and sets the line's font metrics
 * from the drawable's height. Its width is the drawable's right bound, so bounds must be set
 * before the span is measured, as BadgeSpanFactory does.
 */
package com.netease.vshow.android.sdk.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class BadgeImageSpan extends ImageSpan {

    public BadgeImageSpan(Drawable d) {
        super(d);
    }

    // overwrite super method to adjust position of image
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Example: with top 0, bottom 40 and a drawable 24 high, the offset is 8, leaving 8 pixels
        // above and below.
        int transY = (bottom - top - b.getBounds().bottom)/2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }


    @Override
    public int getSize(Paint paint, CharSequence text,
            int start, int end,
            Paint.FontMetricsInt fm) {
         
        Rect rect = getDrawable().getBounds();
     
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int textHeight = fmPaint.bottom - fmPaint.top;
            int drHeight=rect.bottom-rect.top;
            // Example: a drawable 32 high and text 20 high give top 11 and bottom 21, so ascent
            // -21 and descent 11, a 32-pixel line centred 5 pixels above the baseline.
            int top= drHeight/2 - textHeight/4;
            int bottom=drHeight/2 + textHeight/4;
     
            fm.ascent=-bottom;
            fm.top=-bottom;
            fm.bottom=top;
            fm.descent=top;
        }
     
        // This equals the drawable's width because BadgeSpanFactory sets the left bound to 0.
        return rect.right;
    }
}
