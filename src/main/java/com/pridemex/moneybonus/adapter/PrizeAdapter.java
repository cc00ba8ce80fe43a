/*
 * Shows a list of CoinEntry prizes as rows of the entry's stt value and its coin amount formatted
 * as money with a C suffix, recycling rows through a ViewHolder.
 */
package com.pridemex.moneybonus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnenor.sdk.objects.CoinEntry;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.util.AppUtils;

import java.util.List;

public class PrizeAdapter extends BaseAdapter {

	private Context context;
	List<CoinEntry> prizes;

	static class ViewHolder {
		TextView stt;
		TextView value;

	}

	public PrizeAdapter(Context context, List<CoinEntry> prizes) {
		this.context = context;
		this.prizes = prizes;

	}

	@Override
	public int getCount() {
		System.out.println("kkkk" + prizes.size());
		return prizes.size();
	}

	@Override
	public Object getItem(int position) {
		return prizes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated only when no recycled row is given; recycled rows carry their holder in the
			// tag.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_giaithuong, null);
			holder = new ViewHolder();
			holder.value = (TextView) convertView.findViewById(R.id.tvValueGiaiThuong);
			holder.stt = (TextView) convertView.findViewById(R.id.tvSttGiaiThuong);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		holder.stt.setText(prizes.get(position).getStt() + "");
		// getCoin is text and must parse as an int: "1500" is passed to formatMoney as 1500, while
		// a non-numeric value throws NumberFormatException, which nothing here catches.
		holder.value.setText(AppUtils.formatMoney(Integer.parseInt(prizes.get(position).getCoin())) + "C");
		return convertView;
	}

}
