/*
 * Shows two history lists behind two tabs: earnings from HistoryEarnAdapter and payments from
 * HistoryPaymentAdapter. Each sits in its own pull-to-refresh list with a column header and a
 * divider footer. Both adapters share one loader bar and one empty-text view. A tab click swaps
 * the visible list, recolours the tabs and loads the chosen list if it is empty. At start only the
 * earnings list loads, either in init or later through refreshIfOptimal, depending on the config's
 * optimal-request flag. The activity is held in a static field so the static showPaymentDialog can
 * open the copy dialog for a tapped payment.
 */
package com.pridemex.moneybonus.layouts;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.adapter.HistoryEarnAdapter;
import com.pridemex.moneybonus.adapter.HistoryPaymentAdapter;
import com.pridemex.moneybonus.adapter.LoadListener;
import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.objects.HistoryEarn;
import com.pridemex.moneybonus.objects.HistoryPayment;
import com.pridemex.moneybonus.util.DialogUtils;

@SuppressLint("InflateParams")
public class LayoutHistory extends LinearLayout {

	/**
	 * Static, so each new LayoutHistory replaces it for every instance; showPaymentDialog reads it
	 * and therefore needs a LayoutHistory to have been built first.
	 */
	private static ActivityMain activity;

	private LinearLayout rootView;

	PullToRefreshListView activityListView;
	PullToRefreshListView rewardListView;

	private HistoryEarnAdapter activityAdapter;
	private HistoryPaymentAdapter rewardAdapter;

	private LinearLayout rewardTab;
	private LinearLayout activityTab;

	/**
	 * Shared by both lists; the message it shows comes from whichever list is visible.
	 */
	private TextView emptyText;

	public LayoutHistory(final ActivityMain activity) {
		super(activity.getApplicationContext());
		LayoutHistory.activity = activity;

		init();

	}

    /**
     * Cleared by the first deferred load, so refreshIfOptimal loads only once.
     */
    private boolean optimalPending = true;

    /**
     * With the optimal-request flag at 1, the first earnings load waits for this call. The
     * payments list is left to its tab or a pull.
     */
    public void refreshIfOptimal() {
        // Get lần đầu đi theo optimal
        if (AppState.config.getIsoptimalrequest() == 1 && optimalPending) {
            optimalPending = false;
            activityAdapter.loadMore();
        }
    }


	private void init() {
		// Set globally here as in LayoutEvent; whichever layout is built last leaves its activity
		// there.
		AppState.mainActivity = activity;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#ffffff"));

		// Inflated with no parent, so listParams below sets the size.
		rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.layout_history, null);

		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(rootView, listParams);

		activityListView = (PullToRefreshListView) rootView
				.findViewById(R.id.layout_list_lv_list_hoatdong);
		// Earnings starts visible and payments hidden, matching the indicator bars coloured below.
		activityListView.setVisibility(View.VISIBLE);
		rewardListView = (PullToRefreshListView) rootView
				.findViewById(R.id.layout_list_lv_list_nhanthuong);
		rewardListView.setVisibility(View.GONE);

