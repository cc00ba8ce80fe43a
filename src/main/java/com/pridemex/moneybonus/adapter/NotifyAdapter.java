/*
 * Lists notifications from ServerApi.getListNotify, numbered from 1, and loads further pages of 99
 * as the list is scrolled to its end. refresh starts from page 1, replaces the list and hands the
 * first notification's id to PrefStore; loadMore appends the next page. Both share page, pageCount
 * and loading. getView starts loadMore only when the last row is drawn, no request is running and
 * page is not past pageCount.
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
import com.pridemex.moneybonus.objects.Notify;
import com.pridemex.moneybonus.storage.PrefStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class NotifyAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private Activity activity;
	private ArrayList<Notify> notifies;
	private LoadListener callback;
	private int page;
	private boolean loading;
	// Pages the server reports, ceil(total / 99); zero while a loadMore is in flight, which also
	// blocks a second scroll-triggered load.
	private int pageCount;
	PrefStore notifyStore;

	public NotifyAdapter(Activity activity, LoadListener callback) {
		this.activity = activity;
		this.notifyStore = PrefStore.getInstance(activity);
		this.page = 1;
		this.callback = callback;
		this.loading = false;
		this.notifies = new ArrayList<Notify>();

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return notifies.size();
	}

	@Override
	public Object getItem(int position) {
		return notifies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = inflater.inflate(R.layout.item_notify, null);

		TextView tvRank = (TextView) rowView.findViewById(R.id.item_notify_rank);
		TextView tvTitle = (TextView) rowView
				.findViewById(R.id.item_notify_title);

		Notify data = notifies.get(position);
		try {
			// The number shown is the 1-based position, not a value from the notification.
			tvRank.setText((position+1)+""); 
			tvTitle.setText(data.getContent());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//Tai them data khi het list
		if(position == getCount()-1){
			//Day la phan tu cuoi
			if(!loading && page <= pageCount){
				// Worked case: total 250 gives pageCount 3; after refresh page is 2, so reaching
				// the end loads page 2, then page 3, and once page is 4 no more loads start.
				loadMore();
			}
		}

		return rowView;
	}

	public void loadMore() {
		// Set to 0 before the request so getView cannot start another load; if the request fails
		// it stays 0 and scrolling loads nothing more until refresh.
		pageCount = 0;
		ServerApi serverApi = new ServerApi();
		serverApi.getListNotify(page, 99, new ApiCallback() {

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
						ArrayList<Notify> received = JsonConvert
								.DeserializeArray(Notify.class,
										json.getJSONArray("data"));

						if (received.size() > 0) {
							// Appended, not cleared, so rows from earlier pages stay in place.
							notifies.addAll(received);
							notifyDataSetChanged();
						}

						int total = json.getInt("total");
						float tmp = Float.parseFloat(total + "")/ 99;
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

	public void refresh() {
		pageCount = 0;
		page = 1;
		notifies.clear();
		notifyDataSetChanged();
		ServerApi serverApi = new ServerApi();
		serverApi.getListNotify(page, 99, new ApiCallback() {

			@Override
			public void onStart() {
				// Unlike loadMore, the start is not passed on to the listener; only the finish is.
				loading = true;
			}

			@Override
			public void onSuccess(Object response) {
				try {
					JSONObject json = (JSONObject) response;
					int code = json.has("code") ? json.getInt("code")
							: 0;

					if (code == 0) {
						JSONArray js=json.getJSONArray("data");
						// The list is replaced with a new object holding only page 1.
						notifies = JsonConvert.DeserializeArray(Notify.class, js);
						notifyDataSetChanged();
						int total = json.getInt("total");
						float tmp = Float.parseFloat(total + "")/ 99;
						pageCount = (int) Math.ceil(tmp);
						page++;
						
						if(notifies.size()>0){
							// The first entry of page 1 is the one whose id is saved.
							notifyStore.saveNotifyId(notifies.get(0).getId());
						}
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
