/*
 * A BitmapDrawable whose bitmap can be swapped after creation. It draws the stored bitmap at the
 * top-left corner, ignoring bounds, and draws nothing until a bitmap is set.
 */
package com.bravolin.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class URLDrawable extends BitmapDrawable {

	protected Bitmap mBmp;

	@Override
	public void draw(Canvas canvas) {
		if (mBmp != null) {
			canvas.drawBitmap(mBmp, 0, 0, getPaint());
		}
	}

	@Override
	public void setBitmap(Bitmap bmp) {
		this.mBmp = bmp;
	}
}
