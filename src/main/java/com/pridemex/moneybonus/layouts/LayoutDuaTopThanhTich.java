/*
 * Builds a two-tab screen: one tab shows ranking events and challenges, the other shows missions,
 * and each tab press swaps its panel into one shared content container. Data comes from
 * GarneNorApi over the application's shared Volley queue. The event payload is decrypted, parsed
 * with Gson, and copied into lists that the adapters were built over; those lists are refilled in
 * place. Flags in AppState.config decide whether the tab bar, the banner and each panel are shown.
 * The constructor builds the views without fetching, onFirstShow starts the first event load, and
 * pull-to-refresh reloads either panel.
 */
package com.pridemex.moneybonus.layouts;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.library.entity.AndroidApplication;
import com.library.utl.DESedeCrypto;
import com.library.utl.JsonConvert;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garnenor.sdk.GarneNorApi;
import com.garnenor.sdk.objects.Achievements;
import com.garnenor.sdk.objects.Challenges;
import com.garnenor.sdk.objects.DuaTopGarneNor;
import com.garnenor.sdk.objects.EventGarneNor;
import com.garnenor.sdk.objects.ListChallenge;
import com.garnenor.sdk.objects.QA;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.adapter.AchievementsAdapter;
import com.pridemex.moneybonus.adapter.BannerPagerAdapter;
import com.pridemex.moneybonus.adapter.EventListAdapter;
import com.pridemex.moneybonus.adapter.QaAdapter;
import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.objects.AdmobInfo;
import com.pridemex.moneybonus.objects.Card;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.util.DialogUtils;
import com.pridemex.moneybonus.util.NestedListView;
import com.pridemex.moneybonus.widget.NetworkImageView;
import com.pridemex.moneybonus.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are inflated with a null parent, so their layout parameters come from the later addView
 * calls; the lint warning about this is suppressed here.
 */
@SuppressLint("InflateParams")
public class LayoutDuaTopThanhTich extends LinearLayout {
    /**
     * Tab indicator views; each is given a fixed drawable once in setupViews and never changed.
     */
    View duaTopView, thanhTichView;
    private LinearLayout rootView;
    private LinearLayout contentContainer;
    /**
     * Outer ranking panel holding the pull-to-refresh scroll view; getDuaTop puts it into
     * contentContainer whenever events are enabled.
     */
    private LinearLayout duaTopAccContainer;
    /**
     * Holder inside duaTopAccContainer that receives the inner event layout built by
     * getDataDuaTop.
     */
    private LinearLayout duaTopAccList;
    private LinearLayout achievementsContainer;
    private AchievementsAdapter achievementsAdapter;
    private PullToRefreshListView achievementsListView;
    private TextView emptyAchievementsText;
    private PullToRefreshScrollView duaTopScrollView;
    private ArrayList<Card> cards = new ArrayList<Card>();
    /**
     * Backing list for achievementsAdapter. It is cleared and refilled, never reassigned, so it
     * stays the same object that was passed to the adapter.
     */
    private ArrayList<Achievements> achievements = new ArrayList<Achievements>();
    private NestedListView currentListView;
    private NestedListView comeUpListView;
    private NestedListView endedListView;
    private LinearLayout currentLayout;
    private LinearLayout comeUpLayout;
    private LinearLayout endedLayout;
    private EventListAdapter currentAdapter;
    private EventListAdapter comeUpAdapter;
    private EventListAdapter endedAdapter;
    /**
     * The event lists are passed to their adapters once in getDataDuaTop, and getData only clears
     * and refills them, so each adapter keeps reading the same list objects.
     */
    private List<EventGarneNor> currentList = new ArrayList<EventGarneNor>();
    private List<EventGarneNor> comeUpList = new ArrayList<EventGarneNor>();
    private List<EventGarneNor> endedList = new ArrayList<EventGarneNor>();
    private List<Challenges> challenges = new ArrayList<Challenges>();
    private LinearLayout challengeListLayout;
    ViewPager pager;
    LinearLayout dotContainer;
    /**
     * Number of page dots; it must match the length of dots, because the page-change listener
     * loops up to dotCount and indexes dots by page position.
     */
    int dotCount = 0;
    private List<EventGarneNor> hotList = new ArrayList<EventGarneNor>();
    ImageView[] dots;
    BannerPagerAdapter hotAdapter;
    AdView adView;
    RelativeLayout adContainer;
    LinearLayout tabLayout;
    private LinearLayout hotLayout;
    private LinearLayout challengeLayout;

