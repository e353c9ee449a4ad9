/*
 * Draws an X centred in the drawable's bounds, with stroke length and width fixed in dp, and
 * reports the constructor size as both intrinsic dimensions. When span type is 2, it first floods
 * the whole canvas with a tint. Otherwise, the colour depends on dark style and the selected flag.
 * Alpha given to setAlpha scales each colour's own alpha at draw time.
 */
package com.lansabex.opus.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.lansabex.opus.util.ThemeUtil;

public class CrossDrawable extends Drawable{
	private int mSpanType;
	private float mWidth;
	private float mHeight;
	
	private float mCrossSize;
	private float mCrossStroke;
	
	private boolean mDarkStyle = false;
	private boolean mSelected = false;
	// Applied over each colour's own alpha, since setColor replaces the paint's alpha.
	private int mAlpha = 255;
	
	private Paint mPaint;
	private final Context mContext;
	
	public CrossDrawable(Context context, float size,int spanType,boolean darkStyle) {
		mSpanType = spanType;
		mContext = context;
		mPaint = new Paint();
		mWidth = size;
		mHeight = size;
		
		// Each line of the X covers 10 dp on both axes, so each diagonal is about 14 dp long.
		mCrossSize = ThemeUtil.dpToPx(mContext, 10);
		mCrossStroke = ThemeUtil.dpToPx(mContext,1);
		
		mDarkStyle = darkStyle;
	}

	@Override
	public void draw(Canvas canvas) {
		
		mPaint.setAntiAlias(true);
		
		float centerX = getBounds().centerX();
		float centerY = getBounds().centerY();
		
		float radius = mCrossSize/2;
		
		// span type 2 fills the whole drawable before drawing the cross
		if(mSpanType == 2) {
			mPaint.setStyle(Style.FILL);
			mPaint.setColor(mDarkStyle ? 0x0D000000 : 0xFFFFFFFF);
			// For example, with mAlpha 128 the opaque white fill gets alpha 255*128/255 = 128, and
			// the 0x0D dark tint gets 13*128/255 = 6 by integer division.
			mPaint.setAlpha(mPaint.getAlpha() * mAlpha / 255);
			canvas.drawPaint(mPaint);
			mPaint.setColor(mDarkStyle ? 0xB3000000 : 0xFF8BC34A);
		}
		else {
			mPaint.setColor(mDarkStyle ? (mSelected ? 0x66000000 : 0x66FFFFFF) : (mSelected ? 0xB3FAFAFA : 0x66000000));
		}
		// This runs in both branches after the stroke colour is set, so the stroke colour is
		// scaled once.
		mPaint.setAlpha(mPaint.getAlpha() * mAlpha / 255);
		
		mPaint.setStrokeWidth(mCrossStroke);
		mPaint.setStyle(Style.STROKE);
		
		canvas.drawLine(centerX - radius, centerY - radius, centerX + radius, centerY+radius, mPaint);
		canvas.drawLine(centerX - radius, centerY + radius, centerX + radius, centerY-radius, mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mAlpha = alpha;
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public int getIntrinsicHeight() {
		return (int)mHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		return (int)mWidth;
	}
	
	/**
	 * This only takes effect on the next draw, when span type is not 2.
	 */
	public void setSelected(boolean selected) {
		mSelected = selected;
	}
}
