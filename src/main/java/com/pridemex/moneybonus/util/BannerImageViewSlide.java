package com.pridemex.moneybonus.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The BannerImageView of a slide show: it loads its URL the same way, but is a wide banner,
 * half as high as it is wide, instead of a square.
 */
public class BannerImageViewSlide extends BannerImageView {

	public BannerImageViewSlide(Context context) {
		super(context);
	}

	public BannerImageViewSlide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Super runs first so the measured width is known; the height is then half of it, e.g. 720
		// wide gives 360 high.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width / 2);
	}
}
