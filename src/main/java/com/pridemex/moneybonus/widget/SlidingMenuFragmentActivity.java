package com.pridemex.moneybonus.widget;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FragmentActivity whose screen has two layers: the menu (behind) and the content (above).
 * The menu is hidden until it is shown; then the content slides right by the menu's width,
 * uncovering it. A tap on the uncovered part of the content closes the menu.
 */
public class SlidingMenuFragmentActivity extends FragmentActivity {

	private FrameLayout behindFrame;
	private FrameLayout aboveFrame;
	private View aboveShield;
	/**
	 * MATCH_PARENT (-1) until setBehindWidth; showMenu then slides the content by its full width.
	 */
	private int behindWidth = FrameLayout.LayoutParams.MATCH_PARENT;
	private boolean menuShowing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		behindFrame = new FrameLayout(this);
		// INVISIBLE rather than GONE, so the menu is already laid out when it is shown.
		behindFrame.setVisibility(View.INVISIBLE);
		// Added first, so the menu lies under the content frame.
		root.addView(behindFrame, new FrameLayout.LayoutParams(behindWidth, FrameLayout.LayoutParams.MATCH_PARENT));
		aboveFrame = new FrameLayout(this);
		root.addView(aboveFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Super's method, since this class's setContentView puts views into the content frame, not
		// the root.
		super.setContentView(root);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated against the frame for its layout params but not attached; the View overload
		// attaches it.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, aboveFrame, false));
	}

	@Override
	public void setContentView(View view) {
		// Drops any earlier content together with its shield.
		aboveFrame.removeAllViews();
		aboveFrame.addView(view);
		// Covers the content while the menu shows, so a tap on it closes the menu.
		aboveShield = new View(this);
		aboveShield.setVisibility(View.GONE);
		aboveShield.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		// Added after the content, so the shield lies on top and takes the taps.
		aboveFrame.addView(aboveShield, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentView(int layoutResID) {
		behindFrame.removeAllViews();
		behindFrame.addView(LayoutInflater.from(this).inflate(layoutResID, behindFrame, false));
	}

	/** Width of the menu in pixels, and so how far the content slides to show it. */
	public void setBehindWidth(int width) {
		behindWidth = width;
		// Needs onCreate to have run, since the frame and its layout params are made there.
		behindFrame.getLayoutParams().width = width;
		behindFrame.requestLayout();
		// An open menu moves the content at once to the new width.
		if (menuShowing) {
			aboveFrame.setTranslationX(width);
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	private void showMenu() {
		menuShowing = true;
		behindFrame.setVisibility(View.VISIBLE);
		// A width that is not positive, such as MATCH_PARENT, slides the content fully off screen.
		aboveFrame.setTranslationX(behindWidth > 0 ? behindWidth : aboveFrame.getWidth());
		// Null until setContentView(View) has run.
		if (aboveShield != null) {
			aboveShield.setVisibility(View.VISIBLE);
		}
	}

	public void showContent() {
		menuShowing = false;
		aboveFrame.setTranslationX(0);
		behindFrame.setVisibility(View.INVISIBLE);
		if (aboveShield != null) {
			aboveShield.setVisibility(View.GONE);
		}
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}
}
