/*
 * Shows server events as a list that grows page by page, ten at a time, as the user scrolls.
 * getView draws each row and, on the last one, calls loadMore. The callback of loadMore replaces
 * or extends the rows, recomputes totalPages, advances page, clears loading and calls the
 * listener's onLoadFinish. page, totalPages and loading are shared between getView and that
 * callback, and reload restarts the sequence at page 1.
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
import com.pridemex.moneybonus.objects.Event;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.widget.NetworkImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Event list that loads its next page when its last row is drawn.
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class EventAdapter extends BaseAdapter {

	// region Variable
	private Activity activity;
	private LayoutInflater inflater = null;
	private LoadListener listener;
	// Page number to ask for next; after page n succeeds it holds n+1.
	private int page;
	// True from the request's onStart until its reply or error, so redrawing the last row during a
	// request starts no second one.
	private boolean loading;
	private ArrayList<Event> events;
	// Page count from the last successful reply; it stays 0 after a failed or non-zero-code reply,
	// which stops scroll-driven loading until reload.
	private int totalPages;
	DisplayImageOptions imageOptions;

	// endregion

	// region Constructor
	public EventAdapter(Activity activity, LoadListener listener) {
		this.activity = activity;
		this.page = 1;
		this.listener = listener;
		this.loading = false;

		events = new ArrayList<>();
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageOptions = AppState.roundedImageOptions(R.drawable.icon, activity);
	}

	// endregion

	// region Override BaseAdapter

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so nothing set on a recycled view carries over.
		View view = inflater.inflate(R.layout.item_event, null);

		TextView tvTitle = (TextView) view.findViewById(R.id.list_event_name);
		TextView tvMoney = (TextView) view.findViewById(R.id.list_event_money);
		TextView tvDescription = (TextView) view
				.findViewById(R.id.list_event_des);
		NetworkImageView imgThumb = (NetworkImageView) view
				.findViewById(R.id.list_event_image);

		Event event = events.get(position);

		try {
			tvTitle.setText(event.getTitle());
			tvDescription.setText(event.getDescription());
			tvMoney.setText("+" + AppUtils.formatMoney(event.getMoney())
					+ " C");

			imgThumb
					.setDefaultImage(R.drawable.icon)
					.setCornerRadius(8)
					.setImageCircle(event.getIcon(), imageOptions);

		} catch (Exception ex) {
		}

		// Reaching the last row loads the next page only while no request is running and page has not
		// passed totalPages.
		if (position == getCount() - 1 && !loading && page <= totalPages) {
			loadMore();
		}
		return view;
	}

	// endregion

	// region Custom Methods
	public void reload() {
		page = 1;
		loadMore();
	}

	// Asks for the current page with 10 items; page moves on only when that page arrives.
	public void loadMore() {
		// Zeroed before the request so the last-row check cannot fire again until the reply sets a
		// new count.
		totalPages = 0;
		final int size = 10;
		new ServerApi().getListEvent(AppState.userInfo.getFacebookId(),
				AppState.getDeviceId(), page, size, new ApiCallback() {
					@Override
					public void onStart() {
						loading = true;
					}

					@Override
					public void onSuccess(Object result) {
						try {
							JSONObject data = (JSONObject) result;
							int code = data.has("code") ? data.getInt("code")
									: 0;
							// A missing code field counts as success; any other code leaves the
							// rows and page unchanged and totalPages at 0.
							if (code == 0) {
								JSONArray array = data.getJSONArray("data");

								ArrayList<Event> evs = JsonConvert
										.DeserializeArray(Event.class, array);
								// An empty result keeps the rows already shown; page 1 replaces them,
								// a later page adds to them.
								if (evs.size() > 0) {
									if (page == 1)
										events.clear();
									events.addAll(evs);
									notifyDataSetChanged();
								}

								int total = data.getInt("total");
								float totalPage = Float.parseFloat(""
										+ total) / size;

								// Example: total 25 gives 25/10 = 2.5, rounded up to 3 pages;
								// after page 3 arrives page becomes 4, and 4 <= 3 fails, so
								// loading stops.
								totalPages = (int) Math.ceil(totalPage);
								page++;
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// Reached after success, a non-zero code or a parse failure alike, so the
						// listener hears that this request ended in each of those cases.
						loading = false;
						listener.onLoadFinish();
					}

					@Override
					public void onError(String error) {
						loading = false;
						listener.onLoadFinish();
					}
				});
	}

	// endregion
}
