/*
 * Shows a pull-to-refresh list of one user's earning history, loaded through HistoryEarnAdapter.
 * The title and the user id can come from the launching intent; if not, they fall back to a string
 * resource and the signed-in user's id. The adapter reports the start and end of each load through
 * a LoadListener, which toggles the loading row, ends the pull animation and shows an empty
 * message when there are no rows. Tapping a row opens its HTML content in an InfoDialog.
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
import com.pridemex.moneybonus.adapter.HistoryEarnAdapter;
import com.pridemex.moneybonus.adapter.LoadListener;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.dialog.InfoDialog;
import com.pridemex.moneybonus.objects.HistoryEarn;

public class ActivityHistoryEarn extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned once in initData. The load listener and the click handler read this field, not a
     * local, because the adapter is created in the same expression that builds the listener.
     */
    private HistoryEarnAdapter historyEarnAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        final TextView tvTitle = (TextView) findViewById(R.id.layout_list_tv_title_text);
        String title = getIntent().getStringExtra("NAME");
        // A missing or one-character NAME extra falls back to the default title. For example, "A"
        // is replaced but "Ab" is kept.
        if (title == null || title.length() < 2) {
            title = getString(R.string.menu_1_action_history);
        }
        tvTitle.setText(title);

        String facebookId = getIntent().getStringExtra("FACEBOOKID");
        // An id shorter than six characters, such as "12345", counts as absent and is replaced by
        // the current user's id. Without the extra, the screen shows the user's own history.
        if (facebookId == null || facebookId.length() < 6) {
            facebookId = AppState.userInfo.getFacebookId();
        }

        findViewById(R.id.layout_list_img_menu).setOnClickListener(this);
        final PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.layout_list_lv_list);
        final LinearLayout loadMoreLayout = (LinearLayout) findViewById(R.id.layout_load_more_linear);
        historyEarnAdapter = new HistoryEarnAdapter(this, facebookId, new LoadListener() {
            @Override
            public void onLoadStart() {
                loadMoreLayout.setVisibility(View.VISIBLE);
                // Hiding the empty message when a load starts keeps an earlier empty state from
                // showing while the load runs.
                findViewById(R.id.layout_list_text_no_content).setVisibility(View.GONE);
            }

            @Override
            public void onLoadFinish() {
                loadMoreLayout.setVisibility(View.GONE);
                // Ends the pull animation whether the load came from a pull or from the first
                // loadMore call in initData.
                listView.onRefreshComplete();
                TextView tvNoData = ((TextView) findViewById(R.id.layout_list_text_no_content));
                // Whether the empty message shows depends only on the adapter's count after the
                // load, not on what this one load returned.
                if (historyEarnAdapter.getCount() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(R.string.historyaction_alert_empty);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            }
        });
        // Header and footer go on the inner ListView, before its adapter (older Android allows no
        // header after it). The offset of 2 in the click handler depends on the header.
        ListView actualListView = listView.getRefreshableView();
        actualListView.addHeaderView(createHeaderView());
        actualListView.addFooterView(createFooterDivider());
        listView.setAdapter(historyEarnAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull calls loadMore, the same call as the first load, and does not call a
                // reload.
                historyEarnAdapter.loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // skip the refresh header and the list header
                position -= 2;
                // Position 0 is the pull-to-refresh header and 1 is the header view, so position 2
                // is adapter item 0. Taps on either header or on the footer divider are ignored.
                if (position >= 0 && position < historyEarnAdapter.getCount()) {
                    final HistoryEarn historyEarn = (HistoryEarn) historyEarnAdapter.getItem(position);
                    InfoDialog dialog = new InfoDialog(ActivityHistoryEarn.this)
                            .setContentHtml(historyEarn.getContent());
                    dialog.show();
                }
            }
        });

        // Starts the first load only after the listener, headers and adapter are in place; results
        // arrive through the LoadListener above.
        historyEarnAdapter.loadMore();
    }

    @Override
    public void initViewEvents() {
    }

    @Override
    public String getLabel() {
        return "ActivityHistoryEarn";
    }

    private View createFooterDivider() {
        // Inflated with no parent, so the ListView supplies the layout parameters when it adds the
        // divider as a footer.
        return getLayoutInflater().inflate(R.layout.layout_divider, null);
    }

    private View createHeaderView() {
        return getLayoutInflater().inflate(R.layout.item_history_earn_top, null);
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
