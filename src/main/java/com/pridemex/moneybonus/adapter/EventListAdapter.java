/*
 * Renders a list of EventGarneNor items as rows showing an icon, name, date range, attendance
 * line, prize and, for one list type, a join label. The int type given at construction decides
 * which texts, backgrounds and join state each row gets, with 1, 2 and 3 handled apart. The same
 * type is also sent on to the detail screen when a row is tapped. Rows are recycled through a
 * ViewHolder kept in the view tag, so getView sets the row's fields again for each position.
 */
package com.pridemex.moneybonus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garnenor.sdk.ActivityGarneNorDuaTopDetail;
import com.garnenor.sdk.objects.EventGarneNor;
import com.garnenor.sdk.widget.NetworkImageView;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventListAdapter extends BaseAdapter {

	private Context context;
	private DisplayImageOptions imageOptions;
	/**
	 * Compared against 1, 2 and 3 in getView; any value other than 1 or 2 gets the grey coin
	 * background and hidden join label, the same as 3.
	 */
	private int type;
	private List<EventGarneNor> events;

	static class ViewHolder {
		NetworkImageView image;
		TextView title;
		TextView timeRange;
		TextView personEvent;
		TextView coin;
		TextView join;
	}

	public EventListAdapter(Context context, List<EventGarneNor> events, int type) {
		this.context = context;
		this.events = events;
		this.type = type;
		// Built once here and reused for every row image, with R.drawable.icon as the placeholder.
		imageOptions = AppState.roundedImageOptions(R.drawable.icon, this.context);

	}

	@Override
	public int getCount() {
		System.out.println("kkkk" + events.size());
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder in its tag, so the lookups by id happen
		// only when a row is first inflated.
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_garnenor_duatop, null);
			holder = new ViewHolder();
			holder.image = (NetworkImageView) convertView.findViewById(R.id.imgPerson);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.timeRange = (TextView) convertView.findViewById(R.id.tvTimeStartEnd);
			holder.personEvent = (TextView) convertView.findViewById(R.id.tvPersonEvent);
			holder.coin = (TextView) convertView.findViewById(R.id.tvCoin);
			holder.join = (TextView) convertView.findViewById(R.id.tvJoin);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.image.setDefaultImage(R.drawable.icon).setCornerRadius(8).setImageCircle(events.get(position).getIcon(), imageOptions);
		holder.title.setText(events.get(position).getName());
		// If either date fails to parse, formatDate gives an empty text, so a bad end time yields
		// for example "05/03/2020-".
		holder.timeRange.setText(formatDate(events.get(position).getStartTime()) + "-" + formatDate(events.get(position).getEndTime()));
		// A positive attendance count wins over the type-specific message; only with zero
		// attendees does the message depend on type.
		if (events.get(position).getTotalAttended() > 0) {
			holder.personEvent.setText(events.get(position).getTotalAttended() + " người tham gia");
		} else if (type == 3) {
			holder.personEvent.setText("Hãy chờ sự kiện khác.");
		} else if (type == 2) {
			holder.personEvent.setText("Bạn vui lòng chờ.");
		} else if (type == 1) {
			holder.personEvent.setText("Hãy là người đầu tiên tham gia.");
		}
		holder.coin.setText(AppUtils.formatMoney(events.get(position).getPrize()) + "C");
		if (type == 1) {
			holder.join.setVisibility(View.VISIBLE);
			holder.coin.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_orange));
			// A null player ranking picks the first join text and colour; any ranking picks the
			// second pair.
			if (events.get(position).getPlayerRanking() == null) {
				holder.join.setTextColor(context.getResources().getColor(R.color.banner_bg_color));
				holder.join.setText("Tham gia ngay");
			} else {
				holder.join.setTextColor(context.getResources().getColor(R.color.orange));
				holder.join.setText("Chơi tiếp");
			}
		} else if (type == 2) {
			holder.join.setVisibility(View.GONE);
			holder.coin.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_orange));
		} else {
			holder.coin.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_text_xam));
			holder.join.setVisibility(View.GONE);
		}
		// A new listener is set on every bind because a recycled row now stands for a different
		// position, which the final parameter captures.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ActivityGarneNorDuaTopDetail.class);
				// Needed because context is a plain Context here, and starting an activity from a
				// non-Activity Context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The event is passed whole, so EventGarneNor must stay Serializable.
				intent.putExtra("data", events.get(position));
				intent.putExtra("type", type);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Turns an input like "2020-03-05T10:00:00" into "05/03/2020". A missing or unreadable input
	 * gives an empty text.
	 */
	private String formatDate(String dateFr){
		SimpleDateFormat fr = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = null;
		try {
			date = fr.parse(dateFr);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat to = new SimpleDateFormat("dd/MM/yyyy");
		return to.format(date);
	}

}