    /**
     * Owning activity, used for dialogs, adapters and launching other apps; the view itself is
     * built on the application context.
     */
    private ActivityMain activity;
    /**
     * Assigned only after setupViews returns. createChallengeView reads it, but that method runs
     * only from getData's response callback, which starts no earlier than onFirstShow or a
     * refresh.
     */
    DisplayImageOptions imageOptions;

    public LayoutDuaTopThanhTich(ActivityMain activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
        setupViews();
        imageOptions = AppState.imageOptions(R.drawable.default_card);
    }

    /**
     * The steps run in order: inflate the root and attach it, set up the banner and tab bar, wire
     * both tab buttons, build the ranking panel and its inner event layout, then show the ranking
     * panel. getDuaTop needs duaTopScrollView and duaTopAccContainer, so it must come last.
     */
    private void setupViews() {
        // Publishes this activity through shared AppState so other code can reach it.
        AppState.mainActivity = activity;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#ffffff"));
        rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_duatop_thanhtich, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
        adContainer = (RelativeLayout) rootView
                .findViewById(R.id.fragment_home_rl_Admob);
        loadBannerAd();

        tabLayout = (LinearLayout) rootView.findViewById(R.id.linTabDuaTop);

        // Only a flag value of 1 shows the tab bar; any other value hides it and the ranking panel
        // stays as the only content.
        if (AppState.config.getOnoffmissionplaytab() == 1)
            tabLayout.setVisibility(View.VISIBLE);
        else
            tabLayout.setVisibility(View.GONE);
        contentContainer = (LinearLayout) rootView
                .findViewById(R.id.layout_thanhtich_duatop);
        final LinearLayout btnDuaTop = (LinearLayout) rootView.findViewById(R.id.btnDuaTop);
        final LinearLayout btnThanhTich = (LinearLayout) rootView.findViewById(R.id.btnThanhTich);
        duaTopView = rootView.findViewById(R.id.viewDuaTop);
        duaTopView.setBackgroundDrawable(getResources().getDrawable(R.drawable.sg_ranking));
        thanhTichView = rootView.findViewById(R.id.viewThanhTich);
        thanhTichView.setBackgroundDrawable(getResources().getDrawable(R.drawable.sg_mission));
        // Each tab press rebuilds or re-attaches its panel, then marks the pressed button with the
        // active background and the other with the inactive one.
        btnDuaTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDuaTop();
                btnDuaTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_phanthuong));
                btnThanhTich.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_gacha));
            }
        });
        btnThanhTich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getThanhTich();
                btnThanhTich.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_phanthuong));
                btnDuaTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_gacha));
            }
        });
        duaTopAccContainer = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.garnenor_layout_duatop_acc, null);
        duaTopScrollView = (PullToRefreshScrollView) duaTopAccContainer.findViewById(R.id.srcDuaTop);
        // Pulling down the ranking panel reloads every event list through getData.
        duaTopScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }
        });
        duaTopAccList = (LinearLayout) duaTopAccContainer.findViewById(R.id.linDuaTopAcc);
        // Builds the inner event layout now, while all lists are still empty, so every section
        // starts hidden until getData fills it.
        getDataDuaTop();

        getDuaTop();
    }

    /**
     * Shows a banner only when the ad info allows banners and the in-play banner flag is 1. Any
     * exception raised while reading config or building the ad is caught, so the screen is built
     * without a banner.
     */
    private void loadBannerAd() {
        try {
            AdmobInfo mobAd = AppState.config.getAdmobInfo();
            if (mobAd.canShowBanner() && AppState.config.getIsshowbannerinplay() == 1) {
                Log.d("Home", "Loading Ads");
                // A container that already holds a child is treated as already showing an ad, so
                // no second request is made.
                if (adContainer.getChildCount() > 0)
                    return;
                // Create an ad.
                adView = new AdView(activity);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(mobAd.getBannerTop());
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.d("Home", "Loaded Ads");
                        // onAdLoaded can fire again when the ad refreshes; the adLoaded flag makes
                        // sure the view is added to the container only the first time.
                        if (!adLoaded) {
                            adLoaded = true;
                            adView.setVisibility(View.VISIBLE);
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        }
                    }
                });
                // Start loading the ad in the background.
                adView.loadAd(adRequest);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Set by the first onAdLoaded callback and never cleared.
     */
    boolean adLoaded = false;

    /**
     * Inflates a new missions panel each time the tab is pressed. A config value of 0 shows a
     * fixed message in place of the list. Otherwise a new adapter is attached over the shared
     * achievements list, and the list is fetched only while it is still empty, so switching tabs
     * later reuses the loaded data until the user pulls to refresh.
     */
    private void getThanhTich() {
        achievementsContainer = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.garnenor_layout_thanhtich, null);
        emptyAchievementsText = (TextView) achievementsContainer.findViewById(R.id.tvUnAchievements);
        achievementsListView = (PullToRefreshListView) achievementsContainer.findViewById(R.id.lvAchievements);
        if (AppState.config.getShowmissionplay() == 0) {
            emptyAchievementsText.setVisibility(View.VISIBLE);
            achievementsListView.setVisibility(View.GONE);
            emptyAchievementsText.setText("Tạm thời chưa có NHIỆM VỤ nào!");
        } else {
            emptyAchievementsText.setVisibility(View.GONE);
            achievementsListView.setVisibility(View.VISIBLE);
            achievementsAdapter = new AchievementsAdapter(activity, achievements);
            achievementsListView.setAdapter(achievementsAdapter);
            if (achievements.size() == 0)
                getDataAchievements();

            achievementsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    getDataAchievements();
                }
            });
        }
        contentContainer.removeAllViews();
        contentContainer.addView(achievementsContainer);
    }

    /**
     * Shows a progress dialog, fetches the question list, and opens showQaDialog with the parsed
     * entries. The dialog is dismissed on both success and network error. If parsing fails, the
     * exception is printed and no dialog opens.
     */
    private void getQA() {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Đang tải dữ liệu");
        progressDialog.show();
        GarneNorApi api = new GarneNorApi();
        api.getQuestions(getRequestQueue(), activity, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                try {
                    List<QA> qaList = JsonConvert.DeserializeArray(QA.class, response);
                    showQaDialog(qaList);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Opens a title-less dialog listing the questions. ColorDrawable(0) is fully transparent ARGB,
     * so only the layout's own background shows. The dialog closes from the close icon or, since
     * it is cancelable, from the back key.
     */
    private void showQaDialog(final List<QA> qaList) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.garnenor_dialog_qa);
        final ListView lvQa = (ListView) dialog.findViewById(R.id.lvQA);
        lvQa.setAdapter(new QaAdapter(activity, qaList));
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The config is checked again here because the pull-to-refresh listener can call this
     * directly. The progress dialog is cancelable, and it is dismissed and the refresh indicator
     * stopped on every path, including after a parse failure, since those calls follow the catch
     * block.
     */
    private void getDataAchievements() {
        if (AppState.config.getShowmissionplay() != 0) {
            final TransparentProgressDialog pdialog = new TransparentProgressDialog(activity);
            pdialog.setMessage(getContext().getString(
                    R.string.progressDialog_message_loading));
            pdialog.setCancelable(true);
            pdialog.show();
            GarneNorApi api = new GarneNorApi();
            api.getRewards(getRequestQueue(), activity, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {
                        ArrayList<Achievements> list = JsonConvert.DeserializeArray(Achievements.class, response);
                        // Clears and refills the shared list instead of replacing it, so
                        // notifyDataSetChanged acts on the list the adapter was built with.
                        achievements.clear();
                        achievements.addAll(list);
                        achievementsAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    pdialog.dismiss();
                    achievementsListView.onRefreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pdialog.dismiss();
                    achievementsListView.onRefreshComplete();
                }
            });

        }

    }

    /**
     * A showeventplay value of 0 replaces the content with a fixed message and stops any pull
     * indicator. Otherwise the ranking panel is attached. After onFirstShow has run, the lists are
     * fetched if all four are empty; otherwise only the page dots are rebuilt. The challenges list
     * is not part of that emptiness check.
     */
    private void getDuaTop() {
        if (AppState.config.getShoweventplay() == 0) {
            duaTopScrollView.onRefreshComplete();
            TextView textView = new TextView(activity);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(layoutParams);
            textView.setPadding(10, 160, 10, 10);
            textView.setTextColor(activity.getResources().getColor(R.color.text_black_color));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextSize(16);
            textView.setText("Tạm thời chưa có sự kiện ĐUA TOP nào!");
            contentContainer.removeAllViews();
            contentContainer.addView(textView);
        } else {
            if (!firstLoad) {
                if (currentList.size() == 0 && comeUpList.size() == 0 && endedList.size() == 0 && hotList.size() == 0) {
                    getData();
                } else {
                    dotContainer.removeAllViews();
                    // The dot count comes from the pager adapter, not from hotList. For example,
                    // an adapter count of 3 gives three dots, with dot 0 active and dots 1 and 2
                    // inactive.
                    dotCount = pager.getAdapter().getCount();
                    dots = new ImageView[dotCount];
                    for (int i = 0; i < dotCount; i++) {
                        dots[i] = new ImageView(activity);
                        dots[i].setPadding(5, 0, 5, 0);
                        if (i == 0)
                            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.slide_dot_ac));
                        else
                            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.slide_dot_visible));
                        dotContainer.addView(dots[i]);
                    }
                }
            }
            contentContainer.removeAllViews();
            contentContainer.addView(duaTopAccContainer);
        }
    }

    /**
     * Stays true from construction until onFirstShow, and while it is true getDuaTop neither
     * fetches data nor rebuilds the dots.
     */
    boolean firstLoad = true;

    /**
     * Starts the first event load exactly once; later calls do nothing because the flag is already
     * cleared.
     */
    public void onFirstShow() {
        if (firstLoad) {
            firstLoad = false;
            getData();
        }
    }

    /**
     * The local duaTopAccContainer is a separate inner layout from the field of the same name; it
     * is placed inside duaTopAccList, which lives in the field's container. The view and layout
     * fields found here are the ones getData later updates.
     */
    private void getDataDuaTop() {
        LinearLayout duaTopAccContainer = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.garnenor_layout_duatop, null);
        comeUpListView = (NestedListView) duaTopAccContainer.findViewById(R.id.lvComeUp);
        currentListView = (NestedListView) duaTopAccContainer.findViewById(R.id.lvCurrent);
        endedListView = (NestedListView) duaTopAccContainer.findViewById(R.id.lvEnded);
        pager = (ViewPager) duaTopAccContainer.findViewById(R.id.pager);

        currentLayout = (LinearLayout) duaTopAccContainer.findViewById(R.id.linCurrent);
        comeUpLayout = (LinearLayout) duaTopAccContainer.findViewById(R.id.linComeUp);
        endedLayout = (LinearLayout) duaTopAccContainer.findViewById(R.id.linEnded);
        hotLayout = (LinearLayout) duaTopAccContainer.findViewById(R.id.linHot);
        challengeLayout = (LinearLayout) duaTopAccContainer.findViewById(R.id.linThachDau);
        challengeListLayout = (LinearLayout) duaTopAccContainer.findViewById(R.id.linThachDauList);
        dotContainer = (LinearLayout) duaTopAccContainer.findViewById(R.id.image_count);
        // Each section is shown only when its list has entries; getData repeats the same checks
        // after every load.
        if (currentList.size() > 0)
            currentLayout.setVisibility(View.VISIBLE);
        else
            currentLayout.setVisibility(View.GONE);
        if (comeUpList.size() > 0)
            comeUpLayout.setVisibility(View.VISIBLE);
        else
            comeUpLayout.setVisibility(View.GONE);
        if (endedList.size() > 0)
            endedLayout.setVisibility(View.VISIBLE);
        else
            endedLayout.setVisibility(View.GONE);
        if (hotList.size() > 0)
            hotLayout.setVisibility(View.VISIBLE);
        else
            hotLayout.setVisibility(View.GONE);
        if (challenges.size() > 0)
            challengeLayout.setVisibility(View.VISIBLE);
        else
            challengeLayout.setVisibility(View.GONE);
        // The third argument is passed to each EventListAdapter unchanged: 1 for current, 2 for
        // coming-up and 3 for ended events.
        currentAdapter = new EventListAdapter(activity, currentList, 1);
        currentListView.setAdapter(currentAdapter);

        comeUpAdapter = new EventListAdapter(activity, comeUpList, 2);
        comeUpListView.setAdapter(comeUpAdapter);

        endedAdapter = new EventListAdapter(activity, endedList, 3);
        endedListView.setAdapter(endedAdapter);

        hotAdapter = new BannerPagerAdapter(activity, hotList);
        pager.setAdapter(hotAdapter);
        // On each page change, every dot is reset to inactive and the dot at the new position is
        // marked active. dots must already hold at least position + 1 entries, which getData and
        // getDuaTop provide by sizing it from the pager adapter.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotCount; i++) {
                    dots[i].setImageDrawable(getResources().getDrawable(
                            R.drawable.slide_dot_visible));
                }
                dots[position].setImageDrawable(getResources().getDrawable(
                        R.drawable.slide_dot_ac));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Clears the holder first so that calling this again cannot stack two inner layouts.
        duaTopAccList.removeAllViews();
        duaTopAccList.addView(duaTopAccContainer);
    }

    /**
     * Runs only when showeventplay is 1, behind a progress dialog that cannot be cancelled. The
     * response's "data" string is DESede-decrypted with the SDK's key and IV, then parsed into one
     * DuaTopGarneNor. The current, coming-up, ended and hot lists, the dots and the challenge
     * views are then refreshed in that order. An exception partway through leaves earlier sections
     * updated and later ones as they were.
     */
    private void getData() {
        if (AppState.config.getShoweventplay() == 1) {

            final TransparentProgressDialog pdialog = new TransparentProgressDialog(activity);
            pdialog.setMessage(getContext().getString(
                    R.string.progressDialog_message_loading));
            pdialog.setCancelable(false);
            pdialog.show();
            GarneNorApi api = new GarneNorApi();
            api.getEventList(getRequestQueue(), activity, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String data = response.getString("data");
                        DESedeCrypto des = new DESedeCrypto();
                        String decryptedData = des.decryptText(data, GarneNorApi.encryptionKey, GarneNorApi.encryptionIv);
                        Gson gson = new GsonBuilder().create();
                        DuaTopGarneNor dt = gson.fromJson(decryptedData, DuaTopGarneNor.class);

                        currentList.clear();
                        currentList.addAll(dt.getListCurrent());
                        // Each adapter is notified right after its list changes, and the section's
                        // visibility is then set from the new size.
                        currentAdapter.notifyDataSetChanged();
                        if (currentList.size() > 0)
                            currentLayout.setVisibility(View.VISIBLE);
                        else
                            currentLayout.setVisibility(View.GONE);

                        comeUpList.clear();
                        comeUpList.addAll(dt.getListComeUp());
                        comeUpAdapter.notifyDataSetChanged();
                        if (comeUpList.size() > 0)
                            comeUpLayout.setVisibility(View.VISIBLE);
                        else
                            comeUpLayout.setVisibility(View.GONE);


                        endedList.clear();
                        endedList.addAll(dt.getListEnded());
                        endedAdapter.notifyDataSetChanged();
                        if (endedList.size() > 0)
                            endedLayout.setVisibility(View.VISIBLE);
                        else
                            endedLayout.setVisibility(View.GONE);

                        hotList.clear();
                        hotList.addAll(dt.getListHot());
                        hotAdapter.notifyDataSetChanged();
                        if (hotList.size() > 0)
                            hotLayout.setVisibility(View.VISIBLE);
                        else
                            hotLayout.setVisibility(View.GONE);

                        // Rebuilt after hotAdapter is notified, so getCount reflects the new hot
                        // list and dotCount matches the pager again.
                        dotContainer.removeAllViews();
                        dotCount = pager.getAdapter().getCount();
                        dots = new ImageView[dotCount];
                        for (int i = 0; i < dotCount; i++) {
                            dots[i] = new ImageView(activity);
                            dots[i].setPadding(5, 0, 5, 0);
                            if (i == 0)
                                dots[0].setImageDrawable(getResources().getDrawable(R.drawable.slide_dot_ac));
                            else
                                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.slide_dot_visible));
                            dotContainer.addView(dots[i]);
                        }

                        // CHALLENGE

                        challenges.clear();
                        challenges.addAll(dt.getListChallenges());
                        if (challenges.size() > 0)
                            challengeLayout.setVisibility(View.VISIBLE);
                        else
                            challengeLayout.setVisibility(View.GONE);
                        // Challenge rows are plain child views with no adapter behind them, so old
                        // rows are removed before new ones are created; without this, each refresh
                        // would append duplicates.
                        challengeListLayout.removeAllViews();
                        for (Challenges cha : challenges) {
                            LinearLayout linearLayout = createChallengeView(cha);
                            challengeListLayout.addView(linearLayout);
                        }

                        // Both the inner list and the scroll view return to the top, so a refresh
                        // starts at the first section.
                        duaTopAccList.scrollTo(0, 0);
                        duaTopScrollView.scrollTo(0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the catch block, so the dialog closes and the pull indicator
                    // stops even when decryption or parsing fails.
                    pdialog.dismiss();
                    duaTopScrollView.onRefreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pdialog.dismiss();
                    duaTopScrollView.onRefreshComplete();
                }
            });
        } else {
            // With events disabled, only the pull indicator is stopped, so a pull gesture does not
            // leave it spinning.
            duaTopScrollView.onRefreshComplete();
        }
    }

    /**
     * The parameter challenges hides the field of the same name; everything here reads the single
     * item passed in. Builds one row with icon, name and formatted player total, then adds one
     * player row per ListChallenge, giving each the item's package name to launch.
     */
    private LinearLayout createChallengeView(Challenges challenges) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater
                .from(this.getContext()).inflate(R.layout.item_thachdau, null);
        NetworkImageView thumbNail = (NetworkImageView) linearLayout.findViewById(R.id.item_thachdau_img_icon);
        thumbNail.setDefaultImage(R.drawable.default_card);
        // The default card drawable is set before the URL, so it shows while the icon loads.
        thumbNail.setImageUrl(challenges.getIcon(), imageOptions);

        TextView txtNameGame = (TextView) linearLayout.findViewById(R.id.tvNameGame);
        txtNameGame.setText(challenges.getName());

        TextView txtTotalPlayer = (TextView) linearLayout.findViewById(R.id.tvTotalPlayer);
        txtTotalPlayer.setText(AppUtils.formatNumber(challenges.getTotalPlayer()) + " Player");

        LinearLayout lstChallengePlayers = (LinearLayout) linearLayout
                .findViewById(R.id.lstChallenge);
        for (ListChallenge item : challenges.getLstChallenges()) {
            LinearLayout llPlayer = createPlayerView(item, challenges.getPackageName());
            lstChallengePlayers.addView(llPlayer);
        }
        return linearLayout;
    }

    /**
     * Display options are rebuilt on every call, with rounded corners of 18 dp converted to
     * pixels. Avatars fall back to the app icon while loading, for an empty URI and on failure,
     * and are cached in memory and on disk. packageName is final so the click listeners can
     * capture it.
     */
    private LinearLayout createPlayerView(ListChallenge challenge, final String packageName) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options;

        int radius = dpToPx(18, getContext());

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon).showImageForEmptyUri(R.drawable.icon)
                .showImageOnFail(R.drawable.icon).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();

        LinearLayout linearLayout = (LinearLayout) LayoutInflater
                .from(this.getContext()).inflate(R.layout.item_thachdau_list, null);
        ImageView userAvatar = (ImageView) linearLayout.findViewById(R.id.item_img_icon);
        imageLoader.displayImage(challenge.getUserAvatar(), userAvatar, options);

        TextView playerName = (TextView) linearLayout.findViewById(R.id.tvNamePlayer);
        playerName.setText(challenge.getPlayerName());

        TextView playerPoint = (TextView) linearLayout.findViewById(R.id.tvPlayingValue);
        playerPoint.setText(AppUtils.formatNumber(challenge.getChallengerPlayingValue()));

        TextView prize = (TextView) linearLayout.findViewById(R.id.tvPrize);
        prize.setText(AppUtils.formatNumber(challenge.getPrize()) + "P");

        // When op_isopenchallenge is 1, a dialog with the configured message appears first and
        // only its OK button launches; any other value launches at once. Either way, an installed
        // app is opened and otherwise its store page is shown.
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.config.getOp_isopenchallenge() == 1) {
                    DialogUtils.showAdvertiseDialog(activity, "Thách Đấu", AppState.config.getOp_messagechallenge(), "OK", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isAppInstalled(activity, packageName)) {
                                AppUtils.openApp(activity, packageName);
                            } else {
                                AppUtils.openStore(activity, packageName);
                            }
                        }
                    }, "Cancel");
                } else {
                    if (AppUtils.isAppInstalled(activity, packageName)) {
                        AppUtils.openApp(activity, packageName);
                    } else {
                        AppUtils.openStore(activity, packageName);
                    }
                }
            }
        });
        return linearLayout;
    }

    /**
     * Multiplies by the screen density and rounds to the nearest pixel. For example, 18 dp at
     * density 2.0 gives 36, and at 2.625 gives 47.25, which rounds to 47.
     */
    public int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Returns the default analytics tracker held by the application object, which is cast to
     * AndroidApplication.
     */
    public Tracker getTracker() {
        AndroidApplication application = (AndroidApplication) activity.getApplication();
        return application.getDefaultTracker();
    }

    /**
     * Every API call in this class passes this application-wide Volley queue, so all their
     * requests share one queue.
     */
    public com.android.volley.RequestQueue getRequestQueue() {
        return AndroidApplication.getInstance().getRequestQueue();
    }
}
