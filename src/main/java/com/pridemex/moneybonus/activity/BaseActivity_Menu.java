/*
 * Base for sliding-menu screens, with the same analytics event format and AppState bundle transfer
 * as BaseActivity. It declares the shared fields for subclasses and dismisses any progress dialog
 * it holds when the screen is destroyed.
 */
package com.pridemex.moneybonus.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.library.entity.AndroidApplication;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.storage.PrefStore;
import com.pridemex.moneybonus.widget.SlidingMenuFragmentActivity;

public class BaseActivity_Menu extends SlidingMenuFragmentActivity {

	protected AndroidApplication application;
	protected Tracker tracker;
	protected PrefStore sharedPreference;

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.dismissProgress();
	}

	/**
	 * Does nothing while no dialog is held. A failing dismiss is printed and ignored, so onDestroy
	 * can always finish.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the same action text as BaseActivity: version tag, device id, then eventName. Any
	 * exception is swallowed so analytics never interrupts the caller.
	 */
	public void sendEventAnalytics(String category, String eventName) {
		try {
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction("v: 2.6.1 Imei: " + AppState.getDeviceId() + " - " + eventName)
					.setNonInteraction(true).build());
		} catch (Exception e) {
		}
	}

	/*
	 * Transfer state
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppState.saveToBundle(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		AppState.restoreFromBundle(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
