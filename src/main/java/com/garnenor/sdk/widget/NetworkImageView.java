package com.garnenor.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The race tab's image view: the app's URL-loading NetworkImageView under this package's name,
 * for the race layouts.
 */
public class NetworkImageView extends com.pridemex.moneybonus.widget.NetworkImageView {

	/**
	 * These mirror the parent's constructors. XML inflation uses the two-argument one.
	 */
	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
