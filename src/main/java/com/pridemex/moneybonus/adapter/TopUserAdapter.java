/*
 * Shows the top earners, fetched in one request with no paging, as rows of rank badge, name,
 * earned money and avatar. loadTopUsers reports the start and end of the request to the listener
 * and, on a success code, swaps in a new list and redraws. getView builds a fresh row for each
 * position, so the badge colour and the rank number come from the position alone.
 */
package com.pridemex.moneybonus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.library.api.ApiCallback;
import com.library.utl.JsonConvert;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.objects.TopUser;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.widget.NetworkImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class TopUserAdapter extends BaseAdapter {

	// region Variable
	private Activity activity;
	private LayoutInflater inflater = null;
	private LoadListener listener;
	// Replaced by a new list on each successful load rather than cleared and refilled.
	private ArrayList<TopUser> topUsers;
	DisplayImageOptions imageOptions;

	// endregion

	// region Constructor
	public TopUserAdapter(Activity activity, LoadListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.topUsers = new ArrayList<TopUser>();
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageOptions = AppState.roundedImageOptions(R.drawable.icon, activity);
	}

	// endregion

	// region Override BaseAdapter
	@Override
	public int getCount() {
		return topUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return topUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating anew on every call, instead of using convertView, means no earlier badge or
		// text survives in a row.
		View view = inflater.inflate(R.layout.item_top_user, null);

		TextView rank = (TextView) view.findViewById(R.id.item_top_user_rank);
		TextView money = (TextView) view.findViewById(R.id.item_top_user_money);
		TextView name = (TextView) view.findViewById(R.id.item_top_user_name);
		NetworkImageView imgAvatar = (NetworkImageView) view
				.findViewById(R.id.item_top_user_avatar);

		TopUser topUser = topUsers.get(position);

		switch (position) {
		case 0:
			rank.setBackgroundResource(R.drawable.top_red);
			break;

		case 1:
			rank.setBackgroundResource(R.drawable.top_orange);
			break;

		case 2:
			rank.setBackgroundResource(R.drawable.top_blue);
			break;

		default:
			rank.setBackgroundResource(R.drawable.top_gray);
			break;
		}

		try {
			// Evaluated left to right, so the sum is computed before it becomes text: index 0
			// reads 1, matching the red badge chosen above.
			rank.setText(position + 1 + "");
			name.setText(topUser.getName());
			money.setText(AppUtils.formatMoney(topUser
					.getEarnMoney()) + " C");

			imgAvatar.setCornerRadius(8).setImageCircle(AppUtils.avatarUrl(topUser.getFacebookId()),
					imageOptions);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return view;
	}

	// endregion

	// region Custom Methods
	public void loadTopUsers() {
		new ServerApi().getTopMakeMoney(new ApiCallback() {

			@Override
			public void onStart() {
				listener.onLoadStart();
			}

			@Override
			public void onSuccess(Object result) {
				try {
					JSONObject response = (JSONObject) result;
					// A reply without a code field counts as success; with a non-zero code, or on
					// a parse error, the previous list stays shown.
					int code = response.has("code") ? response.getInt("code")
							: 0;

					if (code == 0) {
						JSONArray array = response.getJSONArray("data");
						topUsers = JsonConvert.DeserializeArray(TopUser.class,
								array);

						notifyDataSetChanged();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Called after success, a non-zero code or a parse failure alike, just as the
				// onError path calls it.
				listener.onLoadFinish();
			}

			@Override
			public void onError(String error) {
				listener.onLoadFinish();
			}
		});
	}
	// endregion
}
