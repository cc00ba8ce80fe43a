/*
 * Static helpers that build and show a dialog on the given Activity; each call creates a new
 * dialog, shows it at once and keeps nothing. One helper uses a plain AlertDialog. Several inflate
 * a custom layout into a Dialog with no title bar and a transparent window, fill in the title, the
 * message and one or two buttons, and make every button dismiss the dialog before calling the
 * caller's listener. The rest configure an InfoDialog. Every layout-based helper calls
 * title.equals, so a null title throws before anything is shown.
 */
package com.pridemex.moneybonus.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.dialog.InfoDialog;

public class DialogUtils {
	/**
	 * This shows a system alert with one button labelled okMsg, and that button only dismisses.
	 */
	public static void showMessageDialog(Activity activity, String message, String okMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton(okMsg, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public static void showInfoDialog(final Activity activity, String title, String message) {
		final Dialog dialog = new Dialog(activity);
		dialog.setCancelable(true);
		// requestWindowFeature must come before setContentView, because Android throws if a
		// feature is requested after content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background leaves only the background drawn by the layout itself
		// visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_pupop_one);


        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        // Both branches set the given text, so an empty title simply leaves the title view blank.
        if(title.equals("")){
			tvTitle.setText("");
		}else {
			tvTitle.setText(title);
		}


		TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(message);


       TextView button = (TextView) dialog.findViewById(R.id.btnPupop);
		// The button label is cleared, and tapping the button only dismisses the dialog.
		button.setText("");

		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * This works like showInfoDialog, but the button is labelled okMsg and also runs the caller's
	 * listener.
	 */
	public static void showActionDialog(final Activity activity, String title, String message, String okMsg,
			final OnClickListener listener) {
		final Dialog dialog = new Dialog(activity);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_pupop_one);


        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        if(title.equals("")){
            tvTitle.setText("");
        }else {
            tvTitle.setText(title);
        }


        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(message);


        TextView button = (TextView) dialog.findViewById(R.id.btnPupop);
        button.setText(okMsg);


		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so a null listener throws only
				// after the dialog has already closed.
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		dialog.show();
	}

	/**
	 * This uses a two-button layout in which each button dismisses the dialog and then calls its
	 * own listener.
	 */
	public static void showTwoActionDialog(final Activity activity, String title, String message, String lefttext,
			final OnClickListener leftlistener, String right, final OnClickListener rightlistener) {
		final Dialog dialog = new Dialog(activity);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_advertise_thongbao);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		if(title.equals("")){
			tvTitle.setText("");
		}else {
			tvTitle.setText(title);
		}

		TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
		tvMessage.setText(message);


		TextView buttonleft = (TextView) dialog.findViewById(R.id.popup_advertise_btn_left);
		buttonleft.setText(lefttext);

		buttonleft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// A null leftlistener throws here, after the dismiss.
				leftlistener.onClick(v);
			}
		});
		TextView buttonRight = (TextView) dialog.findViewById(R.id.popup_advertise_btn_right);
		buttonRight.setText(right);

		buttonRight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				rightlistener.onClick(v);
			}
		});

		dialog.show();
	}

	/**
	 * This is the same single-button layout as showInfoDialog, but the message is parsed as HTML,
	 * so "<b>Hi</b>" shows a bold "Hi".
	 */
	public static void showHtmlDialog(final Activity activity, String title, String message) {
		final Dialog dialog = new Dialog(activity);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_pupop_one);

		TextView textView = (TextView) dialog.findViewById(R.id.tvTitle);
		
			if(title.equals("")){
				textView.setText("");
			}else {
				textView.setText(title);
			}

		
		TextView textView1 = (TextView) dialog.findViewById(R.id.tvMessage);
		textView1.setText(Html.fromHtml(message));


		TextView button = (TextView) dialog.findViewById(R.id.btnPupop);
		button.setText("");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * This uses the same two-button layout as showTwoActionDialog, but only the left button runs a
	 * listener; the right button just dismisses.
	 */
	public static void showAdvertiseDialog(final Activity activity, String title, String message, String lefttext,
			final OnClickListener leftlistener, String right) {
		final Dialog dialog = new Dialog(activity);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_advertise_thongbao);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		if(title.equals("")){
			tvTitle.setText("");
		}else {
			tvTitle.setText(title);
		}

		TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
		tvMessage.setText(message);


		TextView buttonleft = (TextView) dialog.findViewById(R.id.popup_advertise_btn_left);
		buttonleft.setText(lefttext);

		buttonleft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				leftlistener.onClick(v);
			}
		});
		TextView buttonRight = (TextView) dialog.findViewById(R.id.popup_advertise_btn_right);
		buttonRight.setText(right);

		buttonRight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * The message is HTML rendered in a WebView, which is built in code and placed inside a
	 * scrolling area of fixed height.
	 */
	public static void showWebViewDialog(final Activity activity, String title, String message, String leftButtonName,
			final OnClickListener leftButtonListener) {
		final Dialog dialog = new Dialog(activity);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_webview_thongbao);

		TextView textView = (TextView) dialog.findViewById(R.id.tvTitle);
		if(title.equals("")){
			textView.setText("");
		}else {
			textView.setText(title);
		}

		
		
		
		// The screen size in pixels sets the height of the scroll area.
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		RelativeLayout webViewContainer = (RelativeLayout) dialog.findViewById(R.id.ggdgdg);
		ScrollView scrollView = new ScrollView(activity);
		// The scroll area is 45% of the screen height, so a 1920 px tall screen gives 864 px, and
		// longer content scrolls inside it.
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (height*0.45)));
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		relativeLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		final WebView webview = new WebView(activity);
		webview.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		webview.getSettings().setDefaultFontSize(14);
		// With a null base URL the HTML is loaded as UTF-8 text, and relative links inside it have
		// nothing to resolve against.
		webview.loadDataWithBaseURL(null, message, "text/html", "utf-8", null);
		relativeLayout.addView(webview);
		// The nesting runs WebView, then RelativeLayout, then ScrollView, then the container taken
		// from the layout.
		scrollView.addView(relativeLayout);
		webViewContainer.addView(scrollView);
		TextView button = (TextView) dialog.findViewById(R.id.popup_ok);
		button.setText(leftButtonName);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				leftButtonListener.onClick(v);
			}
		});
		// Back and a touch outside close the dialog too: the web view goes with it either way.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				// Passing true also deletes the cache files on disk, and since the WebView cache
				// is per application, every WebView in the app loses it.
				webview.clearCache(true);
				webview.destroy();
			}
		});

		dialog.show();
	}
	
	/**
	 * The message argument labels the positive button and title becomes the body; left labels the
	 * negative button, which is made visible but gets no listener here.
	 */
	public static void showCustomDialog(Activity activity, String title, String message, android.view.View.OnClickListener action, String left){
		InfoDialog dialog = new InfoDialog(activity);
		dialog.getPositiveButton().setText(message);
		dialog.setContent(title);
		dialog.setTextSize(18.0f);
		dialog.getNegativeButton().setVisibility(View.VISIBLE);
		dialog.getNegativeButton().setText(left);
		dialog.setPositiveListener(action);
		dialog.show();
	}
	
	/**
	 * Here the message labels the single positive button and title becomes the body, and
	 * cancelable is passed to the InfoDialog unchanged.
	 */
	public static void showCustomDialogCancelable(Activity activity, String title, String message, android.view.View.OnClickListener action, boolean cancelable){
		InfoDialog dialog = new InfoDialog(activity);
		dialog.getPositiveButton().setText(message);
		dialog.setContent(title);
		dialog.setTextSize(18.0f);
		dialog.setPositiveListener(action);
		dialog.setCancelable(cancelable);
		dialog.show();
	}
	
	/**
	 * left labels the positive button with leftAction, and right labels the negative button
	 * through setNegativeButton along with rightAction.
	 */
	public static void showCustomDialogTwoButtons(Activity activity, String title, String left, android.view.View.OnClickListener leftAction, String right, android.view.View.OnClickListener rightAction, boolean cancelable){
		InfoDialog dialog = new InfoDialog(activity);
		dialog.getPositiveButton().setText(left);
		dialog.setContent(title);
		dialog.setTextSize(18.0f);
		dialog.getNegativeButton().setVisibility(View.VISIBLE);
		dialog.setPositiveListener(leftAction);
		dialog.setNegativeButton(right, rightAction);
		dialog.setCancelable(cancelable);
		dialog.show();
	}
}
