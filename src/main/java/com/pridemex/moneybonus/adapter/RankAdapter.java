/*
 * Shows a ranking table with one row per RankingRow, giving rank, name, points and reward, and
 * reuses row views through a ViewHolder kept in each view's tag. Rows ranked 1 to 3 by their own
 * rank value, not by their position, get a larger coloured number.
 */
package com.pridemex.moneybonus.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnenor.sdk.objects.RankingRow;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.util.AppUtils;

import java.util.List;

public class RankAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, so the caller's later changes to the list show once notifyDataSetChanged
	 * is called.
	 */
	List<RankingRow> items;

	public RankAdapter(Context context, List<RankingRow> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		System.out.println("kkkk" + items.size());
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/* view holder class */
	static class ViewHolder {
		TextView rank;
		TextView name;
		TextView points;
		TextView reward;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.item_rank, null);
			// khởi tạo holder
			holder = new ViewHolder();
			holder.rank = (TextView) convertView.findViewById(R.id.tvSttRank);
			holder.name = (TextView) convertView.findViewById(R.id.tvNamePlay);
			holder.points = (TextView) convertView.findViewById(R.id.tvDiem);
			holder.reward = (TextView) convertView.findViewById(R.id.tvThuong);
			// Storing the holder in the tag lets the else branch fetch the four views without
			// searching for them again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// set màu cho ba hạng đầu
		if (items.get(position).getStt() == 1) {
			holder.rank.setTextColor(context.getResources().getColor(
					R.color.color_red));
			holder.rank.setTextSize(15f);
		} else if (items.get(position).getStt() == 2) {
			holder.rank.setTextColor(context.getResources().getColor(
					R.color.garnenor_color_red));
			holder.rank.setTextSize(15f);
		} else if (items.get(position).getStt() == 3) {
			holder.rank.setTextColor(context.getResources().getColor(
					R.color.orange));
			holder.rank.setTextSize(15f);
		} else {
			// a recycled row of the first three gets back the look of the other ranks
			holder.rank.setTextColor(context.getResources().getColor(
					R.color.text_black_color));
			// getTextSize returns pixels, so the size is set in pixel units to copy the name's
			// size exactly.
			holder.rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.name.getTextSize());
		}

		// kiểm tra xem tài khoản có tên và điểm hay không
		holder.rank.setText("" + items.get(position).getStt());
		// A blank or whitespace-only name shows dashes for both name and points, while the reward
		// is still filled in below.
		if (items.get(position).getName().trim().length() > 0) {
			holder.name.setText(items.get(position).getName());
			holder.points.setText("" + AppUtils.formatMoney(items.get(position).getDiem()));
		} else {
			holder.name.setText("---");
			holder.points.setText("---");

		}

		// Written for every row, blank names included, in the same money format as the points with
		// a trailing C.
		holder.reward.setText(AppUtils.formatMoney(items.get(position).getValue()) + " C");

		return convertView;
	}
}
