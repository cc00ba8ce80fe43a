package com.pridemex.moneybonus.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text under it, shown on a transparent window over the dimmed screen.
 */
public class TransparentProgressDialog extends Dialog {

	private final TextView messageText;

	public TransparentProgressDialog(Context context) {
		super(context);
		// Has to come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Transparent window background, so only the spinner and text show over the dimmed screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(context));
		messageText = new TextView(context);
		// White by default, to read against the dimmed screen.
		messageText.setTextColor(Color.WHITE);
		messageText.setGravity(Gravity.CENTER);
		layout.addView(messageText);
		setContentView(layout);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	/** Colour of the text, given as a colour resource id. */
	public void setColorMessage(int colorRes) {
		// Takes a resource id, not a colour value; an unknown id throws NotFoundException.
		messageText.setTextColor(getContext().getResources().getColor(colorRes));
	}
}
