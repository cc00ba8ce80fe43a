/*
 * Builds a horizontal card view holding one TextView, whose text setMoney fills from the shared
 * user state.
 */
package com.pridemex.moneybonus.layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;

@SuppressLint("InflateParams")
public class LayoutCard extends LinearLayout {

	/**
	 * The card's money line, made with the card.
	 */
	private final TextView moneyTextView;
	/**
	 * The text is the current-money label, the user's money formatted by AppUtils.formatMoney,
	 * then the conversion label, joined by single spaces. It reads AppState.userInfo at call time,
	 * so it must be called again after the balance changes.
	 */
	public void setMoney()
	{
		moneyTextView.setText(getContext().getString(R.string.bonus_textview_current_money) + " " + AppUtils.formatMoney(AppState.userInfo.getMoneyCurrent()) + " " + getContext().getString(R.string.bonus_textview_convert_coin_to_currency));
	}

	protected LayoutCard(Context context) {
		super(context);
		moneyTextView = new TextView(context);
		addView(moneyTextView);
	}

}
