package com.pridemex.moneybonus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.api.ApiCallback;
import com.library.utl.JsonConvert;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.objects.Advertise;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.util.DialogUtils;
import com.pridemex.moneybonus.widget.NetworkImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Advertises list that fetches from the server and fetches its next page when the last row is drawn.
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class AdvertiseAdapter3 extends BaseAdapter {

	// region Variable
	private Activity activity;
	private LayoutInflater inflater = null;
	private LoadListener listener;
	private int page;
	private boolean loading;
	private ArrayList<Advertise> advertises;
	private int totalPages;
	DisplayImageOptions imageOptions;

	// endregion

	// region Constructor
	public AdvertiseAdapter3(Activity activity, LoadListener listener) {
		this.activity = activity;
		this.page = 1;
		this.listener = listener;
		this.loading = false;

		advertises = new ArrayList<>();
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageOptions = AppState.roundedImageOptions(R.drawable.icon, activity);

	}

	// endregion

	// region Override BaseAdapter
	public ArrayList<Advertise> getAdvertises() {
		return advertises;
	}

	@Override
	public int getCount() {
		return advertises.size();
	}

	@Override
	public Object getItem(int position) {
		return advertises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_advertise, null);
		TextView name = (TextView) view
				.findViewById(R.id.item_advertise_tv_name);
		TextView money = (TextView) view
				.findViewById(R.id.item_advertise_tv_money);
		TextView status = (TextView) view
				.findViewById(R.id.item_advertise_tv_status);
		NetworkImageView icon = (NetworkImageView) view
				.findViewById(R.id.item_advertise_img_icon);
		ImageView imgIcon = (ImageView) view
				.findViewById(R.id.item_advertise_icon_status);
		final Advertise advertise = advertises.get(position);
		try {
			name.setText(advertise.getName());
			money.setText("+" + AppUtils.formatMoney(advertise.getPriceUser())
					+ " C");
			icon.setCornerRadius(8).setImageCircle(advertise.getIcon(),
					imageOptions);

			// Postback offers show only the postback status text; other offers get the install
			// icon and a status picked by whether the install URL contains the configured search
			// URL.
			if (advertise.hasPostback()) {
				status.setText(AppState.config.getStatus_postback_0());
			} else {
				imgIcon.setBackgroundResource(R.drawable.icon_install);
				if (advertise.getUrlInstall().contains(
						AppState.config.getUrlsearch())) {
					status.setText(AppState.config.getStatus_5());
				} else {
					status.setText(AppState.config.getStatus_0());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Reaching the last row fetches the next page only while no request is running and page has
		// not passed totalPages.
		if (position == getCount() - 1 && !loading && page <= totalPages) {
			fetchAdvertises();
		}
		return view;
	}

	// endregion

	// region Custom Methods
	public void submitAdvertise(int idAdver, int status) {
		new ServerApi().updateStatusInstall(AppState.userInfo.getFacebookId(),
				idAdver, AppState.getDeviceId(), status, new ApiCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(Object result) {
					}

					@Override
					public void onError(String error) {
						DialogUtils.showInfoDialog(activity, "", error);
					}
				});
	}

	// Clears totalPages before fetching, so the last-row check stays false until the new response
	// sets it again, and starts again from page 1.
	public void reload() {
		totalPages = 0;
		page = 1;
		fetchAdvertises();
	}

	// Asks for the current page with up to 99 items; page moves on only when that page comes
	// back.
	public void fetchAdvertises() {
		totalPages = 0;
		final int size = 99;
		new ServerApi().loadAdsAndKeepApps(AppState.userInfo.getFacebookId(),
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
							if (code == 0) {
								int total = data.getInt("total");
								JSONArray array = data.getJSONArray("data");
								Advertise advertise;
								// An empty result keeps the old rows rather than clearing them; page 1
								// replaces them, a later page adds to them.
								if (array.length() > 0 && page == 1) {

									advertises.clear();
								}

								for (int i = 0; i < array.length(); i++) {
									advertise = JsonConvert.DeserializeObject(
											Advertise.class, (JSONObject) array
													.get(i));

									// Offers marked for another source that are still at status 0
									// but already installed on the device are reported with status
									// 4 and left out of the list.
									if (advertise.isCheckOtherSource()) {
										if (advertise.getStatusInstall() == 0
												&& AppUtils.isAppInstalled(
														activity, advertise
																.getIdApp())) {
											submitAdvertise(advertise.getId(),
													4);
										} else {
											advertises.add(advertise);
										}
									} else {
										advertises.add(advertise);
									}
								}
								// Told whenever the reply had offers, even when none of them is
								// kept, since the list may have been cleared.
								if (array.length() > 0)
									notifyDataSetChanged();

								// Pages are rounded up: a total of 150 with size 99 gives 1.52, so
								// totalPages is 2.
								float totalPage = Float.parseFloat(""
										+ total) / size;
								totalPages = (int) Math.ceil(totalPage);
								page++;
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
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