		final LinearLayout loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.layout_load_more_linear);
		emptyText = (TextView) rootView.findViewById(R.id.layout_list_text_no_content);

		// Activity Adapter
		activityAdapter = new HistoryEarnAdapter(activity,
				AppState.userInfo.getFacebookId(), new LoadListener() {

            @Override
            public void onLoadStart() {
                loadMoreLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFinish() {
                // Called before the visibility check, so a hidden list still ends its
                // pull-to-refresh animation.
                activityListView.onRefreshComplete();
                // Both adapters share the loader bar and emptyText, so only the list on show sets them.
                if (activityListView.getVisibility() != View.VISIBLE)
                    return;
                loadMoreLayout.setVisibility(View.GONE);
                if (activityAdapter.getCount() == 0)
                {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.historyaction_alert_empty);
                }
                else
                    emptyText.setVisibility(View.GONE);
            }
        });
		ListView lv = activityListView.getRefreshableView();
		// A header and a footer are added, before the adapter (older Android allows no header
		// after it), so with the pull-to-refresh header rows start at position 2 (see the click listeners).
		lv.addHeaderView(getViewHeaderHoatDong());
		lv.addFooterView(getViewFooterHoatDong());
		activityListView.setAdapter(activityAdapter);
		activityListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				activityAdapter.refresh();
			}
		});

        // Flag 0 loads earnings now; the payments list gets no load at start.
        if (AppState.config.getIsoptimalrequest() == 0)
            activityAdapter.loadMore();

		// RewardAdapter
		rewardAdapter = new HistoryPaymentAdapter(activity, AppState.userInfo.getFacebookId(), new LoadListener() {

            @Override
            public void onLoadStart() {
                loadMoreLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFinish() {
                rewardListView.onRefreshComplete();
                if (rewardListView.getVisibility() != View.VISIBLE)
                    return;
                loadMoreLayout.setVisibility(View.GONE);
                if (rewardAdapter.getCount() == 0)
                {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.historypayment_alert_empty);
                }
                else
                    emptyText.setVisibility(View.GONE);
            }
        });

		lv = rewardListView.getRefreshableView();
		// Same header-before-adapter order as for earnings, so payment rows also start at position
		// 2.
		lv.addHeaderView(getViewHeaderNhanThuong());
		lv.addFooterView(getViewFooterNhanThuong());
		rewardListView.setAdapter(rewardAdapter);
		rewardListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull here calls loadMore, while the earnings list's pull calls
						// refresh.
						rewardAdapter.loadMore();
					}
				});

		// The selected tab's bar and label use banner_bg_color; the other tab's bar uses
		// text_trang and its label color_un_click. At start only the bars are set, with earnings
		// selected, so the labels keep their layout colours until a tab is clicked.
		final View activityIndicator = rootView.findViewById(R.id.viewDuaTop);
		activityIndicator.setBackgroundColor(getResources().getColor(
				R.color.banner_bg_color));

		final View rewardIndicator = rootView.findViewById(R.id.viewThanhTich);
		rewardIndicator
				.setBackgroundColor(getResources().getColor(R.color.text_trang));

		final TextView activityTabText = (TextView) rootView
				.findViewById(R.id.tvDuaTop);
		final TextView rewardTabText = (TextView) rootView
				.findViewById(R.id.tvThanhTich);

		activityTab = (LinearLayout) rootView.findViewById(R.id.btnHoatDong);
		rewardTab = (LinearLayout) rootView.findViewById(R.id.btnDoiThuong);

		// Selects earnings. A load starts only when the list holds no items yet, so switching back
		// to a filled list does not reload it.
		activityTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				activityIndicator.setBackgroundColor(getResources().getColor(
						R.color.banner_bg_color));
				rewardIndicator.setBackgroundColor(getResources().getColor(
						R.color.text_trang));

				activityTabText.setTextColor(getResources().getColor(
						R.color.banner_bg_color));
				rewardTabText.setTextColor(getResources().getColor(
						R.color.color_un_click));

				activityListView.setVisibility(View.VISIBLE);
				rewardListView.setVisibility(View.GONE);
				// The other list's load no longer shows the loader bar; a load started here shows it.
				loadMoreLayout.setVisibility(View.GONE);
				// Check list empty
				if (activityAdapter.getCount() == 0)
					activityAdapter.loadMore();

				// Hides any empty message left over from the other tab.
				emptyText.setVisibility(View.GONE);
			}
		});

		// Mirror of the earnings tab handler, with the two lists, bars and labels swapped.
		rewardTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activityIndicator.setBackgroundColor(getResources().getColor(
						R.color.text_trang));
				rewardIndicator.setBackgroundColor(getResources().getColor(
						R.color.banner_bg_color));

				activityTabText.setTextColor(getResources().getColor(
						R.color.color_un_click));
				rewardTabText.setTextColor(getResources().getColor(
						R.color.banner_bg_color));

				rewardListView.setVisibility(View.VISIBLE);
				activityListView.setVisibility(View.GONE);
				loadMoreLayout.setVisibility(View.GONE);
				// Check list empty
				if (rewardAdapter.getCount() == 0)
                    rewardAdapter.loadMore();
				emptyText.setVisibility(View.GONE);
			}
		});

		// ListView Item Click Listener
		activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions 0 and 1 are the pull-to-refresh header and the column header; item 0
				// is at position 2. The footer divider comes after the last item.
				if (position - 2 >= 0 && position - 2 < activityAdapter.getCount()) {
					// The bounds check skips taps on the pull header, the column header and the
					// footer. For example, with 3 items, positions 2 to 4 map to items 0 to 2, and
					// position 5, the footer, fails the check.
					HistoryEarn earns = (HistoryEarn) activityAdapter.getItem(position - 2);
                    DialogUtils.showHtmlDialog(activity, "", earns.getContent());
				}
			}
		});

		rewardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Same offset and bounds check as the earnings list.
				if (position - 2 >= 0 && position - 2 < rewardAdapter.getCount())
				{
					HistoryPayment payment = (HistoryPayment) rewardAdapter.getItem(position - 2);
					showPaymentDialog(payment);
				}

			}
		});

	}

    /**
     * A View can have only one parent, so each list gets its own freshly inflated divider, even
     * though both footers use the same layout.
     */
    private View getViewFooterHoatDong()
    {
        LayoutInflater li = activity.getLayoutInflater();
        return li.inflate(R.layout.layout_divider, null);
    }

    private View getViewHeaderHoatDong() {
        LayoutInflater li = activity.getLayoutInflater();
        return li.inflate(R.layout.item_history_earn_top, null);
    }

    private View getViewFooterNhanThuong()
    {
        LayoutInflater li = activity.getLayoutInflater();
        return li.inflate(R.layout.layout_divider, null);
    }

    private View getViewHeaderNhanThuong() {
		LayoutInflater li = activity.getLayoutInflater();
        return li.inflate(R.layout.item_history_money_top, null);
    }

    /**
     * Builds a dialog with no title and a transparent window, so only the layout's own background
     * shows. The message is the copy guide string followed by the payment content, parsed as HTML.
     * The left button copies the payment's title, not its content, shows a toast and closes; the
     * right button only closes.
     */
    public static void showPaymentDialog(final HistoryPayment payment)
    {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_advertise_thongbao);

        TextView titleView = (TextView) dialog.findViewById(R.id.tvTitle);
        titleView.setText(activity.getResources().getString(R.string.popup_title_thongtinthe));
        TextView messageView = (TextView) dialog.findViewById(R.id.tvMessage);
        messageView.setText(Html.fromHtml(activity.getResources().getString(R.string.guide_copy_card) + payment.getPaymentContent()));
        messageView.setGravity(Gravity.LEFT);
        TextView leftButton = (TextView) dialog.findViewById(R.id.popup_advertise_btn_left);
        leftButton.setText(activity.getResources().getString(R.string.popup_button_saochep));
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "Bạn đã copy", Toast.LENGTH_SHORT).show();
                // Below Honeycomb, only the android.text clipboard exists. From Honeycomb on, the
                // android.content clipboard takes a ClipData, labelled here as Copied Text.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    // Gets a handle to the clipboard service.
                    ClipboardManager clipboard = (ClipboardManager)
                            activity.getSystemService(Context.CLIPBOARD_SERVICE);

                    // Sets the clipboard to contain the payment title as plain text
                    clipboard.setText(payment.getTitle());
                } else {
                    android.content.ClipboardManager clipboard =
                            (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", payment.getTitle());
                    clipboard.setPrimaryClip(clip);
                }
                // Closes after copying in either branch, so one tap both copies and dismisses.
                dialog.dismiss();
            }
        });
        TextView rightButton = (TextView) dialog.findViewById(R.id.popup_advertise_btn_right);
        rightButton.setText(activity.getResources().getString(R.string.popup_back));
        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
