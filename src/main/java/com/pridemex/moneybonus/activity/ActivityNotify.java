package com.pridemex.moneybonus.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.adapter.LoadListener;
import com.pridemex.moneybonus.adapter.NotifyAdapter;
import com.pridemex.moneybonus.dialog.InfoDialog;
import com.pridemex.moneybonus.objects.Notify;

/**
 * Notification list with pull-to-refresh and load-more. Tapping an item shows its content in a
 * dialog.
 */
public class ActivityNotify extends BaseActivity implements View.OnClickListener {
    private NotifyAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        TextView title = (TextView) findViewById(R.id.layout_list_tv_title_text);
        title.setText(R.string.title_notify);

        ImageView back = (ImageView) findViewById(R.id.layout_list_img_menu);
        back.setOnClickListener(this);


        final PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.layout_list_lv_list);

        final LinearLayout loadMoreLayout = (LinearLayout) findViewById(R.id.layout_load_more_linear);

        // onLoadStart shows the loading footer and hides the empty text. onLoadFinish ends the
        // refresh spinner and shows the empty message only when the adapter has no items.
        adapter = new NotifyAdapter(this, new LoadListener() {
            @Override
            public void onLoadStart() {
                loadMoreLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_list_text_no_content).setVisibility(View.GONE);
            }

            @Override
            public void onLoadFinish() {
                listView.onRefreshComplete();
                loadMoreLayout.setVisibility(View.GONE);
                TextView tvNoData = (TextView) findViewById(R.id.layout_list_text_no_content);
                if (adapter.getCount() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(R.string.notify_alert_notify_empty);
                } else
                    tvNoData.setVisibility(View.GONE);
            }
        });
        // Headers and footers go on the inner ListView, before its adapter (older Android allows
        // no header after it). These dividers are what make the offset of two below necessary.
        ListView listViewRefreshable = listView.getRefreshableView();
        listViewRefreshable.addHeaderView(createDividerView());
        listViewRefreshable.addFooterView(createDividerView());
        listView.setAdapter(adapter);
        // Pulling the list loads the next page rather than reloading from the start.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts two header rows: the pull-to-refresh header and the
                // divider added below. Clicks on those rows give negative values and are ignored.
                position -= 2;
                if (position >= 0) {
                    Notify notify = (Notify) adapter.getItem(position);
                    new InfoDialog(ActivityNotify.this).setContent(notify.getContent()).show();
                }
            }
        });

        // Starts the first load once the listeners and headers are in place.
        adapter.refresh();
    }

    @Override
    public void initViewEvents() {

    }

    @Override
    public String getLabel() {
        return "ActivityNotify";
    }

    private View createDividerView() {
        return this.getLayoutInflater().inflate(R.layout.layout_divider, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_list_img_menu:
                finish();
                break;
        }
    }
}
