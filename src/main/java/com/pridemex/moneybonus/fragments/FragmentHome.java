/*
 * Home screen with a five-page ViewPager and a tab indicator. Each page is a prebuilt layout held
 * in pages, and selecting a tab sets the title text. The first time certain tabs are shown,
 * selection also starts that page's own load. A header shows the coin balance from
 * AppState.userInfo, updated through refreshCoin, and the menu area hands taps to the host's
 * toggle. Setup relies on BaseFragment's order: bindViews finds the views, then setupViews fills
 * tabTitles and attaches the adapter. AdColony is resumed and paused with the fragment when the
 * config enables it.
 */
package com.pridemex.moneybonus.fragments;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jirbo.adcolony.AdColony;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.layouts.LayoutAdvertise;
import com.pridemex.moneybonus.layouts.LayoutCardGacha;
import com.pridemex.moneybonus.layouts.LayoutDuaTopThanhTich;
import com.pridemex.moneybonus.layouts.LayoutEvent;
import com.pridemex.moneybonus.layouts.LayoutHistory;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.widget.pageindicator.IconPagerAdapter;
import com.pridemex.moneybonus.widget.pageindicator.TabPageIndicatorView;

import java.util.ArrayList;

public class FragmentHome extends BaseFragment implements View.OnClickListener {

    ViewPager pager;
    LinearLayout menuLayout;
    RelativeLayout admobLayout;
    TabPageIndicatorView pageIndicator;
    TextView coinText;

    /**
     * setupViews replaces this with five localized titles before the adapter is attached. The
     * adapter's getCount and getPageTitle both read this array.
     */
    private String[] tabTitles = new String[4];
    /**
     * Indexed by page position through getIconResId, so entry i must be the icon for page i of
     * pages.
     */
    private final int[] activeIcons = {
            R.drawable.ic_viechay_active, R.drawable.ic_sukien_active, R.drawable.ic_nhanthuong_active, R.drawable.ic_lichsu_active, R.drawable.ic_garnenor_active
    };

    private final int[] inactiveIcons = {
            R.drawable.ic_viechay_inactive, R.drawable.ic_sukien_inactive, R.drawable.ic_nhanthuong_inactive, R.drawable.ic_lichsu_unactive, R.drawable.ic_garnenor_unactive};




    private int currentPage = -1;
    private int previousPage = -1;

    /**
     * Hands out the same five layout instances for the adapter's lifetime. A page's layout is
     * added to the pager on instantiate and removed on destroy, so whatever a page holds survives
     * swiping away and back.
     */
    private class HomePagerAdapter extends PagerAdapter implements IconPagerAdapter {

        public HomePagerAdapter(ActivityMain mainActivity) {

            // The same instance is page 2, so refreshCoin and page selection reach the shown page.
            cardGacha = new LayoutCardGacha(activity);

            pages = new ArrayList<LinearLayout>();
            pages.add(new LayoutAdvertise(activity));
            pages.add(new LayoutEvent(activity));
            pages.add(cardGacha);
            pages.add(new LayoutHistory(activity));
            pages.add(new LayoutDuaTopThanhTich(activity));
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((LinearLayout) view);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            // The layout itself is returned as the page key, which isViewFromObject then matches
            // by identity.
            LinearLayout layout = pages.get(position);
            ((ViewPager) collection).addView(layout);
            return layout;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no pager state, so restoreState has nothing to read back.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(pages.get(position));
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the title array.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getIconResId(int position) {
            return activeIcons[position];
        }

        @Override
        public int getCount() {
            // The page count follows tabTitles, which setupViews sets to five entries, matching
            // the five layouts in pages.
            return tabTitles.length;
        }
    }

    LayoutCardGacha cardGacha;
    private ArrayList<LinearLayout> pages;

    /**
     * True until a tab is first opened, then false so its load runs only once.
     */
    private boolean eventToLoad = true;
    /**
     * The same once-only rule applies to the card page, the top-earn page and the history page, at
     * positions 2, 4 and 3.
     */
    private boolean cardGachaToLoad = true;
    private boolean topEarnToLoad = true;
    private boolean historyToLoad = true;

