/*
 * Template fragment for screens hosted in ActivityMain. It keeps the host on attach and inflates
 * the layout that getLayoutId returns. It then calls bindViews, and once the activity is created
 * it calls setupViews and then loadData. Subclasses can therefore rely on their views being bound
 * before setup runs.
 */
package com.pridemex.moneybonus.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.widget.NetworkImageView;

public abstract class BaseFragment extends Fragment
{
	public ActivityMain activity;

	@Override
	public void onAttach(android.app.Activity context)
	{
		super.onAttach(context);
		// The cast throws ClassCastException if the hosting activity is not an ActivityMain.
		this.activity = (ActivityMain) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(getLayoutId(), null);

		bindViews(view);

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		setupViews();

		loadData();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		NetworkImageView.AnimateFirstDisplayListener.displayedImages.clear();
	}

	public abstract int getLayoutId();

	public abstract void bindViews(View view);

	public abstract void setupViews();

	public abstract void loadData();
}
