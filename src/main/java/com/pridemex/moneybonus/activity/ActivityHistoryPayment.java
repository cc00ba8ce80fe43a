/*
 * Shows a pull-to-refresh list of the signed-in user's payment history, loaded through
 * HistoryPaymentAdapter. A LoadListener given to the adapter shows the loading row while a load
 * runs. When the load ends, it stops the pull animation and shows an empty message if there are no
 * rows. Tapping a row opens a web-view dialog with a guide text followed by that payment's
 * content.
 */
package com.pridemex.moneybonus.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.adapter.HistoryPaymentAdapter;
import com.pridemex.moneybonus.adapter.LoadListener;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.objects.HistoryPayment;
import com.pridemex.moneybonus.util.DialogUtils;

public class ActivityHistoryPayment extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned once in initData. The load listener and the click handler read this field because
     * they run only after the adapter has been created.
     */
    private HistoryPaymentAdapter historyPaymentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.layout_list_tv_title_text)).setText(getString(R.string.menu_0_card_history));
        findViewById(R.id.layout_list_img_menu).setOnClickListener(this);

        final PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.layout_list_lv_list);
        final LinearLayout loadMoreLayout = (LinearLayout) findViewById(R.id.layout_load_more_linear);
        // Unlike the earning history screen, the user id here always comes from AppState and never
        // from intent extras.
        historyPaymentAdapter = new HistoryPaymentAdapter(this, AppState.userInfo.getFacebookId(), new LoadListener() {
            @Override
            public void onLoadStart() {
                loadMoreLayout.setVisibility(View.VISIBLE);
                // Hiding the empty message when a load starts keeps an earlier empty state from
                // showing while rows load.
                findViewById(R.id.layout_list_text_no_content).setVisibility(View.GONE);
            }

            @Override
            public void onLoadFinish() {
                loadMoreLayout.setVisibility(View.GONE);
                listView.onRefreshComplete();
                TextView tvNoData = ((TextView) findViewById(R.id.layout_list_text_no_content));
                // A count of zero after a load shows the payment-specific empty message; if there
                // are any rows, the message is hidden.
                if (historyPaymentAdapter.getCount() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(R.string.historypayment_alert_empty);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            }
        });
        ListView actualListView = listView.getRefreshableView();
        // The header added here, before the adapter (older Android allows no header after it), is
        // why the click handler subtracts 2; removing it would shift every tap by one row.
        actualListView.addHeaderView(createHeaderView());
        actualListView.addFooterView(createFooterDivider());
        listView.setAdapter(historyPaymentAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull calls loadMore, the same call as the first load, and does not call a
                // reload.
                historyPaymentAdapter.loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // skip the refresh header and the list header
                position -= 2;
                // Position 0 is the refresh header and 1 is the list header, so position 2 is
                // adapter item 0; the footer divider comes after the last item.
                if (position >= 0 && position < historyPaymentAdapter.getCount()) {
                    final HistoryPayment historyPayment = (HistoryPayment) historyPaymentAdapter.getItem(position);
                    // The dialog body is the guide_copy_card string followed directly by the
                    // payment content, with no separator. The title is empty and the OK listener
                    // adds no action of its own.
                    DialogUtils.showWebViewDialog(ActivityHistoryPayment.this, "", getString(R.string.guide_copy_card) + historyPayment.getPaymentContent(), "OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        });

        // Starts the first load after the headers, adapter and listeners are in place; the results
        // come back through the LoadListener.
        historyPaymentAdapter.loadMore();
    }

    @Override
    public void initViewEvents() {
    }

    @Override
    public String getLabel() {
        return "ActivityHistoryPayment";
    }

    private View createFooterDivider() {
        return getLayoutInflater().inflate(R.layout.layout_divider, null);
    }

    private View createHeaderView() {
        // The header row is inflated with no parent and sits at list position 1, just after the
        // pull-to-refresh header.
        return getLayoutInflater().inflate(R.layout.item_history_money_top, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the menu button is registered with this listener, and tapping it closes the
            // screen.
            case R.id.layout_list_img_menu:
                finish();
                break;
            default:
                break;
        }
    }
}
