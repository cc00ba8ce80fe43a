/*
 * Lists advertised apps and, when one is tapped, shows a popup with its icon, name, reward and
 * HTML info. The pull-to-refresh list is fed by AdvertiseAdapter, whose LoadListener toggles the
 * loading row and the empty message. The first fill comes from loadNextPage, and a pull calls
 * reload. The popup's set-up button launches the advertised app by package name. When keep-app is
 * enabled for that advert, a five-second AdvertiseCountdown then reports the open to the server
 * through reportKeepAppOpened. Otherwise a confirm dialog offers to open the app and sends no
 * report.
 */
package com.pridemex.moneybonus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.library.api.ApiCallback;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.adapter.AdvertiseAdapter;
import com.pridemex.moneybonus.adapter.LoadListener;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.objects.Advertise;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.widget.NetworkImageView;

public class ActivityKeepApp extends BaseActivity implements View.OnClickListener {
    /**
     * Set once in initData. The load listener, refresh handler and click handler read it after the
     * adapter exists.
     */
    private AdvertiseAdapter keepAppAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.layout_list_tv_title_text)).setText(R.string.advertise_textview_reopen);
        findViewById(R.id.layout_list_img_menu).setOnClickListener(this);

        final PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.layout_list_lv_list);
        final LinearLayout loadMoreLayout = (LinearLayout) findViewById(R.id.layout_load_more_linear);

        keepAppAdapter = new AdvertiseAdapter(this, new LoadListener() {
            @Override
            public void onLoadStart() {
                loadMoreLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_list_text_no_content).setVisibility(View.GONE);
            }

            @Override
            public void onLoadFinish() {
                loadMoreLayout.setVisibility(View.GONE);
                listView.onRefreshComplete();
                TextView tvNoData = ((TextView) findViewById(R.id.layout_list_text_no_content));
                // A count of zero after a load shows the no-apps message; if there are any rows,
                // the message is hidden.
                if (keepAppAdapter.getCount() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(R.string.advertise_alert_not_app_reopen);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            }
        });
        listView.setAdapter(keepAppAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Unlike the history screens, a pull here calls reload, while the first fill uses
                // loadNextPage.
                keepAppAdapter.reload();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                try {
                    // Taps are ignored while the adapter is empty, so no popup can open over the
                    // empty message.
                    if (keepAppAdapter.getCount() > 0) {
                        // skip the refresh header
                        position -= 1;
                        // This list has no header view, so position 1 is item 0. A tap on the
                        // footer divider gives a position one past the last item, and any
                        // exception from the lookup or the popup is caught and the tap ignored.
                        Advertise advertise = (Advertise) keepAppAdapter.getItem(position);
                        showKeepAppPopup(advertise);
                    }
                } catch (Exception ex) {
                }
            }
        });
        // The footer divider is added to the inner ListView after setAdapter has run, unlike the
        // history screens, which add theirs before it.
        listView.getRefreshableView().addFooterView(createFooterDivider());
        keepAppAdapter.loadNextPage();
    }

    @Override
    public void initViewEvents() {
    }

    @Override
    public String getLabel() {
        return "ActivityKeepApp";
    }

    private View createFooterDivider() {
        return getLayoutInflater().inflate(R.layout.layout_divider, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_list_img_menu:
                finish();
                break;
            default:
                break;
        }
    }

    private void showKeepAppPopup(final Advertise advertise) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            // Inflated with a null parent because the AlertDialog takes the view through setView
            // below.
            View dialogView = inflater.inflate(R.layout.layout_popup_keep, null);

            NetworkImageView networkImageView = (NetworkImageView) dialogView.findViewById(R.id.layout_popup_image);
            // The chained call depends on setCornerRadius returning the same NetworkImageView; the
            // advert's icon is then passed to setImageCircle.
            networkImageView.setCornerRadius(8).setImageCircle(advertise.getIcon());
            dialog.setView(dialogView);
            // The dialog is created before the buttons are wired so that the close handler can
            // capture dialogBox.
            final AlertDialog dialogBox = dialog.create();

            TextView tvName = (TextView) dialogView.findViewById(R.id.layout_popup_name);
            TextView tvMoney = (TextView) dialogView.findViewById(R.id.layout_popup_money);
            Button btnSetUp = (Button) dialogView.findViewById(R.id.layout_popup_set_up);
            Button btnClose = (Button) dialogView.findViewById(R.id.layout_popup_close);
            tvName.setText(advertise.getName());
            // The reward reads "+ ", then AppUtils.formatMoney applied to getPriceUser(), then "
            // C".
            tvMoney.setText("+ " + AppUtils.formatMoney(advertise.getPriceUser()) + " C");
            TextView textView = (TextView) dialogView.findViewById(R.id.layout_popup_question);
            textView.setText(Html.fromHtml(advertise.getKeepAppInfo()));
            btnSetUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a value of exactly 1 starts the timed report. Any other value leads to
                    // the confirm dialog, which opens the app without reporting.
                    if (advertise.getEnableKeepApp() == 1) {
                        try {
                            PackageManager manager = getPackageManager();
                            // getLaunchIntentForPackage returns null when the package has no
                            // launchable activity. startActivity then throws, the catch swallows
                            // the error, and the countdown never starts, so nothing is reported.
                            Intent intent = manager.getLaunchIntentForPackage(advertise.getIdApp());
                            startActivity(intent);

                            // Both arguments are 5000 ms, so the timer does no useful ticking, and
                            // onFinish sends the report about five seconds after the launch call.
                            CountDownTimer call = new AdvertiseCountdown(5000, 5000, advertise.getId());
                            call.start();
                        } catch (Exception ex) {
                        }
                    } else {
                        // This path only launches the app and never calls reportKeepAppOpened.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                try {
                                    PackageManager manager = getPackageManager();
                                    Intent intent = manager.getLaunchIntentForPackage(advertise.getIdApp());
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        };
                        DialogInterface.OnClickListener onClickListenerCancel = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        };

                        // The set-up popup stays open behind this confirm dialog, because neither
                        // button here dismisses dialogBox.
                        showConfirmDialog(ActivityKeepApp.this, getString(R.string.advertise_alert_received_bonus_reopen),
                                getString(R.string.advertise_popup_button_open_app), onClickListener, getString(R.string.popup_button_back), onClickListenerCancel);
                    }
                }
            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBox.dismiss();
                }
            });

            dialogBox.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds and shows a two-button AlertDialog. The message, labels and listeners all come from
     * the caller, and the dialog closes itself after either button is tapped.
     */
    public void showConfirmDialog(
            Activity context,
            String message,
            String buttonOk,
            DialogInterface.OnClickListener onClickOk,
            String buttonCancel,
            DialogInterface.OnClickListener onClickCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(buttonOk, onClickOk);
        builder.setNegativeButton(buttonCancel, onClickCancel);
        builder.show();
    }

    /**
     * A one-shot timer whose only job is to carry the advert id until onFinish.
     */
    private class AdvertiseCountdown extends CountDownTimer {
        private int advertiseId;

        public AdvertiseCountdown(long millisInFuture, long countDownInterval, int advertiseId) {
            super(millisInFuture, countDownInterval);
            this.advertiseId = advertiseId;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            reportKeepAppOpened(advertiseId);
        }
    }

    private void reportKeepAppOpened(int advertiseId) {
        // A new ServerApi is made for each report. Every callback body is empty, so the result of
        // the report, success or error, is ignored and never shown or retried.
        ServerApi api = new ServerApi();
        api.addDaykeepApp(AppState.userInfo.getFacebookId(), advertiseId, new ApiCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onError(String json) {

            }
        });
    }
}
