/*
 * Builds the main offer screen: a pull-to-refresh list of install offers, a top banner, and a
 * footer of rewarded-video and offer-wall tiles, all driven by flags in AppState.config. A list
 * click sends each Advertise through a chain of install-status checks. That chain ends in a detail
 * dialog, the install-or-open dialog, or a server status update. The server check (checkInstall),
 * the question dialog and confirmInstall complete an offer. Footer tiles show a count badge kept
 * current by polling threads or SDK callbacks. A finished video reports its coin amount through
 * ServerApi.withdrawMoney and refreshes the user info.
 */
package com.pridemex.moneybonus.layouts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brironex.sdk.AppIds;
import com.brironex.sdk.objects.OfferLite;
import com.brironex.sdk.widget.BrironexICon;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.f;
import com.jirbo.adcolony.j;
import com.jirbo.adcolony.k;
import com.library.api.ApiCallback;
import com.library.entity.AndroidApplication;
import com.library.utl.DESedeCrypto;
import com.library.utl.JsonConvert;
import com.library.utl.Utilities;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.activity.ActivityKeepAppNew;
import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.adapter.AdvertiseAdapter3;
import com.pridemex.moneybonus.adapter.LoadListener;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.dialog.AdvertiseDialog;
import com.pridemex.moneybonus.objects.AdmobInfo;
import com.pridemex.moneybonus.objects.Advertise;
import com.pridemex.moneybonus.objects.KeepApp;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.storage.PrefStore;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.util.DialogUtils;
import com.pridemex.moneybonus.util.MaxHeightScrollView;
import com.pridemex.moneybonus.util.NetworkUtils;
import com.pridemex.moneybonus.widget.NetworkImageView;
import com.pridemex.moneybonus.widget.TransparentProgressDialog;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.PlayerMetaData;
import com.elbelor.sdk.VPPurchase;
import com.elbelor.sdk.VPReward;
import com.elbelor.sdk.ElbeLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Vertical LinearLayout that builds the whole advertise tab when constructed. It is the click
 * listener for its own views and registers itself with the AdColony SDK as both f and j, so the
 * SDK calls back into the two a(...) methods. Its view fields are assigned in initView and
 * getViewFooter; callbacks and polling threads use them afterwards. Position arguments passed
 * between its methods are list-view positions, which count the pull-to-refresh header at index 0,
 * unless a call site subtracts one.
 */
