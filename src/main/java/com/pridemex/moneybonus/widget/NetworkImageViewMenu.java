package com.pridemex.moneybonus.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * The NetworkImageView of the menu's user avatar: setImageCircle shows the picture as a circle,
 * which sits inside the level ring around it.
 */
public class NetworkImageViewMenu extends NetworkImageView {

	public NetworkImageViewMenu(Context context) {
		super(context);
	}

	public NetworkImageViewMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The circle ignores setCornerRadius: the picture is cropped to a circle whatever radius the
	 * view holds.
	 */
	@Override
	protected BitmapDisplayer roundDisplayer() {
		return new CircleBitmapDisplayer();
	}
}
