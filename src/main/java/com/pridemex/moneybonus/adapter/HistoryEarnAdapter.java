/*
 * Shows the user's earning history, fetched from ServerApi.getHistoryAction in pages of 99, as
 * rows of date, content and signed amount. loadMore and refresh both empty the list and then
 * request one page. Their callbacks add the received rows, set pageCount from the server's total
 * and advance page, while loading and the LoadListener report that a request is in flight. page
 * starts at 1 and is shared by both methods, so the page loadMore asks for depends on how many
 * requests have succeeded since the last refresh.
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
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.objects.HistoryEarn;
import com.pridemex.moneybonus.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class HistoryEarnAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private Activity activity;
	private ArrayList<HistoryEarn> items;
	private LoadListener callback;
	private String userKey;
	// Next page to request; only a successful response with code 0 raises it.
	private int page;
	private boolean loading;
	// Number of 99-entry pages the server reports; reset to 0 at the start of each request.
	private int pageCount;

	public HistoryEarnAdapter(Activity activity, String userKey,
			LoadListener callback) {
		this.activity = activity;
		this.page = 1;
		this.userKey = userKey;
		this.callback = callback;
		this.loading = false;
		this.items = new ArrayList<HistoryEarn>();

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call inflates a fresh row.
		View rowView = inflater.inflate(R.layout.item_history_earn, null);

		TextView tvDate = (TextView) rowView
				.findViewById(R.id.item_history_earn_date);
		TextView tvMoney = (TextView) rowView
				.findViewById(R.id.item_history_earn_money);
		TextView tvContent = (TextView) rowView
				.findViewById(R.id.item_history_earn_content);

		HistoryEarn data = items.get(position);
		try {
			tvDate.setText(data.getCreateDate());
			tvContent.setText(data.getContent());
			// The sign is read from the value's string form: 1500 gets a "+" before its formatted
			// amount, zero also gets "+", and a negative value is shown without an added sign.
			if (!("" + data.getMoney()).startsWith("-")) {
				tvMoney.setText("+" + AppUtils.formatMoney(data.getMoney()) + "C");
			} else {
				tvMoney.setText(AppUtils.formatMoney(data.getMoney()) + "C");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}

	public void loadMore() {
		// The list is emptied before the request, so afterwards only the rows of the requested
		// page are shown.
		pageCount = 0;
		items.clear();
		notifyDataSetChanged();
		ServerApi serverApi = new ServerApi();
		// The page number moves on only when its page arrives, so the first call requests page 1
		// and a failed page is asked for again.
		serverApi.getHistoryAction(userKey, page, 99,
				new ApiCallback() {

					@Override
					public void onStart() {
						loading = true;
						callback.onLoadStart();
					}

					@Override
					public void onSuccess(Object response) {
						try {
							JSONObject json = (JSONObject) response;
							// A response without a code field is treated as success.
							int code = json.has("code") ? json.getInt("code")
									: 0;

							if (code == 0) {
								int total = json.getInt("total");

								ArrayList<HistoryEarn> earns = JsonConvert
										.DeserializeArray(HistoryEarn.class,
												json.getJSONArray("data"));

								if (earns.size() > 0) {
									items.addAll(earns);
									notifyDataSetChanged();
								}

								float tmp = Float.parseFloat(total + "")
										/ 99;
								pageCount = (int) Math.ceil(tmp);
								page++;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after success and after any caught parse failure alike, so the
						// listener hears the end of every request that reached onSuccess.
						loading = false;
						callback.onLoadFinish();
					}

					@Override
					public void onError(String msg) {
						// A failed request leaves page unchanged, items empty after the initial
						// clear and pageCount at 0.
						loading = false;
						callback.onLoadFinish();
					}
				});
	}

	// Starts again from page 1 with the same page size of 99 as loadMore, so the next loadMore
	// asks for the page after it.
	public void refresh() {
		pageCount = 0;
		page = 1;
		items.clear();
		notifyDataSetChanged();
		ServerApi serverApi = new ServerApi();
		serverApi.getHistoryAction(userKey, page, 99,
				new ApiCallback() {

					@Override
					public void onStart() {
						loading = true;
						callback.onLoadStart();
					}

					@Override
					public void onSuccess(Object response) {
						try {
							JSONObject json = (JSONObject) response;
							int code = json.has("code") ? json.getInt("code")
									: 0;

							if (code == 0) {
								int total = json.getInt("total");

								ArrayList<HistoryEarn> earns = JsonConvert
										.DeserializeArray(HistoryEarn.class,
												json.getJSONArray("data"));

								if (earns.size() > 0) {
									// Clears once more before adding, so only this first page is
									// left in the list.
									items.clear();
									items.addAll(earns);
									notifyDataSetChanged();
								}

								// For example, 250 entries give ceil(2.53) = 3 pages.
								float tmp = Float.parseFloat(total + "")
										/ 99;
								pageCount = (int) Math.ceil(tmp);
								page++;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						loading = false;
						callback.onLoadFinish();
					}

					@Override
					public void onError(String msg) {
						loading = false;
						callback.onLoadFinish();
					}
				});
	}

}
