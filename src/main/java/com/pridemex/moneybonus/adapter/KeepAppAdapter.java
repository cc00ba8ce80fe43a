/*
 * Renders KeepApp entries as rows of name, rounded icon, a fixed status text and icon, and the
 * entry's total bonus. The list passed to the constructor is used directly, so rows follow changes
 * to that list once notifyDataSetChanged is called. Rows are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.pridemex.moneybonus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.objects.KeepApp;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.widget.NetworkImageView;

import java.util.ArrayList;

public class KeepAppAdapter extends BaseAdapter {

	/**
	 * Static, so it is shared by every instance and replaced by each new constructor call.
	 */
	private static LayoutInflater inflater = null;
	private Context context;
	ArrayList<KeepApp> apps;
	Tracker tracker;
	DisplayImageOptions imageOptions;
	static class ViewHolder {
		TextView money, status, name;
		ImageView iconStatus;
		NetworkImageView icon;
	}

	public KeepAppAdapter(Context context,
			ArrayList<KeepApp> apps, Tracker tracker) {
		this.context = context;
		this.apps = apps;
		this.tracker = tracker;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.imageOptions = AppState.roundedImageOptions(R.drawable.icon, context);
	}

	@Override
	public int getCount() {
		System.out.println("kkkk" + apps.size());
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated through a fresh lookup of the system service rather than the static field.
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_advertise, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_advertise_tv_name);
			holder.money = (TextView) convertView.findViewById(R.id.item_advertise_tv_money);
			holder.status = (TextView) convertView.findViewById(R.id.item_advertise_tv_status);
			holder.icon = (NetworkImageView) convertView.findViewById(R.id.item_advertise_img_icon);
			holder.iconStatus = (ImageView) convertView.findViewById(R.id.item_advertise_icon_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KeepApp ad = apps.get(position);
		holder.name.setText(ad.getName());
		holder.icon.setCornerRadius(8).setImageCircle(ad.getIcon(), imageOptions);
		// Status text and status icon are the same for every row.
		holder.status.setText(R.string.choi_game_nhan_thuong_);
		holder.iconStatus.setBackgroundResource(R.drawable.icon_duapp);
		// For example a total bonus of 50 shows as "+ 50 C"; the number is appended as is, without
		// formatMoney.
		holder.money.setText("+ " + ad.getTotalBonus() + " C");
		return convertView;
	}

}