    private TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void bindViews(View view) {
        admobLayout = view.findViewById(R.id.fragment_home_rl_Admob);
        pager = view.findViewById(R.id.message_view_pager);
        pageIndicator = view.findViewById(R.id.message_view_indicator);
        menuLayout = view.findViewById(R.id.fragment_home_ll_menu);
        coinText = view.findViewById(R.id.tvXu);
        // The balance text is the formatted money followed by the localized coin suffix.
        // refreshCoin rebuilds the same format.
        coinText.setText(AppUtils.formatMoney(AppState.userInfo.getMoneyCurrent()) + " " + getActivity().getString(R.string.txt_c));
        titleText = view.findViewById(R.id.fragment_home_tv_title_text);
        // The title starts as the first tab's label, because page 0 is the one shown first.
        titleText.setText(activity.getString(R.string.tab_label_viec_hay));
    }

    @Override
    public void loadData() {

    }

    /**
     * Nothing here watches AppState.userInfo, so the card page and the header show a new balance
     * only after this runs.
     */
    public void refreshCoin()
    {
        cardGacha.setMoney();
        // Balances of eight digits or more, for example 10,000,000, switch the text to size 13.
        // Nothing here sets the size back.
        if(AppState.userInfo.getMoneyCurrent() > 9999999)
            coinText.setTextSize(13);

        coinText.setText(AppUtils.formatMoney(AppState.userInfo.getMoneyCurrent()) + " " + getActivity().getString(R.string.txt_c));
    }

    @Override
    public void setupViews() {
        // One title per page, in the same order as pages; onPageSelected also reads these by
        // position.
        tabTitles = new String[] { activity.getString(R.string.tab_label_viec_hay), activity.getString(R.string.tab_label_su_kien), activity.getString(R.string.tab_label_nhan_thuong), activity.getString(R.string.tab_label_lichsu), activity.getString(R.string.tab_label_one_play)};

        // Attached only after tabTitles is filled, since getCount reads its length.
        pager.setAdapter(new HomePagerAdapter(activity));
        pageIndicator.setViewPager(pager);
        pageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Runs on every tab change, so AppState.mainActivity points at this host
                // afterwards. FragmentMenu's user dialog calls through that field.
                AppState.mainActivity = activity;

                titleText.setText(tabTitles[position]);
                // The card page is fetched before the switch because positions 0 and 4 both act on
                // it.
                LayoutCardGacha gacha = (LayoutCardGacha) pages.get(2);
                switch (position)
                {
                    case 0:
                        // Moving to page 0 or 4 while the card page is spinning calls
                        // setEnabledButton on it. Positions 1, 2 and 3 leave it alone.
                        if (gacha.spinning)
                        {
                            gacha.setEnabledButton();
                        }
                        break;
                    case 1:
                        // The flag is cleared before the refresh, so later visits skip it. For
                        // example, visiting tabs 1, 2, 1 loads events only once.
                        if(eventToLoad)
                        {
                            eventToLoad = false;
                            LayoutEvent layoutEvent = (LayoutEvent) pages.get(1);
                            layoutEvent.refreshIfOptimal();
                        }
                        break;
                    case 2:
                        if(cardGachaToLoad) {
                            cardGachaToLoad = false;
                            // loadCardsOnce runs on the first visit to position 2 only;
                            // refreshCoin can still update the page's money before that.
                            gacha.loadCardsOnce();
                        }
                        break;
                    case 3:
                        if(historyToLoad) {
                            historyToLoad = false;
                            LayoutHistory layoutHistory = (LayoutHistory) pages.get(3);
                            layoutHistory.refreshIfOptimal();
                        }
                        break;
                    case 4:
                        if(topEarnToLoad) {
                            topEarnToLoad = false;
                            LayoutDuaTopThanhTich layoutDuaTopThanhTich = (LayoutDuaTopThanhTich) pages.get(4);
                            layoutDuaTopThanhTich.onFirstShow();
                        }
                        if (gacha.spinning)
                        {
                            gacha.setEnabledButton();
                        }
                        break;
                        default:
                            break;
                }
            }
        });

        // A tap on the menu area is forwarded to the host's toggle.
        menuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.toggle();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // AdColony is resumed here, and paused in onPause, only when the config's adcolonyvideo
        // value equals 1.
        if (AppState.config.getAdcolonyvideo() == 1) {
            AdColony.resume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppState.config.getAdcolonyvideo() == 1) {
            AdColony.pause();
        }
    }

}
