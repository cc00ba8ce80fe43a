/*
 * Shows the user's payment history from ServerApi.getHistoryPayment as rows of date and
 * HTML-formatted content. loadMore empties the list and requests the current page of 99 entries.
 * On a success with code 0 it adds the received rows, sets pageCount from total and advances page;
 * loading and the LoadListener mark the request's start and end.
 */
package com.pridemex.moneybonus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.library.api.ApiCallback;
import com.library.utl.JsonConvert;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.objects.HistoryPayment;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class HistoryPaymentAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private Activity activity;
	private ArrayList<HistoryPayment> items;
	private LoadListener callback;
	private String userKey;
	private int page;
	private boolean loading;
	private int pageCount;

	public HistoryPaymentAdapter(Activity activity, String userKey,
			LoadListener callback) {
		this.activity = activity;
		this.page = 1;
		this.userKey = userKey;
		this.callback = callback;
		this.loading = false;
		this.items = new ArrayList<HistoryPayment>();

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
		// A fresh row is inflated on every call; convertView is not reused.
		View rowView = inflater.inflate(R.layout.item_history_money, null);

		TextView tvDate = (TextView) rowView
				.findViewById(R.id.item_history_money_date);
		TextView tvContent = (TextView) rowView
				.findViewById(R.id.item_history_money_content);

		HistoryPayment data = items.get(position);
		try {
			tvDate.setText(data.getCreateDate());
			// Payment content is parsed as HTML, so markup in it is rendered rather than shown as
			// text.
			tvContent.setText(Html.fromHtml(data.getPaymentContent()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}

	// Clears the current rows and loads one page of up to 99 payments; page moves to the next
	// number only when that page arrives.
	public void loadMore() {
		pageCount = 0;
		items.clear();
		notifyDataSetChanged();
		ServerApi serverApi = new ServerApi();
		serverApi.getHistoryPayment(userKey, page, 99,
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
							// A missing code counts as success; any other code leaves the list
							// empty and page unchanged.
							int code = json.has("code") ? json.getInt("code")
									: 0;

							if (code == 0) {
								int total = json.getInt("total");

								ArrayList<HistoryPayment> payments = JsonConvert
										.DeserializeArray(
												HistoryPayment.class,
												json.getJSONArray("data"));

								if (payments.size() > 0) {
									items.addAll(payments);
									notifyDataSetChanged();
								}

								// Float division before ceil keeps a partial last page: 100
								// entries give ceil(1.01) = 2.
								float tmp = Float.parseFloat(total + "")
										/ 99;
								pageCount = (int) Math.ceil(tmp);
								page++;
							}
						} catch (Exception e) {
							// Parse failures are printed and fall through, so loading is still
							// reset and onLoadFinish still called.
							e.printStackTrace();
						}
						loading = false;
						callback.onLoadFinish();
					}

					@Override
					public void onError(String msg) {
						// On failure page keeps its value, so the next loadMore asks for the same
						// page.
						loading = false;
						callback.onLoadFinish();
					}
				});
	}

}
