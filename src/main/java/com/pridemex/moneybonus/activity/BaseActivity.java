/*
 * Sets up the shared lifecycle for screens. onCreate removes the title bar, inflates the subclass
 * layout, can install a crash handler, and then calls initView, initViewEvents and initData in
 * that order. The analytics tracker and the preference store are only assigned after
 * initViewEvents, so initData is the first hook that may use them. The static AppState is copied
 * into and out of the instance bundle so it outlives recreation of the activity.
 */
package com.pridemex.moneybonus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.library.entity.AndroidApplication;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.storage.PrefStore;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class BaseActivity extends Activity {

	protected PrefStore sharedPreference;
	protected AndroidApplication application;
	protected Tracker mTracker;

	public abstract int getLayoutId();

	public abstract void initView();

	public abstract void initViewEvents();

	public abstract void initData();

	public abstract String getLabel();

	public void beforeCreateView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window customizing
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The hook runs after the title feature is requested and before setContentView, because
		// window features must be requested before any content is set.
		beforeCreateView();
		this.setContentView(this.getLayoutId());

		if (AppState.enabled) {
			// This handler is process-wide, so each newly created subclass replaces the previous
			// one. The most recent screen then handles crashes from every thread.
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					BaseActivity.this.handleUncaughtException(thread, ex);
				}
			});
		}

		this.initView();
		this.initViewEvents();

		application = (AndroidApplication) getApplication();
		mTracker = application.getDefaultTracker();

		this.sharedPreference = PrefStore.getInstance(this);
		this.initData();
	}

	/**
	 * Prints the full stack trace into a string and starts ActivitySplash with it under the extra
	 * ERROR. It then finishes this screen and kills the current process.
	 */
	private void handleUncaughtException(Thread thread, Throwable ex) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);

		Intent mStartActivity = new Intent(BaseActivity.this, ActivitySplash.class);
		mStartActivity.putExtra("ERROR", stringWriter.toString());
		BaseActivity.this.startActivity(mStartActivity);
		finish();

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The action joins a fixed version tag, the device id from AppState and eventName. Any
	 * exception is swallowed, including the one thrown if the tracker is still null before
	 * onCreate assigns it.
	 */
	public void sendEventAnalytics(String category, String eventName) {
		try {
			mTracker.send(new HitBuilders.EventBuilder()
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
