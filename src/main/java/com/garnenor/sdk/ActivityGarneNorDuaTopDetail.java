/*
 * Shows the detail screen for one event, read from the launching Intent's "data" extra, in one of
 * three layouts chosen by the Integer "type" extra. initData binds the views and fills the header
 * fields. It then branches on the event's rule type: rule type 1 shows the description text with
 * either a prize list or a ranking list, and any other rule type loads server-provided HTML into
 * the WebView. getRank and getRankWeb call the same ranking endpoint and decrypt its "data" field
 * with DESedeCrypto using GarneNorApi's key and IV. The loading dialog shown at start is dismissed
 * by whichever path finishes first, including rankErrorListener. The join button opens the event's
 * app if it is installed, or offers a store-link dialog.
 */
package com.garnenor.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.library.entity.AndroidApplication;
import com.library.utl.DESedeCrypto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garnenor.sdk.objects.CoinEntry;
import com.garnenor.sdk.objects.EventGarneNor;
import com.garnenor.sdk.objects.ListRanking;
import com.garnenor.sdk.objects.Ranking;
import com.garnenor.sdk.objects.RankingRow;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.adapter.PrizeAdapter;
import com.pridemex.moneybonus.adapter.RankAdapter;
import com.pridemex.moneybonus.activity.BaseActivity;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.util.BannerImageViewSlide;
import com.pridemex.moneybonus.util.NestedListView;
import com.pridemex.moneybonus.widget.NetworkImageView;
import com.pridemex.moneybonus.widget.TransparentProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ActivityGarneNorDuaTopDetail extends BaseActivity {

    private TextView tvTitleEvent, tvNumberPerson, tvCoinDetail, btnThamGiaNgay, tvTimeDetail, tvMota, tvPointPlay,
            tvPlacesPlay, tvMucTieu, tvDiemMucTieu, tvTheLe;
    private LinearLayout linBangXepHang, linGiaiThuong, linPlayRank, linTab, linMucTieu;
    private RelativeLayout relThamGiaNgay;
    private NetworkImageView imgPerson;
    private BannerImageViewSlide imgBanner;
    private EventGarneNor current;
    /**
     * Shown at the start of initData. It is dismissed at once on the prize-list path, or later by
     * the ranking callbacks.
     */
    TransparentProgressDialog progressDialog;
    private RankAdapter adapterRanking;
    private PrizeAdapter adapterGiaiThuong;
    private List<Ranking> arrayRanking;
    /**
     * Prize tiers parsed from the event's rules string. getRank builds one table row per tier, so
     * this list's length, not the server ranking's, sets the row count.
     */
    private List<CoinEntry> arrayRules = new ArrayList<>();
    /**
     * The same instance is handed to adapterRanking. getRank clears and refills it in place and
     * then notifies, so reassigning it would break the link to the list on screen.
     */
    private List<RankingRow> arrayItemRanking = new ArrayList<>();
    DisplayImageOptions displayImageOptions;
    private NestedListView lvRanking, lvGiaiThuong;
    private WebView webview;
    ScrollView srcDuaTopDetail;
    /**
     * Used by both fetchers. A network failure only hides the dialog, so the ranking views stay
     * empty.
     */
    private final Response.ErrorListener rankErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressDialog.dismiss();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_garnenor_duatop;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The dialog cannot be cancelled, so the screen stays blocked until one of the load paths
        // dismisses it.
        progressDialog = new TransparentProgressDialog(this);
        progressDialog.setMessage(getApplicationContext().getString(R.string.progressDialog_message_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        displayImageOptions = AppState.roundedImageOptions(R.drawable.icon, getApplicationContext());
        current = (EventGarneNor) getIntent().getSerializableExtra("data");
        // The cast unboxes the extra, so the Intent must carry an Integer under "type"; a missing
        // extra makes this line throw a NullPointerException.
        int type = (Integer) getIntent().getSerializableExtra("type");
        srcDuaTopDetail = (ScrollView) findViewById(R.id.srcDuaTopDetail);
        imgPerson = (NetworkImageView) findViewById(R.id.imgPerson);
        imgBanner = (BannerImageViewSlide) findViewById(R.id.imgBanner);
        tvTimeDetail = (TextView) findViewById(R.id.tvTimeDetail);
        tvNumberPerson = (TextView) findViewById(R.id.tvNumberPerson);
        tvCoinDetail = (TextView) findViewById(R.id.tvCoinDetail);
        tvTheLe = (TextView) findViewById(R.id.tvTheLe);
        tvTitleEvent = (TextView) findViewById(R.id.tvTitleEvent);
        tvTitleEvent.setSelected(true);
        lvRanking = (NestedListView) findViewById(R.id.lvRanking);
        tvMucTieu = (TextView) findViewById(R.id.tvMucTieu);
        tvDiemMucTieu = (TextView) findViewById(R.id.tvDiemMucTieu);
        tvMota = (TextView) findViewById(R.id.tvMota);
        lvGiaiThuong = (NestedListView) findViewById(R.id.lvGiaiThuong);
        btnThamGiaNgay = (TextView) findViewById(R.id.btnThamGiaNgay);
        linBangXepHang = (LinearLayout) findViewById(R.id.linBangXepHang);
        relThamGiaNgay = (RelativeLayout) findViewById(R.id.relThamGiaNgay);
        linPlayRank = (LinearLayout) findViewById(R.id.linPlayRank);
        linGiaiThuong = (LinearLayout) findViewById(R.id.linGiaiThuong);
        linMucTieu = (LinearLayout) findViewById(R.id.linMucTieu);
        linTab = (LinearLayout) findViewById(R.id.linTab);
        webview = (WebView) findViewById(R.id.webview);
        // Type 1 is the only layout that shows the join area. Its label, its background and the
        // player's score/rank row depend on whether the event carries a player ranking.
        if (type == 1) {
            tvCoinDetail.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_orange));
            relThamGiaNgay.setVisibility(View.VISIBLE);
            // With no player ranking, the button gets the first label and the rank row is hidden.
            // Otherwise the row shows the player's score and rank, formatted by
            // AppUtils.formatNumber.
            if (current.getPlayerRanking() == null) {
                btnThamGiaNgay.setText("Tham gia ngay");
                btnThamGiaNgay.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
                linPlayRank.setVisibility(View.GONE);
            } else {
                btnThamGiaNgay.setText("Chơi tiếp");
                btnThamGiaNgay.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_jion));
                linPlayRank.setVisibility(View.VISIBLE);
                linTab.setBackgroundColor(getResources().getColor(R.color.orange_1));
                // These two views are looked up only on this branch, so tvPointPlay and
                // tvPlacesPlay stay null for every other case.
                tvPointPlay = (TextView) findViewById(R.id.tvPointPlay);
                tvPointPlay.setText(AppUtils.formatNumber(current.getPlayerRanking().getValue()));
                tvPlacesPlay = (TextView) findViewById(R.id.tvPlacesPlay);
                tvPlacesPlay.setText(AppUtils.formatNumber(current.getPlayerRanking().getRank()));
            }
            tvMota.setVisibility(View.VISIBLE);
            tvMota.setText(getResources().getString(R.string.tv_mota));
        } else if (type == 2) {
            // Type 2 hides the join area, the player row and the description.
            linPlayRank.setVisibility(View.GONE);
            relThamGiaNgay.setVisibility(View.GONE);
            tvCoinDetail.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_jion));
            tvMota.setVisibility(View.GONE);
        } else {
            // Any other type hides the join area and uses the grey coin badge. The player row
            // appears only when the event has a player ranking.
            if (current.getPlayerRanking() == null) {
                linPlayRank.setVisibility(View.GONE);
            } else {
                linPlayRank.setVisibility(View.VISIBLE);
                linTab.setBackgroundColor(getResources().getColor(R.color.color_hhh));
            }
            tvCoinDetail.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_text_xam));
            relThamGiaNgay.setVisibility(View.GONE);
            tvMota.setVisibility(View.VISIBLE);
            tvMota.setText(getResources().getString(R.string.tv_mota_1));
        }
        imgPerson.setCornerRadius(8).setImageCircle(current.getIcon(), displayImageOptions);
        imgBanner.setImageUrl(current.getBanner());
        // Both ends pass through getDate, so the range shows as two dd/MM/yyyy values joined by a
        // hyphen.
        tvTimeDetail.setText(getDate(current.getStartTime()) + "-" + getDate(current.getEndTime()));
        tvNumberPerson.setText(current.getTotalAttended() + " người tham gia");
        tvCoinDetail.setText(AppUtils.formatNumber(current.getPrize()) + "C");
        tvTitleEvent.setText(current.getName());
        // rule type 1: rules shown as text, otherwise the ranking comes as HTML for the webview
        if (current.getRuleType() == 1) {
            webview.setVisibility(View.GONE);
            findViewById(R.id.linWeb).setVisibility(View.VISIBLE);
            tvTheLe.setText(Html.fromHtml(current.getDescription()));
            // The tiers are parsed before the type check because both the prize adapter and
            // getRank's row building read arrayRules.
            arrayRules = AppUtils.getListRules(current.getRulesString());
            // The prize list needs no network request, so the loading dialog is dismissed right
            // here.
            if (type == 2) {
                linBangXepHang.setVisibility(View.GONE);
                linGiaiThuong.setVisibility(View.VISIBLE);
                adapterGiaiThuong = new PrizeAdapter(getApplicationContext(), arrayRules);
                lvGiaiThuong.setAdapter(adapterGiaiThuong);
                progressDialog.dismiss();

            } else {
                linBangXepHang.setVisibility(View.VISIBLE);
                linGiaiThuong.setVisibility(View.GONE);
                // The adapter is bound to the still-empty row list now; getRank fills that list
                // when the response arrives.
                adapterRanking = new RankAdapter(getApplication(), arrayItemRanking);
                lvRanking.setAdapter(adapterRanking);
                getRank();
            }
        } else {
            // The text block is hidden and the WebView shown before the request, so the HTML
            // replaces the text view entirely.
            findViewById(R.id.linWeb).setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            getRankWeb();
        }
        btnThamGiaNgay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // check if a package is available
                if (AppUtils.appInstalledOrNot(getApplicationContext(), current.getPackageName())) {
                    AppUtils.openApp(getApplicationContext(), current.getPackageName());
                } else {
                    // Runs when AppUtils reports that the event's package is not installed.
                    dialogThamGiaNgay();
                }
            }
        });
        // Scrolls to the top once the views are filled. Both fetch callbacks repeat this after
        // their content is set.
        srcDuaTopDetail.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    public void initViewEvents() {

    }

    @Override
    public String getLabel() {
        return ActivityGarneNorDuaTopDetail.class.getSimpleName();
    }

    /**
     * Builds a cancelable dialog with no title and a transparent window background. OK opens the
     * event's store link with ACTION_VIEW in a new task and then closes the dialog; Cancel only
     * closes it.
     */
    private void dialogThamGiaNgay() {
        final Dialog di = new Dialog(this);
        di.setCancelable(true);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        di.setContentView(R.layout.garnenor_dialog_thamgiangay);

        TextView tvTitleDialog = (TextView) di.findViewById(R.id.tvTitleDialog);
        tvTitleDialog.setText("Hãy tải game, tham gia event và nhận các phần quà vô cùng giá trị.");

        TextView btnOk = (TextView) di.findViewById(R.id.btnOK);
        TextView btnCancel = (TextView) di.findViewById(R.id.btnCancel);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(current.getAppStoreLink()));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(i);
                di.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                di.dismiss();
            }
        });
        di.show();

    }

    /**
     * Parses a timestamp in the form date, 'T', then time, with no zone, and reformats only the
     * date part as day/month/year. For example, an input whose date part is Y-M-D becomes D/M/Y. A
     * parse error is only printed.
     */
    private String getDate(String timeStart) {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = dt.parse(timeStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat dt1 = new SimpleDateFormat("dd/MM/yyyy");
        return dt1.format(date);
    }

    /**
     * The decrypted payload is a JSON object whose "Html" string is loaded with an asset base URL,
     * so relative references in the HTML resolve against the app's bundled assets. JavaScript is
     * enabled for that page.
     */
    private void getRankWeb() {
        GarneNorApi api = new GarneNorApi();
        api.getEventRanking(current.getEventId(), getRequestQueue(), this, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String encryptString = response.getString("data");
                    DESedeCrypto crypto = new DESedeCrypto();
                    String decryptString = crypto.decryptText(encryptString, GarneNorApi.encryptionKey, GarneNorApi.encryptionIv);
                    JSONObject result = new JSONObject(decryptString);
                    String html = result.getString("Html");
                    webview.getSettings().setLoadsImagesAutomatically(true);
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    webview.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
                    srcDuaTopDetail.fullScroll(ScrollView.FOCUS_UP);

                    progressDialog.dismiss();
                } catch (Exception e) {
                    Log.d("GarneNor", "loadRank Error" + e.getMessage());
                    progressDialog.dismiss();
                }
            }

        }, rankErrorListener);
    }

    /**
     * Decrypts the response into a ListRanking, merges it with the prize tiers into
     * arrayItemRanking, and sets the target score for the player. It then refreshes the adapter
     * and hides the dialog.
     */
    private void getRank() {
        GarneNorApi api = new GarneNorApi();
        api.getEventRanking(current.getEventId(), getRequestQueue(), this, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String encryptString = response.getString("data");
                    DESedeCrypto crypto = new DESedeCrypto();
                    String decryptString = crypto.decryptText(encryptString, GarneNorApi.encryptionKey, GarneNorApi.encryptionIv);
                    ListRanking list = new GsonBuilder().create().fromJson(decryptString, ListRanking.class);
                    arrayRanking = list.getListRanking();
                    arrayItemRanking.clear();
                    // Row i takes its coin and stt from the i-th rule, and its name and score from
                    // the i-th ranked player if one exists. For example, 5 rules and 3 players
                    // give 5 rows, and the last two carry only a prize.
                    for (int i = 0; i < arrayRules.size(); i++) {
                        RankingRow row = new RankingRow();
                        // Integer.parseInt throws on a non-numeric coin or stt. Control then jumps
                        // to the catch, which leaves the row list partly filled and the adapter
                        // not notified.
                        row.setValue(Integer.parseInt(arrayRules.get(i).getCoin()));
                        row.setStt(Integer.parseInt(arrayRules.get(i).getStt()));
                        if (i < arrayRanking.size()) {
                            row.setName(arrayRanking.get(i).getPlayerName());
                            row.setDiem(arrayRanking.get(i).getValue());
                        }
                        arrayItemRanking.add(row);
                    }
                    if (current.getPlayerRanking() != null) {
                        linPlayRank.setVisibility(View.VISIBLE);
                        linMucTieu.setVisibility(View.GONE);
                        // A player ranked below everyone returned gets a target of the last table
                        // row's score plus one.
                        if (current.getPlayerRanking().getRank() > arrayRanking.size()) {
                            tvMucTieu.setText(AppUtils.formatNumber(arrayItemRanking.get(arrayItemRanking.size() - 1).getDiem() + 1));
                        } else {
                            // The leader's target is their own score plus one.
                            if (current.getPlayerRanking().getRank() == 1) {
                                tvMucTieu.setText(AppUtils.formatNumber(current.getPlayerRanking().getValue() + 1));
                            } else {
                                // A player at rank r is at index r-1, so index r-2 is the player
                                // just above. For example, if rank 3 and index 1 holds 500, the
                                // target is 501.
                                tvMucTieu.setText(AppUtils.formatNumber(arrayRanking.get(current.getPlayerRanking().getRank() - 2)
                                        .getValue() + 1));
                            }
                        }
                    } else {
                        linPlayRank.setVisibility(View.GONE);
                        linMucTieu.setVisibility(View.VISIBLE);
                        // Limiting the index by both lists makes it point at the last row that has
                        // a ranked player. For example, 5 rules and 3 players give last = 2. With
                        // no players, last = -1 and the target shown is 1.
                        int last = Math.min(arrayRanking.size(), arrayItemRanking.size()) - 1;
                        tvDiemMucTieu.setText(AppUtils.formatNumber((last < 0 ? 0 : arrayItemRanking.get(last).getDiem()) + 1));
                    }

                    // Needed because the adapter reads the same list that was just refilled.
                    adapterRanking.notifyDataSetChanged();
                    srcDuaTopDetail.fullScroll(ScrollView.FOCUS_UP);

                    progressDialog.dismiss();
                } catch (Exception e) {
                    Log.d("GarneNor", "loadRank Error" + e.getMessage());
                    progressDialog.dismiss();
                }
            }

        }, rankErrorListener);
    }

    /**
     * Takes a View so it can be wired as a click handler; it simply runs the normal back handling.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns the single Volley queue held by the AndroidApplication instance, so all requests
     * from this screen share it.
     */
    public RequestQueue getRequestQueue() {
        return AndroidApplication.getInstance().getRequestQueue();
    }
}
