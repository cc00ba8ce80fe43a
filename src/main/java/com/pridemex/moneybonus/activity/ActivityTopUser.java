package com.pridemex.moneybonus.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.adapter.LoadListener;
import com.pridemex.moneybonus.adapter.TopUserAdapter;

/**
 * List of the top earners, loaded once when the screen opens.
 */
public class ActivityTopUser extends BaseActivity {
    private ListView listView;
    private View progress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_top_user;
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.activity_top_user_tv_title_text);
        title.setText(R.string.menu_2_top_earn);
        listView = (ListView) findViewById(R.id.activity_top_user_lv_list);
        progress = findViewById(R.id.activity_top_user_progress);
    }

    @Override
    public void initViewEvents() {
    }

    /**
     * initView must already have run, since these listeners use progress and listView.
     */
    @Override
    public void initData() {
        // The progress view is visible while the adapter loads and hidden when loading finishes.
        TopUserAdapter adapter = new TopUserAdapter(this, new LoadListener() {
            @Override
            public void onLoadStart() {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFinish() {
                progress.setVisibility(View.GONE);
            }
        });
        listView.setAdapter(adapter);
        // Loading starts after the adapter is attached, so rows show as soon as they arrive.
        adapter.loadTopUsers();
    }

    @Override
    public String getLabel() {
        return "ActivityTopUser";
    }
}
