/*
 * Shows events in a pull-to-refresh list with an optional banner ad above it, and runs the server
 * calls that a tapped event leads to. init inflates the layout, starts the ad load and wires
 * EventAdapter's load callbacks to the loader bar and empty text. It then either loads the first
 * page at once or leaves that to refreshIfOptimal, depending on the config's optimal-request flag.
 * A tap picks a flow by event type: an import event calls getEventCode, whose reply may open a
 * dialog where a code is typed and sent with importEventCode; a like event starts
 * ActivityLikeFacebook; others show an EventDialog.
 */
package com.pridemex.moneybonus.layouts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.library.api.ApiCallback;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.adapter.EventAdapter;
import com.pridemex.moneybonus.adapter.LoadListener;
import com.pridemex.moneybonus.activity.ActivityLikeFacebook;
import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.dialog.EventDialog;
import com.pridemex.moneybonus.objects.AdmobInfo;
import com.pridemex.moneybonus.objects.Event;
import com.pridemex.moneybonus.util.DialogUtils;
import com.pridemex.moneybonus.widget.TransparentProgressDialog;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class LayoutEvent extends LinearLayout {

	private LinearLayout listLayout;

	private ActivityMain activity;
    /**
     * Created only when the banner may be shown and the container is still empty; it stays null
     * otherwise.
     */
    AdView adView;
    RelativeLayout adContainer;

    private PullToRefreshListView listView;
	private EventAdapter adapter;

	/**
	 * The view is built on the application context, while the activity is kept for the ad, dialogs
	 * and starting activities, which need an activity context.
	 */
	public LayoutEvent(ActivityMain activity) {
		super(activity.getApplicationContext());

		this.activity = activity;
		init();
	}

    /**
     * Cleared by the first deferred load, so refreshIfOptimal loads at most once per layout.
     */
    private boolean optimalPending = true;
    /**
     * Makes onAdLoaded put the ad in the container only the first time, even if the listener fires
     * again for a later ad.
     */
    boolean adShown = false;

    private void loadAds() {
        // Any exception from the config or ad calls is caught and ignored, so init goes on
        // building the list without an ad.
        try {
            AdmobInfo admobInfo = AppState.config.getAdmobInfo();
            if (admobInfo.canShowBanner()) {
                Log.d("Home", "Loading Ads");
                // An empty container means no banner was added yet; a non-empty one skips making a
                // second AdView.
                if (adContainer.getChildCount() <= 0) {
                    adView = new AdView(activity);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(admobInfo.getBannerTop());
                    AdRequest adRequest = new AdRequest.Builder().build();

                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.d("Home", "Loaded Ads");
                            if (!adShown) {
                                adShown = true;
                                adView.setVisibility(VISIBLE);
                                // The container is cleared before the loaded ad goes in, so it
                                // ends up holding only the banner.
                                adContainer.removeAllViews();
                                adContainer.addView(adView);

                            }

                        }
                    });

                    adView.loadAd(adRequest);

                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * When the config's optimal-request flag is 1, init skips the first load and waits for this
     * call, and optimalPending lets only the first call load. With flag 0, init has already loaded
     * and this does nothing; with any other value, neither place loads.
     */
    public void refreshIfOptimal() {
        // Get lần đầu đi theo optimal
        if (AppState.config.getIsoptimalrequest() == 1 && optimalPending) {
            optimalPending = false;
            adapter.loadMore();
        }
    }


    private void init() {
		// Stored globally for sendShareCode, which refreshes user info through it after a code is
		// accepted.
		AppState.mainActivity = activity;

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#ffffff"));

		// Inflated with no parent, so the layout's own root params are dropped, and listParams
		// below sets the size.
		listLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_listview, null);

        adContainer = (RelativeLayout)listLayout.findViewById(R.id.fragment_home_rl_Admob);
        loadAds();

		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(listLayout, listParams);

		final LinearLayout loadMoreLayout = (LinearLayout) listLayout.findViewById(R.id.layout_load_more_linear);
		// On load start, the callbacks show the loader bar and hide the empty text. On finish,
		// they hide the loader, end any pull-to-refresh animation, and show the empty view only
		// when the adapter holds no items.
		adapter = new EventAdapter(activity,
				new LoadListener() {
					@Override
					public void onLoadStart() {
						loadMoreLayout.setVisibility(View.VISIBLE);
						TextView emptyText = (TextView) listLayout.findViewById(R.id.text_no_content);
						emptyText.setVisibility(View.GONE);
					}

					@Override
					public void onLoadFinish() {
						loadMoreLayout.setVisibility(View.GONE);
						listView.onRefreshComplete();
						TextView emptyText = (TextView) listLayout.findViewById(R.id.text_no_content);
						if (adapter.getCount() == 0)
						{
							emptyText.setVisibility(View.VISIBLE);
							emptyText.setText("");
						}
						else
							emptyText.setVisibility(View.GONE);
					}
				});

		listView = (PullToRefreshListView) listLayout.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					if (adapter.getCount() > 0) {
                        // position counts the pull-to-refresh header row, so item i is at position
                        // i + 1. Any exception raised while handling the tap is caught and
                        // ignored, and the tap then does nothing.
                        Event currentEvent = (Event) adapter.getItem(position - 1);
                        // Type 1 runs the server code request, type 5 the like flow, and every
                        // other type a plain EventDialog.
                        switch (currentEvent.getTypeEvent())
                        {
                            case 1: // Import
                                sendEventInfo(currentEvent);
                                break;
                            case 5:
                                showLikePopup(currentEvent);
                                break;
                            default:
                                showEventPopup(currentEvent);
                                break;
                        }
					}
				} catch (Exception e) {
				}

			}
		});

        // Flag 0 loads the first page now; flag 1 leaves it to refreshIfOptimal.
        if (AppState.config.getIsoptimalrequest() == 0)
		    adapter.loadMore();

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pull animation ends when onLoadFinish calls onRefreshComplete.
				adapter.reload();
			}
		});

	}

    private void showEventPopup(Event event)
    {
        EventDialog dialog = new EventDialog(activity, event);
        dialog.show();
    }

    /**
     * Opens the event dialog with the server's message as help text. The left button sends the
     * typed code only when it is non-empty; otherwise it keeps the dialog open and shows a toast.
     */
    private void showImportDialog(final Event event, String message)
    {
        final EventDialog dialog = new EventDialog(activity, event);
        dialog.setButtonLeftText("Gửi").setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = dialog.getImportTexts();
                if ( code.length() > 0) {
                    dialog.dismiss();
                    sendShareCode(code);
                }
                else
                    Toast.makeText(activity, R.string.invalid_import_text, Toast.LENGTH_SHORT).show();
            }
        }).setHelpText(message).show();
    }

    private void showLikePopup(final Event event)
    {
        final EventDialog dialog = new EventDialog(activity, event);
        // The left button closes the dialog and starts ActivityLikeFacebook from the main activity
        // for a result with request code 1, passing like as false and the event id under EVENTID.
        // The button's label is replaced below.
        dialog.setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(activity, ActivityLikeFacebook.class);
                    intent.putExtra("like", false);
                    intent.putExtra("EVENTID", event.getId());
                    activity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });
        dialog.getButtonLeft().setText(R.string.popup_button_thuc_hien);
        dialog.show();
    }

	/**
	 * Asks the server for this event's code, using the user id, event id and device id. The
	 * non-cancelable progress dialog opens in onStart and closes on success or failure. A reply
	 * with code 0, or with no code field, opens the import dialog with the reply's message; any
	 * other code shows that message in an info dialog. On failure, nothing is shown beyond closing
	 * the progress dialog.
	 */
	public void sendEventInfo(final Event event)
	{
		final TransparentProgressDialog progs = new TransparentProgressDialog(activity);
		progs.setMessage(getContext().getString(R.string.progressDialog_sending_info));
		progs.setCancelable(false);

		new ServerApi().getEventCode(AppState.userInfo.getFacebookId(), event.getId(), AppState.getDeviceId(), new ApiCallback() {

            @Override
            public void onSuccess(Object json) {
                try {
                    JSONObject jsonObject = (JSONObject) json;
                    String message = jsonObject.getString("message");
                    // A missing code field counts as 0, which takes the success path.
                    int code = jsonObject.has("code")? jsonObject.getInt("code"):0;
                    if (code == 0)
                    {
                        showImportDialog(event, message);
                    }
                    else
                    {
                        DialogUtils.showInfoDialog(activity, "", message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try, so the progress dialog also closes when the reply can't be
                // cast or lacks a message.
                progs.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                progs.dismiss();
            }

            @Override
            public void onStart() {
                progs.show();
            }
        });

	}

    /**
     * Sends a code the user typed, with the same progress-dialog handling as sendEventInfo. Both
     * reply branches show the server's message, and only code 0 (or no code) also refreshes user
     * info through AppState.mainActivity. On failure, the failure text is shown in an info dialog.
     */
    public void sendShareCode(String code)
    {
        final TransparentProgressDialog progs = new TransparentProgressDialog(activity);
        progs.setMessage(getContext().getString(R.string.progressDialog_sending_sharecode));
        progs.setCancelable(false);

        // Sends the entered code; sendEventInfo sends the event id to getEventCode instead.
        new ServerApi().importEventCode(AppState.userInfo.getFacebookId(), code, AppState.getDeviceId(), new ApiCallback() {
            @Override
            public void onSuccess(Object json) {
                try {
                    JSONObject jsonObject = (JSONObject) json;
                    // Inside the callback, this int code shadows the String parameter of the same
                    // name.
                    int code = jsonObject.has("code")? jsonObject.getInt("code"):0;
                    if (code == 0)
                    {
                        String message = jsonObject.getString("message");
                        DialogUtils.showInfoDialog(activity, "", message);
                        AppState.mainActivity.refreshUserInfo();
                    }
                    else
                    {
                        String message = jsonObject.getString("message");
                        DialogUtils.showInfoDialog(activity, "", message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progs.dismiss();

            }

            @Override
            public void onFailure(String s) {
                progs.dismiss();
                DialogUtils.showInfoDialog(activity, "", s);
            }

            @Override
            public void onStart() {
                progs.show();
            }
        });
    }

}