@SuppressLint("InflateParams")
public class LayoutAdvertise extends LinearLayout implements View.OnClickListener,
		f, j {
	/**
	 * Inflated layout_listview. It holds the banner slot, the list, the load-more row and the
	 * no-content text that the load listener looks up each time it fires.
	 */
	private LinearLayout rootLayout;
	private PullToRefreshListView listView;
	/**
	 * Owns the Advertise items. Callers index it with the list position minus one, because row 0
	 * of the list is the refresh header.
	 */
	private AdvertiseAdapter3 adapter;
	private TextView adcolonyCount;
	private LinearLayout adcolonyLayout;
	private TextView keepCount;
	private LinearLayout unityLayout;
	private FrameLayout unityFrame;
	private TextView unityCount;
	private LinearLayout admobLayout;
	private FrameLayout admobFrame;
	private TextView admobCount;
	/**
	 * The detail dialog most recently shown by showAdvertiseDetail. checkInstall and the
	 * updateInstallStatus failure path dismiss it when it is not null.
	 */
	private Dialog advertiseDialog;
	/**
	 * Initialised before the constructor body runs. No method in this class reads or fills it; the
	 * items live in the adapter.
	 */
	private ArrayList<Advertise> advertises = new ArrayList<>();
	private ActivityMain activity;
	RelativeLayout bannerLayout;
	private LinearLayout vapoLayout;
	private FrameLayout vapoFrame;
	private TextView vapoCount;

	/**
	 * Builds the context from the application context, but keeps the activity for dialogs,
	 * inflation, UI-thread posts and starting activities, which all need an activity rather than
	 * an application context.
	 */
	public LayoutAdvertise(final ActivityMain activity) {
		super(activity.getApplicationContext());
		this.activity = activity;

		// Hardware acceleration is switched on for the whole activity window before any view or ad
		// is created.
		this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		// Everything, including the network fetches and SDK setup, starts here, so one
		// construction triggers the list load, the banner request and the footer initialisation.
		initView();

	}

	/**
	 * Set once by the first onAdLoaded, so later load events from the same AdView never re-add it
	 * to the banner slot.
	 */
	boolean bannerLoaded = false;
	AdView adView;

	/**
	 * Requests a smart banner only when the config's AdmobInfo allows it and the banner slot is
	 * still empty. The AdView is attached only after it reports a load, so a failed request leaves
	 * the slot empty. Any exception, for example a missing config entry, is swallowed and the
	 * screen simply has no banner.
	 */
	private void loadBanner() {
		try {
			AdmobInfo banner = AppState.config.getAdmobInfo();
			if(banner.canShowBanner()){
				Log.d("Home", "Loading Ads");
				// An empty slot is the guard against making a second AdView if this runs again.
				if (bannerLayout.getChildCount() <= 0) {
					this.adView = new AdView(this.activity);
					this.adView.setAdSize(AdSize.SMART_BANNER);
					this.adView.setAdUnitId(banner.getBannerTop());
					AdRequest adRequest = new AdRequest.Builder().build();
					this.adView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							Log.d("Home", "Loaded Ads");
							// onAdLoaded can fire again on refresh; the flag makes the
							// remove-and-add step happen once.
							if (!bannerLoaded) {
								bannerLoaded = true;
								adView.setVisibility(View.VISIBLE);
								bannerLayout.removeAllViews();
								bannerLayout.addView(adView);
							}
						}
					});
					this.adView.loadAd(adRequest);
				}
			}
		} catch (Exception ex) {
			//ignore
		}
	}

	/**
	 * One-button notice showing the configured reference-tracking message. It cannot be cancelled
	 * by back or an outside touch, so the only way out is OK, which dismisses it and then opens
	 * the given url.
	 */
	public void showReferenceDialog(final String url) {
		final Dialog dialog = new Dialog(activity);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog_pupop_one);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		tvTitle.setText("Thông báo");

		TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
		tvMessage.setText(AppState.config.getReftrackingmessage());

		TextView btnOK = (TextView) dialog.findViewById(R.id.btnPupop);
		btnOK.setText("OK");
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AppUtils.openUrl(activity, url);
			}
		});
		dialog.show();
	}
	/**
	 * Same notice as showReferenceDialog but with a second button. Only the left button opens the
	 * url; the right one just dismisses, so the user can decline without leaving the app.
	 */
	public void showReferenceConfirmDialog(final String url) {
		final Dialog dialog = new Dialog(activity);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog_advertise_thongbao);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		tvTitle.setText("Thông báo");

		TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
		tvMessage.setText(AppState.config.getReftrackingmessage());

		TextView buttonLeft = (TextView) dialog.findViewById(R.id.popup_advertise_btn_left);
		buttonLeft.setText("OK");
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AppUtils.openUrl(activity, url);
			}
		});

		TextView buttonRight = (TextView) dialog.findViewById(R.id.popup_advertise_btn_right);
		buttonRight.setText("CANCEL");
		buttonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sets up the screen in a fixed order. The optional reference popup comes first, then the root
	 * layout and banner, then the list adapter and click handling. The footer, which starts the ad
	 * SDKs, is added last, and the first offer fetch follows it. The footer must exist before
	 * fetchAdvertises, because refreshKeepApps writes into footer views.
	 */
	private void initView() {
		// AppState.popupFirst must be loaded from preferences before the check below reads it.
		PrefStore.loadPopupFirst(activity);
		// The reference popup appears only when the config flag isopenref is exactly 1 and
		// popupFirst is false.
		if (AppState.config.getIsopenref() == 1&&!AppState.popupFirst) {
			Map<String, String> postData = new HashMap<>();
			postData.put("FacebookId", AppState.userInfo.getFacebookId());
			// The payload is a JSON object holding only the user's id. It is DESede-encrypted with
			// the shared Utilities key and IV, then appended as the data query parameter of the
			// configured tracking url.
			JSONObject json = new JSONObject(postData);
			String url = null;
			try {
				url = DESedeCrypto.encryptText(json.toString(), Utilities.key,
						Utilities.iv);
				url = AppState.config.getReftrackingurl()+ "?data=" + url;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// No popup when the configured message is empty or only whitespace. Otherwise
			// refconfirmtype 0 picks the one-button form, and any other value picks the OK/CANCEL
			// form.
			if (AppState.config.getReftrackingmessage().trim().length() != 0) {
				if (AppState.config.getRefconfirmtype() == 0) {
					showReferenceDialog(url);
				} else {
					showReferenceConfirmDialog(url);
				}
			}
		}

		// Published globally, so reward callbacks elsewhere can call refreshUserInfo on the main
		// activity.
		AppState.mainActivity = activity;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#ffffff"));
		rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.layout_listview, null);
		bannerLayout = (RelativeLayout) rootLayout.findViewById(R.id.fragment_home_rl_Admob);
		// Runs before the root layout is added to this view. It only needs bannerLayout, which was
		// already found inside the inflated layout.
		loadBanner();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(rootLayout, params);

		final LinearLayout loadMoreLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_load_more_linear);
		listView = (PullToRefreshListView) rootLayout.findViewById(R.id.list);
		// The adapter reports load progress through this listener. Start shows the load-more row
		// and hides the empty text. Finish hides the row and ends the pull-to-refresh animation.
		adapter = new AdvertiseAdapter3(activity, new LoadListener() {
			@Override
			public void onLoadStart() {
				loadMoreLayout.setVisibility(View.VISIBLE);
				TextView textNoContent = (TextView) rootLayout
						.findViewById(R.id.text_no_content);
				textNoContent.setVisibility(View.GONE);
			}

			@Override
			public void onLoadFinish() {
				loadMoreLayout.setVisibility(View.GONE);
				listView.onRefreshComplete();

				TextView textNoContent = (TextView) rootLayout
						.findViewById(R.id.text_no_content);
				// An empty list shows the no-content text only when none of the adxmivideo,
				// adxmioffer and supersonic_offer flags is 1. When any of them is 1, the text
				// stays hidden even with zero items.
				if (adapter.getCount() == 0) {
					if (AppState.config.getAdxmivideo() != 1&& AppState.config.getAdxmioffer() != 1
							&& AppState.config.getSupersonic_offer()!=1) {
						textNoContent.setVisibility(View.VISIBLE);
					} else {
						textNoContent.setVisibility(View.GONE);
					}
				} else {
					textNoContent.setVisibility(View.GONE);
				}
			}
		});

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Guards the position minus one lookup below. With no items, a click on the
					// header or footer does nothing.
					if (adapter.getCount() > 0) {
						// the pull-to-refresh header takes position 0
						final Advertise advertise = (Advertise) adapter
								.getItem(position - 1);
						// Offers whose havePostback string is "true", in any letter case, go
						// through installOrOpen. All others go through the detail dialog branch
						// further down.
						if (advertise.havePostback().toLowerCase().equals("true")) {
							if (advertise.getStatusInstall() == 0) {
								// A not-yet-started offer that checks other sources and whose
								// package is already on the device is marked status 4 with action
								// 0, so no url or app is opened. The user is told the app came
								// from elsewhere.
								if (advertise.isCheckOtherSource()) {
									if (AppUtils
											.isAppInstalled(activity.getApplicationContext(),
													advertise.getIdApp())) {
										DialogUtils
												.showInfoDialog(
														activity,
														"",
														activity.getString(R.string.advertise_alert_installed_orther));
										updateInstallStatus(0, position, advertise,
												4);
									} else {
										installOrOpen(position, advertise);
									}
								} else {

									installOrOpen(position, advertise);
								}
							} else {
								installOrOpen(position, advertise);
							}
						} else {
							// Without postback, an app already installed from another source
							// blocks the detail dialog. Status 0 is first moved to 4; status 4
							// just repeats the message. Any other status falls through to the
							// detail dialog.
							if (advertise.isCheckOtherSource()) {
								if (AppUtils.isAppInstalled(activity.getApplicationContext(),
										advertise.getIdApp())) {
									if (advertise.getStatusInstall() == 0) {
										DialogUtils
												.showInfoDialog(
														activity,
														"",
														activity.getString(R.string.advertise_alert_installed_orther));
										updateInstallStatus(0, position, advertise,
												4);
										return;
									} else if (advertise.getStatusInstall() == 4) {
										DialogUtils
												.showInfoDialog(
														activity,
														"",
														activity.getString(R.string.advertise_alert_installed_orther));
										return;
									}
								}

								showAdvertiseDetail(advertise, position);
							} else {
								if (AppUtils.isAppInstalled(activity.getApplicationContext(),
										advertise.getIdApp())) {
									// With no other-source check, an installed package moves the
									// offer to status 2 in the background, without opening
									// anything. A missing package only shows a not-installed
									// message. Either way the detail dialog opens next.
									updateInstallStatus(0, position, advertise, 2);
								} else {
									DialogUtils
											.showInfoDialog(
													activity,
													"",
													activity.getString(R.string.message_chua_cai_dat));
								}
								showAdvertiseDetail(advertise, position);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		// A pull reloads the offer list and separately re-fetches the keep-app count shown in the
		// footer.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.reload();
				refreshKeepApps();
			}
		});
		// The footer view is built here, which is also where every ad SDK is initialised. It is
		// added once, below the list rows.
		listView.getRefreshableView().addFooterView(getViewFooter());
		adapter.fetchAdvertises();
	}

	/**
	 * Shows an offer's icon, name, remaining count, price and HTML help, with two buttons whose
	 * actions depend on the offer's statusInstall and typeAd at click time. The question widgets
	 * in this layout are hidden, because answering happens in showQuestionDialog. Position is the
	 * list position including the header.
	 */
	public void showAdvertiseDetail(final Advertise advertise,
			final int position) {
		this.advertiseDialog = new Dialog(activity);
		this.advertiseDialog.setCancelable(true);
		this.advertiseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.advertiseDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(0));
		this.advertiseDialog.setContentView(R.layout.dialog_advertise);

		NetworkImageView icon = (NetworkImageView) advertiseDialog
				.findViewById(R.id.popup_advertise_img_icon1);
		icon.setCornerRadius(8).setImageCircle(advertise.getIcon());
		TextView textName = (TextView) this.advertiseDialog
				.findViewById(R.id.popup_advertise_tv_name);
		textName.setText(advertise.getName());
		TextView textMissing = (TextView) this.advertiseDialog
				.findViewById(R.id.popup_advertise_tv_missing);
		textMissing.setText(activity.getString(R.string.advertise_residual)
				+ advertise.getMissing());
		TextView textMoney = (TextView) this.advertiseDialog
				.findViewById(R.id.popup_advertise_tv_money);
		textMoney.setText("+ " + AppUtils.formatMoney(advertise.getPriceUser()) + " C");

		// Display.getSize gives the usable screen size in pixels; only the height is used below.
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		// the help text scrolls within 60% of the screen height
		MaxHeightScrollView scrollview = (MaxHeightScrollView) this.advertiseDialog
				.findViewById(R.id.lin_1);
		// For example, a 1920 px tall display caps the help area at (int)(1920 * 0.6) = 1152 px.
		scrollview.setMaxHeight((int) (height * 0.6));

		TextView textHelp = (TextView) this.advertiseDialog
				.findViewById(R.id.popup_advertise_tv_help);
		textHelp.setText(Html.fromHtml(advertise.getHelp()));

		final Button buttonLeft = (Button) this.advertiseDialog
				.findViewById(R.id.popup_advertise_btn_left);
		final Button buttonRight = (Button) this.advertiseDialog
				.findViewById(R.id.popup_advertise_btn_right);
		TextView tvquestion = (TextView) this.advertiseDialog
				.findViewById(R.id.popup_advertise_tv_question);
		tvquestion.setVisibility(View.GONE);
		TextView tvsuggest = (TextView) this.advertiseDialog
				.findViewById(R.id.popup_advertise_tv_suggest_question);
		tvsuggest.setVisibility(View.GONE);
		EditText edtAnswer = (EditText) this.advertiseDialog
				.findViewById(R.id.popup_advertise_edt_answer);
		edtAnswer.setVisibility(View.GONE);

		// Offer types 5, 6 and 7 get the button_xem label. Others get advertise_button_status_5
		// when the install url contains the configured search url, and the setup label otherwise.
		if (advertise.getTypeAd() == 5 || advertise.getTypeAd() == 6
				|| advertise.getTypeAd() == 7) {
			buttonLeft.setText(activity.getString(R.string.button_xem));
		} else {
			if (advertise.getUrlInstall().contains(AppState.config.getUrlsearch())) {
				buttonLeft
						.setText(activity
								.getString(R.string.advertise_button_status_5));
			} else {
				buttonLeft
						.setText(activity
								.getString(R.string.advertise_button_status_setup));
			}
		}
		// Status is read at click time, not when the dialog was built, so a change made by
		// updateInstallStatus while the dialog is open is seen. Status 0 records status 1 with
		// action 1, which opens the install url only after the server accepts. Statuses 1 to 4
		// open the url directly; any other value does nothing.
		buttonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int status = advertise.getStatusInstall();
				switch (status) {
				case 0:
					updateInstallStatus(1, position, advertise, 1);
					break;
				case 1:
					AppUtils.openUrl(activity, advertise.getUrlInstall());
					break;
				case 2:
					AppUtils.openUrl(activity, advertise.getUrlInstall());
					break;
				case 3:
					AppUtils.openUrl(activity, advertise.getUrlInstall());
					break;
				case 4:
					AppUtils.openUrl(activity, advertise.getUrlInstall());
					break;
				default:
					break;
				}

			}
		});

		// The right button checks progress. At status 0 it only explains what to do. At statuses 1
		// and 2 it leads to checkInstall for type 5 and for installed non-link apps. At statuses 3
		// and 4 it only shows a message.
		buttonRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int status = advertise.getStatusInstall();
				switch (status) {
				case 0:
					// At status 0 types 5 to 7 get the message_type_openlink message. Other types
					// get a not-installed message only when the package is missing; if it is
					// present, nothing happens.
					if (advertise.getTypeAd() == 5 || advertise.getTypeAd() == 6
							|| advertise.getTypeAd() == 7) {
						DialogUtils.showInfoDialog(activity, "",
								activity.getString(R.string.message_type_openlink));
					} else {
						if (!AppUtils.isAppInstalled(
								activity.getApplicationContext(),
								advertise.getIdApp())) {
							DialogUtils
									.showInfoDialog(
											activity,
											"",
											activity.getString(R.string.message_chua_cai_dat));
						}
					}
					break;
				case 1:
					if (advertise.getTypeAd() == 5) {
						// checkInstall receives the adapter index, the list position minus one,
						// and passes it on to confirmInstall unchanged. It is never decremented
						// again on that path.
						checkInstall(advertise, position - 1);
					} else if (advertise.getTypeAd() == 6
							|| advertise.getTypeAd() == 7) {
						DialogUtils.showInfoDialog(activity, "",
								activity.getString(R.string.message_type_ad_56));
					} else {
						if (AppUtils.isAppInstalled(
								activity.getApplicationContext(),
								advertise.getIdApp())) {
                            // Installed app at status 1: a two-button prompt whose positive choice
                            // records status 2 with action 2. That opens the app, but only after
                            // the server accepts the change.
                            DialogUtils
                                    .showAdvertiseDialog(
                                            activity,
                                            "",
                                            "Bấm nút \"Mở\", chơi game và quay lại Bonixa kiểm tra \"Nhận thưởng\"",
                                            "Mở", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    updateInstallStatus(2,
                                                            position, advertise, 2);
                                                }
                                            },"Không");
						} else {
							DialogUtils
									.showInfoDialog(
											activity,
											"",
											activity.getString(R.string.message_chua_cai_dat));
						}
					}

					break;
				case 2:
					if (advertise.getTypeAd() == 5) {
						checkInstall(advertise, position - 1);
					} else if (advertise.getTypeAd() == 6
							|| advertise.getTypeAd() == 7) {
						DialogUtils.showInfoDialog(activity, "",
								activity.getString(R.string.message_type_ad_56));
					} else {
						if (AppUtils.isAppInstalled(
								activity.getApplicationContext(),
								advertise.getIdApp())) {
							checkInstall(advertise, position - 1);
						} else {
							// Status 2 but the package has gone: status returns to 1 with action
							// 0, so nothing is opened, and the user is told to reinstall.
							updateInstallStatus(0, position, advertise, 1);
                            DialogUtils
                                    .showInfoDialog(
											activity,
											"",
											activity.getString(R.string.cai_lai_game));
						}

					}

					break;
				case 3:
					DialogUtils
							.showInfoDialog(activity, "",
									activity.getString(R.string.advertise_alert_done_installed));
					break;
				case 4:
					DialogUtils
							.showInfoDialog(activity, "",
									activity.getString(R.string.advertise_alert_installed_orther));
					break;
				default:
					break;
				}

			}
		});

		this.advertiseDialog.show();
	}

	/**
	 * Shows a non-cancellable progress dialog and asks the server whether the install for this
	 * user and offer is verified. Code 0, or a response with no code field, opens the question
	 * dialog and closes the detail dialog. Any other code shows the server's message with two
	 * actions. The progress dialog is dismissed after success handling or on failure.
	 */
	private void checkInstall(final Advertise advertise, final int position) {
		final TransparentProgressDialog progress = new TransparentProgressDialog(
				activity);
		progress.setMessage(getContext().getString(
				R.string.progressDialog_message_loading));
		progress.setCancelable(false);
		progress.show();
		ServerApi serverApi = new ServerApi();
		serverApi.checkInstall(AppState.userInfo.getFacebookId(),
				String.valueOf(advertise.getId()), new ApiCallback() {

					@Override
					public void onSuccess(Object obj) {
						try {
							JSONObject response = (JSONObject) obj;
							// A missing code field counts as 0, the success case, here and in
							// every other callback in this class.
							int code = response.has("code") ? response
									.getInt("code") : 0;
							String message = "";
							if (code == 0) {
								showQuestionDialog(advertise, position);
								if (advertiseDialog != null) {
									advertiseDialog.dismiss();
								}
							} else {
								message = response.getString("message");
								String left = "";
								String right = "";
								// For types 5 to 7 the dialog's left button is a cancel that does
								// nothing and the right opens the offer url. For other types the
								// left opens the app by package and the right opens the install
								// url.
								if (advertise.getTypeAd() == 5
										|| advertise.getTypeAd() == 6
										|| advertise.getTypeAd() == 7) {
									right = activity
											.getString(R.string.button_mo);
									left = activity
											.getString(R.string.button_huy);
								} else {
									right = activity
											.getString(R.string.mo_ch_play);
									left = activity
											.getString(R.string.choi_game);
								}
								DialogUtils.showTwoActionDialog(activity, "",
										message, left,
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												if (advertise.getTypeAd() != 5
														&& advertise
																.getTypeAd() != 6
														&& advertise
																.getTypeAd() != 7) {
													AppUtils.openApp(activity,
															advertise.getIdApp());
												}
											}
										}, right, new OnClickListener() {

											@Override
											public void onClick(View v) {
												AppUtils.openUrl(activity,
														advertise.getUrlInstall());
											}
										});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the try block, so the progress dialog closes even if parsing
						// the response throws.
						progress.dismiss();
					}

					@Override
					public void onFailure(String message) {
						progress.dismiss();
					}

					@Override
					public void onStart() {

					}
				});
	}

	/**
	 * Asks the offer's question before the reward is claimed. Position here is already the adapter
	 * index. The left button submits a trimmed, non-empty answer to confirmInstall and closes the
	 * dialog; an empty answer only shows a warning and keeps it open. The right button lets the
	 * user go look for the answer.
	 */
	private void showQuestionDialog(final Advertise advertise,
			final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.popup_traloi_cauhoi, null);
		NetworkImageView icon = (NetworkImageView) view
				.findViewById(R.id.popup_advertise_img_icon);
		icon.setCornerRadius(8).setImageCircle(advertise.getIcon());
		builder.setView(view);

		// The dialog is created before the buttons are wired, because the submit listener
		// dismisses this instance.
		final AlertDialog dialog = builder.create();

		TextView textName = (TextView) view
				.findViewById(R.id.popup_advertise_tv_name);
		textName.setText(advertise.getName());
		TextView textMoney = (TextView) view
				.findViewById(R.id.popup_advertise_tv_money);
		textMoney.setText("+ " + AppUtils.formatMoney(advertise.getPriceUser()) + " C");
		TextView textMissing = (TextView) view
				.findViewById(R.id.popup_advertise_tv_missing);
		textMissing.setText(activity.getString(R.string.advertise_residual)
				+ advertise.getMissing());
		TextView textquestion = (TextView) view
				.findViewById(R.id.popup_advertise_tv_question);
		textquestion.setText(advertise.getQuestion());
		TextView textSuggest = (TextView) view
				.findViewById(R.id.popup_advertise_tv_suggest_question);
		textSuggest.setText(advertise.getSuggestText());
		final EditText answerEdit = (EditText) view
				.findViewById(R.id.popup_advertise_edt_answer);

		final Button buttonLeft = (Button) view
				.findViewById(R.id.popup_advertise_btn_left);
		buttonLeft.setText(activity
				.getString(R.string.tab_label_nhan_thuong));
		buttonLeft.setTextColor(activity.getResources().getColor(
				R.color.text_trang));
		buttonLeft.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.btn_orange_dialog));
		buttonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input trims to length 0 and is rejected like an empty field.
				String answer = answerEdit.getText().toString().trim();
				if (answer.length() > 0) {
					dialog.dismiss();
					confirmInstall(advertise.getId(),
							advertise.getQuestionId(), answer, position,
							advertise);
				} else {
					DialogUtils.showInfoDialog(activity, "",
							getContext()
							.getString(
									R.string.adervertise_popup_alert_not_import_answer));
				}
			}
		});

		final Button buttonRight = (Button) view
				.findViewById(R.id.popup_advertise_btn_right);
		buttonRight
				.setText(activity.getString(R.string.popup_button_timcautraloi));
		buttonRight.setTextColor(activity.getResources().getColor(
				R.color.text_trang));
		buttonRight
				.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.btn_orange_dialog_kiemtra));
		buttonRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Types 5 to 7 reopen the offer url. Other types launch the app. When the
					// package has no launch intent, the resulting exception is caught and reported
					// as not installed.
					if (advertise.getTypeAd() == 5
							|| advertise.getTypeAd() == 6
							|| advertise.getTypeAd() == 7) {
						AppUtils.openUrl(activity, advertise.getUrlInstall());
					} else {
						Intent intent = activity.getPackageManager()
								.getLaunchIntentForPackage(
										advertise.getIdApp());
						activity.startActivity(intent);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					DialogUtils.showInfoDialog(activity, "", activity.getString(R.string.message_chua_cai_dat));
				}

			}
		});

		dialog.show();
	}

	/**
	 * Required by View.OnClickListener; this layout handles its clicks through inner listeners, so
	 * this body is empty.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Builds the list footer and starts every footer ad source whose config flag is 1. It covers
	 * keep apps, AdColony, a video row with no SDK call, Unity Ads, AdMob rewarded video, ElbeLor
	 * and the Brironex offer wall. Each tile shows a count badge set either by an SDK callback or
	 * by a background thread that polls availability and posts to the UI thread until the
	 * activity's fragment manager reports destroyed.
	 */
	private View getViewFooter() {
		// AdColony is configured with the app and zone ids, the android id and this object as both
		// listeners, before the footer is inflated. Availability changes then arrive through
		// a(boolean, String).
		if (AppState.config.getAdcolonyvideo() == 1) {
			com.jirbo.adcolony.d.a(
					activity,
					"version:2.4.3,store:google",
					AppState.config.getAdcolonyInfo().getAdcolonyappid(),
					AppState.config.getAdcolonyInfo().getAdcolonyzoneid());
			com.jirbo.adcolony.d.a(AppState.androidId);
			com.jirbo.adcolony.d.a((f) this);
			com.jirbo.adcolony.d.a((j) this);
		}

		// Footer
		View viewFooter = activity.getLayoutInflater().inflate(R.layout.footer,
				null);

		RelativeLayout keepApp = (RelativeLayout) viewFooter
				.findViewById(R.id.footer_relative_keep);
		keepApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the keep-app screen only when the last refreshKeepApps fetch stored at
				// least one app in AppState.keepApps.
				if (AppState.keepApps.size() > 0) {
					Intent intent = new Intent(activity,
							ActivityKeepAppNew.class);
					activity.startActivity(intent);
				} else {
					DialogUtils.showInfoDialog(activity,
							"",
							"Không có ứng dụng nào cần mở ngày hôm nay.");
				}
			}
		});

		// keepFrame must be assigned before refreshKeepApps, whose callback writes to keepFrame
		// and keepCount.
		keepFrame = (FrameLayout) viewFooter.findViewById(R.id.fraKeep);
		keepFrame.setVisibility(View.GONE);

		keepCount = (TextView) viewFooter.findViewById(R.id.tvKeep);
		refreshKeepApps();

		adcolonyLayout = (LinearLayout) viewFooter
				.findViewById(R.id.footer_video_ll_adxmi);

		TextView adcolonyMoney = (TextView) viewFooter
				.findViewById(R.id.item_AdConony_tv_money);
		adcolonyMoney.setText("+"
				+ AppState.config.getAdcolonyInfo().getRewardcoin() + " "
				+ activity.getResources().getString(R.string.txt_c));

		adcolonyCount = (TextView) viewFooter.findViewById(R.id.tvV4v);
		adcolonyFrame = (FrameLayout) viewFooter.findViewById(R.id.fraV4V);
		adcolonyFrame.setVisibility(View.GONE);

		if (AppState.config.getAdcolonyvideo() == 1) {
			adcolonyLayout.setVisibility(View.VISIBLE);
		} else {
			adcolonyLayout.setVisibility(View.GONE);
		}
		// The zone-status string returned by com.jirbo.adcolony.d.d is compared with "active". The
		// tile is only ever enabled here, never disabled.
		if (com.jirbo.adcolony.d
				.d(AppState.config.getAdcolonyInfo().getAdcolonyzoneid()).equals("active")) {
			adcolonyLayout.setEnabled(true);
		}
		adcolonyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils
						.isNetworkAvailable(activity)) {
					// The AdColony badge frame is visible only after a(boolean, String) reported
					// the zone available. That visibility is used as the availability test before
					// showing the video.
					if (adcolonyFrame.getVisibility() == View.VISIBLE) {
						AdColonyV4VCAd ad = new AdColonyV4VCAd()
								.withConfirmationDialog().withResultsDialog()
								.withListener(activity);
						ad.show();
					} else {
						DialogUtils
								.showInfoDialog(
										activity,
										"",
										"Hiện tại chưa có video, bạn vui lòng quay lại sau ít phút.");
					}
				} else {
					DialogUtils.showInfoDialog(
							activity,
							"",
							activity.getString(R.string.thong_bao_mang));
				}
			}
		});

		LinearLayout vungleLayout = (LinearLayout) viewFooter
				.findViewById(R.id.footer_video_ll_vungle);
		// This row has no SDK behind it. Its badge frame is hidden here and nothing in this class
		// makes it visible, so a tap with network only ever shows the no-video message.
		if (AppState.config.getVunglevideo() == 1) {
			vungleLayout.setVisibility(View.VISIBLE);
		} else {
			vungleLayout.setVisibility(View.GONE);
		}
		vungleFrame = (FrameLayout) viewFooter.findViewById(R.id.fraVungle);
		vungleFrame.setVisibility(View.GONE);

		vungleText = (TextView) viewFooter.findViewById(R.id.tvVungle);

		vungleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils
						.isNetworkAvailable(activity)) {
					if (vungleFrame.getVisibility() != View.VISIBLE) {
						DialogUtils
								.showInfoDialog(
										activity,
										"",
										"Hiện tại chưa có video, bạn vui lòng quay lại sau ít phút.");
					}
				} else {
					DialogUtils.showInfoDialog(
							activity,
							"",
							activity.getString(R.string.thong_bao_mang));
				}
			}
		});

		unityLayout = (LinearLayout) viewFooter
				.findViewById(R.id.footer_video_ll_unity);
		if (AppState.config.getUnityvideo() == 1) {
			unityLayout.setVisibility(View.VISIBLE);

			// Unity Ads starts only when the unityvideo flag is 1. The listener field is already
			// set, because field initializers run before the constructor body.
			UnityAds.initialize(activity, AppState.config.getUnityInfo()
					.getUnityid(), unityListener);
		} else {
			unityLayout.setVisibility(View.GONE);
		}

		TextView unityMoney = (TextView) viewFooter
				.findViewById(R.id.item_Unity_tv_money);
		unityMoney.setText("+" + AppState.config.getUnityInfo().getRewardcoin()
				+ " " + activity.getResources().getString(R.string.txt_c));

		unityFrame = (FrameLayout) viewFooter.findViewById(R.id.fraUnityAds);
		unityFrame.setVisibility(View.GONE);

		unityCount = (TextView) viewFooter.findViewById(R.id.tvUnityAds);
		// keeps the Unity badge in sync with ad availability until the activity is destroyed
		new Thread(new Runnable() {
			// Polls every 100 ms, so up to ten UI posts a second. The loop ends only when the
			// activity's fragment manager reports destroyed; an interrupt is ignored and the loop
			// goes on.
			public void run() {
				while (!activity.getSupportFragmentManager().isDestroyed()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {

					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (UnityAds.isReady()) {
								unityFrame.setVisibility(View.VISIBLE);
								unityCount.setText("1");
							} else {
								unityFrame.setVisibility(View.GONE);
								unityCount.setText("0");
							}
						}
					});
				}
			}
		}).start();

		unityLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils
						.isNetworkAvailable(activity)) {
					// Readiness is checked again at tap time, because the badge may be up to one
					// poll interval out of date.
					if (UnityAds.isReady()) {
						PlayerMetaData playerMetaData = new PlayerMetaData(
								activity);

						// Player metadata is set and committed before show, so it is in place when
						// the video starts.
						playerMetaData.setServerId("1234567");
						playerMetaData.commit();

						UnityAds.show(activity);
					} else {
						DialogUtils
								.showInfoDialog(
										activity,
										"",
										"Hiện tại chưa có video, bạn vui lòng quay lại sau ít phút.");
					}
				} else {
					DialogUtils.showInfoDialog(
							activity,
							"",
							activity.getString(R.string.thong_bao_mang));
				}
			}
		});

		admobLayout = (LinearLayout) viewFooter
				.findViewById(R.id.footer_video_ll_admob);
		if (AppState.config.getAdmobvideo() == 1) {
			admobLayout.setVisibility(View.VISIBLE);
			// The rewarded-video instance is stored on the activity. The footer poller,
			// loadAdmobVideo and the tile click all reach it through activity.rewardedVideoAd.
			activity.rewardedVideoAd = MobileAds
					.getRewardedVideoAdInstance(activity);
			activity.rewardedVideoAd
					.setRewardedVideoAdListener(new RewardedVideoAdListener() {
						@Override
						public void onRewardedVideoAdLoaded() {
						}

						@Override
						public void onRewardedVideoAdOpened() {
						}

						@Override
						public void onRewardedVideoStarted() {
						}

						// After a close the next video is requested at once, so the badge can
						// return without a tap.
						@Override
						public void onRewardedVideoAdClosed() {
							loadAdmobVideo();
						}

						// A completed view leads to rewardAdmobVideo, which reports the reward
						// only when the AdMob video iare flag is 1.
						@Override
						public void onRewarded(RewardItem rewardItem) {
							rewardAdmobVideo();
						}

						@Override
						public void onRewardedVideoAdLeftApplication() {
						}

						@Override
						public void onRewardedVideoAdFailedToLoad(int i) {
						}
					});

			// The first request is made during setup, so a video may be ready by the user's first
			// tap.
			loadAdmobVideo();
		} else {
			admobLayout.setVisibility(View.GONE);
		}

		TextView admobMoney = (TextView) viewFooter
				.findViewById(R.id.item_Admob_tv_money);
		admobMoney.setText("+"
				+ AppState.config.getAdmobVideoInfo().getRewardcoin() + " "
				+ activity.getResources().getString(R.string.txt_c));

		admobFrame = (FrameLayout) viewFooter.findViewById(R.id.fraAdmobAds);
		admobFrame.setVisibility(View.GONE);

		admobCount = (TextView) viewFooter.findViewById(R.id.tvAdmobAds);
		// keeps the AdMob badge in sync with the rewarded video state until the activity is destroyed
		new Thread(new Runnable() {
			public void run() {
				while (!activity.getSupportFragmentManager().isDestroyed()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {

					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (activity.rewardedVideoAd != null
									&& activity.rewardedVideoAd.isLoaded()) {
								admobFrame.setVisibility(View.VISIBLE);
								admobCount.setText("1");
							} else {
								admobFrame.setVisibility(View.GONE);
								admobCount.setText("0");
							}
						}
					});
				}
			}
		}).start();

		admobLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils
						.isNetworkAvailable(activity)) {
					// A tap both asks for a video and tries to show one. If none is loaded yet,
					// this request fills the badge later and the user sees the no-video message
					// now.
					loadAdmobVideo();
					if (activity.rewardedVideoAd != null
							&& activity.rewardedVideoAd.isLoaded()) {
						activity.rewardedVideoAd.show();
					} else {
						DialogUtils
								.showInfoDialog(
										activity,
										"",
										"Hiện tại chưa có video, bạn vui lòng quay lại sau ít phút.");
					}
				} else {
					DialogUtils.showInfoDialog(
							activity,
							"",
							activity.getString(R.string.thong_bao_mang));
				}
			}
		});

		vapoLayout = (LinearLayout) viewFooter
				.findViewById(R.id.footer_video_ll_vapo);
		// When the vapovideo flag is not 1, none of vapoFrame, vapoCount, the poller or the
		// ElbeLor listener is set up; the else branch only hides the row.
		if (AppState.config.getVapovideo() == 1) {
			vapoLayout.setVisibility(View.VISIBLE);

			TextView vapoMoney = (TextView) viewFooter
					.findViewById(R.id.item_vapo_tv_money);
			vapoMoney.setText("+"
					+ AppState.config.getElbeLorInfo().getRewardcoin() + " "
					+ activity.getResources().getString(R.string.txt_c));

			vapoFrame = (FrameLayout) viewFooter.findViewById(R.id.fraVapo);
			vapoFrame.setVisibility(View.GONE);

			vapoCount = (TextView) viewFooter.findViewById(R.id.tvVapo);
			// keeps the ElbeLor badge in sync with the cached interstitial until the activity is destroyed
			new Thread(new Runnable() {
				public void run() {
					while (!activity.getSupportFragmentManager().isDestroyed()) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {

						}
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// Polls once a second for a cached interstitial under the "Network
								// Ad" placement, the same name used to cache and to show it.
								if (ElbeLor.getInstance().hasCachedInterstitial("Network Ad")) {
									vapoFrame.setVisibility(View.VISIBLE);
									vapoCount.setText("1");
								} else {
									vapoFrame.setVisibility(View.GONE);
									vapoCount.setText("0");
								}
							}
						});
					}
				}
			}).start();

			ElbeLor.getInstance().setListener(
					new ElbeLor.ElbeLorListener() {
						@Override
						public void onCompleteConversion(ElbeLor vp,
								String message) {
						}

						@Override
						public void onCachedInterstitial(ElbeLor vp,
								String placement) {
						}

						@Override
						public void onFailedToCacheInterstitial(ElbeLor vp,
								String placement, String error) {
						}

						@Override
						public void onReadyToOpenInterstitial(ElbeLor vp,
								String placement) {
						}

						@Override
						public void onFailedToOpenInterstitial(ElbeLor vp,
								String placement, String error) {
						}

						@Override
						public void onClosedInterstitial(ElbeLor vp,
								String placement) {
							// Re-caches the "Network Ad" interstitial whenever one closes, so the
							// poller can show the badge again.
							ElbeLor.getInstance().cacheInterstitial(activity,
									"Network Ad");
						}

						@Override
						public void onRequestedOpen(ElbeLor vp,
								String placement, String id) {
						}

						@Override
						public void onRequestedPurchase(ElbeLor vp,
								String placement, VPPurchase purchase) {
						}

						@Override
						public void onRequestedReward(ElbeLor vp,
								String placement, ArrayList<VPReward> rewards) {
							// A reward is reported only when the SDK hands over at least one
							// VPReward and the ElbeLor info's iare flag is 1. The amount sent is
							// always the configured rewardcoin, not a value read from the rewards
							// list.
							if (rewards.size() > 0) {
								if (AppState.config.getElbeLorInfo().getIare() == 1) {

									ServerApi api = new ServerApi();
									api.withdrawMoney(
											AppState.userInfo.getFacebookId(),
											AppState.config.getElbeLorInfo()
													.getRewardcoin(), "Vapo Ads",
											new ApiCallback() {
												@Override
												public void onSuccess(Object obj) {
													try {
														JSONObject response = (JSONObject) obj;
														int code = response.has("code") ? response
																.getInt("code") : 0;
														if (code == 0) {
															AppState.mainActivity
																	.refreshUserInfo();
															if (AppState.config.getElbeLorInfo().getShowmessagefinish()==1){
																DialogUtils.showInfoDialog(
																		activity,
																		"",
																		AppState.config.getElbeLorInfo()
																				.getMessagefinish());
															}

														}
													} catch (Exception ex) {
														ex.printStackTrace();
													}
												}

												@Override
												public void onStart() {

												}

												@Override
												public void onFailure(String message) {

												}
											});
								}
							}
						}
					});
		} else {
			vapoLayout.setVisibility(View.GONE);
		}

		// Attached even when the row is hidden. A tap with a cached interstitial opens the
		// "Network Ad" placement; otherwise the no-video message is shown.
		vapoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils
						.isNetworkAvailable(activity)) {
					if (ElbeLor.getInstance().hasCachedInterstitial("Network Ad")) {
						ElbeLor.getInstance().setInterstitialPlacement(
								activity, "Network Ad");
					} else {
						DialogUtils
								.showInfoDialog(
										activity,
										"",
										"Hiện tại chưa có video, bạn vui lòng quay lại sau ít phút.");
					}
				} else {
					DialogUtils.showInfoDialog(
							activity,
							"",
							activity.getString(R.string.thong_bao_mang));
				}
			}
		});

		TextView tvGuide = (TextView) viewFooter
				.findViewById(R.id.footer_video_tv_guide);
		TextView tvTitle = (TextView) viewFooter
				.findViewById(R.id.footer_video_tv_title);

		// The video guide and title appear only when at least one of the five video rows was made
		// visible above.
		if (adcolonyLayout.getVisibility() == View.VISIBLE
				|| vungleLayout.getVisibility() == View.VISIBLE
				|| unityLayout.getVisibility() == View.VISIBLE
				|| admobLayout.getVisibility() == View.VISIBLE
				|| vapoLayout.getVisibility() == View.VISIBLE) {
			tvGuide.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvGuide.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
		}

		LinearLayout brironexLayout = (LinearLayout) viewFooter.findViewById(R.id.footer_offer_ll_brironex);
		BrironexICon brironexIcon = (BrironexICon) viewFooter.findViewById(R.id.footer_offer_Brironex);
		// Brironex is initialised on every footer build, whatever its flag, with the user's id,
		// the configured time delay and an empty offers callback. The row's visibility is decided
		// separately below.
		AppIds.init(activity, AppState.userInfo.getFacebookId(), 1, brironexIcon, AppState.config.getBrironex_time_delay(),
				new AppIds.OfferListener() {
					@Override
					public void onOffersLoaded(ArrayList<OfferLite> offers) {
					}
				});
		brironexLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the offer wall only when the SDK's static OfferCount is above zero.
				if (AppIds.OfferCount > 0) {
					AppIds.openOfferActivity(activity);
				} else {
					DialogUtils.showInfoDialog(
							activity,
							"",
							"Hiện tại chưa có ứng dụng nào, bạn vui lòng quay lại sau!");
				}
			}
		});
		// The offer wall row is shown only with brironex_offer set to 1 and the user's earned
		// money at or above brironex_min_money. For example, a minimum of 500 hides it for a user
		// who has earned 499.
		if (AppState.config.getBrironex_offer() == 1&&AppState.userInfo.getEarnMoney()>=AppState.config.getBrironex_min_money()) {
			brironexLayout.setVisibility(View.VISIBLE);
		} else {
			brironexLayout.setVisibility(View.GONE);
		}

		return viewFooter;
	}

	/**
	 * Requests a new rewarded video only when one exists and nothing is loaded. Repeated calls
	 * while a video is ready do nothing, so taps and close events can call it freely.
	 */
	private void loadAdmobVideo() {
		if(activity.rewardedVideoAd!=null){
			if (activity.rewardedVideoAd.isLoaded() == false) {
				activity.rewardedVideoAd.loadAd(AppState.config.getAdmobVideoInfo()
								.getAdmobvideoid(), new AdRequest.Builder().build());
			}
		}
	}

	/**
	 * Assigned in getViewFooter and read by the AdColony callback, the keep-app refresh and the
	 * footer click handlers.
	 */
	FrameLayout adcolonyFrame;
	FrameLayout keepFrame;
	FrameLayout vungleFrame;
	TextView vungleText;

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	/**
	 * Reports an AdMob reward only when the video info's iare flag is 1. It sends the user's id,
	 * the configured rewardcoin and the label "Admob Ads". Code 0 refreshes the user info and
	 * shows the finish message when showmessagefinish is 1; a failure is ignored.
	 */
	private void rewardAdmobVideo() {
		if (AppState.config.getAdmobVideoInfo().getIare() == 1) {

			ServerApi api = new ServerApi();
			api.withdrawMoney(
					AppState.userInfo.getFacebookId(),
					AppState.config.getAdmobVideoInfo().getRewardcoin(),
					"Admob Ads", new ApiCallback() {
						@Override
						public void onSuccess(Object obj) {
							try {
								JSONObject response = (JSONObject) obj;
								int code = response.has("code") ? response
										.getInt("code") : 0;
								if (code == 0) {
									AppState.mainActivity
											.refreshUserInfo();
									if (AppState.config.getAdmobVideoInfo().getShowmessagefinish()==1){
										DialogUtils.showInfoDialog(
												activity,
												"",
												AppState.config.getAdmobVideoInfo()
														.getMessagefinish());
									}

								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						@Override
						public void onStart() {
						}
						@Override
						public void onFailure(String message) {
						}
					});
		}
	}

	/**
	 * Fetches the keep-app list for this user and device and replaces AppState.keepApps with it.
	 * It is called from footer setup and on every pull-to-refresh, so keepFrame and keepCount must
	 * already be assigned.
	 */
	public void refreshKeepApps() {
		ServerApi serverApi = new ServerApi();
		serverApi.loadKeepApps(AppState.userInfo.getFacebookId(),
				AppState.getDeviceId(), 1, 99, new ApiCallback() {

					@Override
					public void onSuccess(Object obj) {
						try {
							JSONObject response = (JSONObject) obj;
							int code = response.has("code") ? response
									.getInt("code") : 0;
							if (code == 0) {
								int total = response.getInt("total");
								JSONArray array = response.getJSONArray("data");
								// Cleared only after a code-0 response, so a failed or non-zero
								// response keeps the previous list and badge.
								AppState.keepApps.clear();
								for (int index = 0; index < array.length(); index++) {
									KeepApp keepApp = JsonConvert
											.DeserializeObject(KeepApp.class,
													(JSONObject) array
															.get(index));
									AppState.keepApps.add(keepApp);

								}

								// The badge shows the number of items deserialized from data, not
								// the total field read above. Three items show "3"; an empty array
								// hides the badge.
								if (AppState.keepApps.size() > 0) {
									keepFrame
											.setVisibility(android.view.View.VISIBLE);
									keepCount
											.setText(String
													.valueOf(AppState.keepApps
															.size()));
								} else {
									keepFrame
											.setVisibility(android.view.View.GONE);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}

					@Override
					public void onFailure(String message) {

					}

					@Override
					public void onStart() {

					}
				});
	}

	/**
	 * AdColony availability callback. It may arrive off the UI thread, so the badge change is
	 * posted through runOnUiThread. True shows the badge with "1"; false hides it and sets "0".
	 */
	@Override
	public void a(boolean available, String zone_id) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (available) {
					adcolonyFrame.setVisibility(View.VISIBLE);
					adcolonyCount.setText("1");
				} else {
					adcolonyFrame.setVisibility(View.GONE);
					adcolonyCount.setText("0");
				}
			}
		});
	}

	/**
	 * Second AdColony callback. Only when ad.a() returns true does it call c() and b() on the ad.
	 * It then reports the reward with label "Adcolony Ads" when the AdColony info's iare flag is
	 * 1, and handles the reply like the other video rewards.
	 */
	@Override
	public void a(k ad) {
		if (ad.a()) {
			ad.c();
			ad.b();

			if (AppState.config.getAdcolonyInfo().getIare() == 1) {

				ServerApi api = new ServerApi();
				api.withdrawMoney(
						AppState.userInfo.getFacebookId(),
						AppState.config.getAdcolonyInfo().getRewardcoin(),
						"Adcolony Ads", new ApiCallback() {
							@Override
							public void onSuccess(Object obj) {
								try {
									JSONObject response = (JSONObject) obj;
									int code = response.has("code") ? response
											.getInt("code") : 0;
									if (code == 0) {
										AppState.mainActivity
												.refreshUserInfo();
										if (AppState.config.getAdcolonyInfo().getShowmessagefinish()==1){
											DialogUtils.showInfoDialog(
													activity,
													"",
													AppState.config.getAdcolonyInfo()
															.getMessagefinish());
										}

									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
							@Override
							public void onStart() {
							}
							@Override
							public void onFailure(String message) {
							}
						});
			}
		}
	}

	/**
	 * Sends the new status for this offer, user and device to the server. Only on a code-0 reply
	 * does it write the status into the adapter item at position minus one and redraw the list.
	 * Then action 1 opens the install url, action 2 opens the app, and 0 or any other value opens
	 * nothing. On failure it shows the network message and closes the detail dialog.
	 */
	public void updateInstallStatus(final int action, final int position,
			final Advertise advertise, final int status) {
		ServerApi serverApi = new ServerApi();
		serverApi.updateStatusInstall(AppState.userInfo.getFacebookId(),
				advertise.getId(),
				AppState.getDeviceId(), status, new ApiCallback() {
					@Override
					public void onStart() {

					}
					@Override
					public void onSuccess(Object obj) {
						try {
							JSONObject response = (JSONObject) obj;
							int code = response.has("code") ? response
									.getInt("code") : 0;
							// Position must be the list position including the header. For
							// example, a click on row 3 updates adapter item 2, so passing an
							// adapter index here would change the wrong item.
							if (code == 0) {
								((Advertise) adapter.getItem(position - 1))
										.setStatusInstall(status);
								adapter.notifyDataSetChanged();

								if (action == 1) {
									AppUtils.openUrl(activity,
											advertise.getUrlInstall());
								} else if (action == 2) {
									AppUtils.openApp(activity,
											advertise.getIdApp());
								}

							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(String message) {
						DialogUtils
								.showInfoDialog(
										activity,
										"",
										activity.getString(R.string.thong_bao_mang));

						if (advertiseDialog != null) {
							advertiseDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Submits the answer to the question with a signature, the md5 of user id, device id,
	 * advertiseId and the private API key joined in that order. For example, ids "u1" and "d1"
	 * with offer 42 hash "u1d142" followed by the key. Position is an adapter index and is removed
	 * directly on success.
	 */
	public void confirmInstall(int advertiseId, int questionId, String answer,
							   final int position, final Advertise advertise) {
		final TransparentProgressDialog dialog = new TransparentProgressDialog(
				activity);
		dialog.setMessage(getContext().getString(
				R.string.progressDialog_message));
		dialog.setCancelable(false);

		ServerApi serverApi = new ServerApi();
		serverApi.confirmInstall(AppState.userInfo.getFacebookId(),
				AppState.getDeviceId(), advertiseId, questionId, answer,
				Utilities.md5(AppState.userInfo.getFacebookId()
						+ AppState.getDeviceId() + advertiseId
						+ AndroidApplication.getApiConfig().getPrivate_key()),
				new ApiCallback() {
					// The progress dialog is shown only when the API reports start, not when it is
					// created above.
					@Override
					public void onStart() {
						dialog.show();
					}

					@Override
					public void onSuccess(Object obj) {
						int code;
						try {
							JSONObject response = (JSONObject) obj;
							code = response.has("code") ? response.getInt("code") : 0;
							String message = response.getString("message");

							if (code == 0) {
								// A successful claim resets AppState.checkUse5minus to 0 before
								// the list and balance are updated.
								AppState.checkUse5minus=0;

								adapter.getAdvertises().remove(position);
								adapter.notifyDataSetChanged();
								// The offer's user price is added to the locally held balance
								// right away, and refreshContent redraws from it. For example,
								// 1000 current plus 250 gives 1250.
								AppState.userInfo.setMoneyCurrent(AppState.userInfo.getMoneyCurrent()+ advertise.getPriceUser());
								activity.refreshContent();

								DialogUtils.showAdvertiseDialog(activity,
										"", message, "OK",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												if(AppState.config.getOpenapp()==1){
													try {
														Intent intent = activity
																.getPackageManager()
																.getLaunchIntentForPackage(
																		advertise.getIdApp());
														activity.startActivity(intent);
													} catch (Exception ex) {
														ex.printStackTrace();
													}
												}
											}
										}, "Cancel");

							} else {
								DialogUtils
										.showAdvertiseDialog(
												activity,
												"",
												message,
												getContext()
														.getString(
																R.string.popup_button_agree),
												new OnClickListener() {
													@Override
													public void onClick(View v) {
														try {
															Intent intent = activity
																	.getPackageManager()
																	.getLaunchIntentForPackage(
																			advertise.getIdApp());
															activity.startActivity(intent);
														} catch (Exception ex) {
															ex.printStackTrace();
														}
													}
												},
												getContext()
														.getString(
																R.string.popup_button_back));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(String message) {
						dialog.dismiss();
						DialogUtils.showMessageDialog(activity, message, activity.getString(R.string.tabs_ok));
					}

				});
	}

	/**
	 * Dialog for postback offers. If the package is installed, a status-1 offer is moved to 2
	 * without opening anything, and Setup launches the app. If not, the button is labelled from
	 * the install url and Setup records status 1 with action 1, which opens the url after the
	 * server accepts. Any exception, such as a missing launch intent, is printed and nothing is
	 * shown.
	 */
	private void installOrOpen(final int position, final Advertise advertise) {
		try {
			final AdvertiseDialog dialog = new AdvertiseDialog(activity,
					advertise);
			if (AppUtils.isAppInstalled(activity.getApplicationContext(),
					advertise.getIdApp())) {
				if (advertise.getStatusInstall() == 1) {
					updateInstallStatus(0, position, advertise, 2);
				}
				dialog.setListener(new AdvertiseDialog.OnSetupListener() {
					@Override
					public void onSetup(AdvertiseDialog dialog) {
						dialog.dismiss();
						Intent intent = activity.getPackageManager()
								.getLaunchIntentForPackage(advertise.getIdApp());
						activity.startActivity(intent);
					}
				});
			} else {
				if (advertise.getUrlInstall().contains(AppState.config.getUrlsearch())) {
					dialog.setLeftButtonText(activity.getString(R.string.advertise_button_status_5));
				} else {
					dialog.setLeftButtonText(activity.getString(R.string.advertise_button_status_setup));
				}
				dialog.setListener(new AdvertiseDialog.OnSetupListener() {
					@Override
					public void onSetup(AdvertiseDialog dialog) {
						dialog.dismiss();
						updateInstallStatus(1, position, advertise, 1);
					}
				});
			}
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Unity Ads callbacks for this layout. Ready shows the badge; a COMPLETED finish reports the
	 * reward with label "Unity Ads" when the Unity info's iare flag is 1. Start and error do
	 * nothing.
	 */
	private class UnityListener implements IUnityAdsListener {
		@Override
		public void onUnityAdsReady(String zoneId) {
			unityFrame.setVisibility(View.VISIBLE);
			unityCount.setText("1");
		}

		@Override
		public void onUnityAdsStart(String zoneId) {

		}

		/**
		 * Skipped or errored finishes give no reward; only FinishState.COMPLETED reaches the
		 * server call.
		 */
		@Override
		public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
			if (result == UnityAds.FinishState.COMPLETED) {
				if (AppState.config.getUnityInfo().getIare() == 1) {
					ServerApi api = new ServerApi();
					api.withdrawMoney(
							AppState.userInfo.getFacebookId(),
							AppState.config.getUnityInfo().getRewardcoin(),
							"Unity Ads", new ApiCallback() {
								@Override
								public void onSuccess(Object obj) {
									try {
										JSONObject response = (JSONObject) obj;
										int code = response.has("code") ? response
												.getInt("code") : 0;
										if (code == 0) {
											AppState.mainActivity
													.refreshUserInfo();
											if (AppState.config.getUnityInfo().getShowmessagefinish()==1){
												DialogUtils.showInfoDialog(
														activity,
														"",
														AppState.config.getUnityInfo()
																.getMessagefinish());
											}

										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
								@Override
								public void onStart() {
								}
								@Override
								public void onFailure(String message) {
								}
							});

				}
			}
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

		}
	}

	/**
	 * A single instance, created during field initialisation and so before initView passes it to
	 * UnityAds.initialize.
	 */
	private final UnityListener unityListener = new UnityListener();
}
