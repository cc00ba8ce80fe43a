/*
 * Runs a two-tab screen that swaps one content container between a list of reward cards and a
 * prize wheel. The card tab fetches card groups through ServerApi and caches them in cards.
 * Tapping a card confirms, then requests it with an md5 token built from the user id, telco,
 * denomination and the API private key. The gacha tab fetches the wheel's prizes, turn count and
 * turn price, and lets the user buy turns or spin. A spin asks the server for the winning prize
 * id, chains rotation animations that stop on that prize's segment, and applies the reward by
 * type.
 */
package com.pridemex.moneybonus.layouts;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.library.api.ApiCallback;
import com.library.entity.AndroidApplication;
import com.library.utl.JsonConvert;
import com.library.utl.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garnenor.sdk.objects.Gachas;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.objects.Card;
import com.pridemex.moneybonus.objects.CardInfo;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.util.BannerImageView;
import com.pridemex.moneybonus.util.DialogUtils;
import com.pridemex.moneybonus.widget.NetworkImageView;
import com.pridemex.moneybonus.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * Vertical LinearLayout holding the whole screen. It keeps the ActivityMain for dialogs,
 * resources, media and analytics, while the view itself is built on the application context. Tab
 * clicks call getLayoutCard or getGacha, and each of these replaces whatever contentLayout holds.
 * Balance and turn counts shown here are updated locally alongside
 * AppState.mainActivity.refreshUserInfo calls. Static fields share some buttons and the
 * interstitial ad between all instances.
 */
@SuppressLint("InflateParams")
public class LayoutCardGacha extends LinearLayout {
    /**
     * Coloured strips under the two tabs; the active tab's strip gets banner_bg_color and the
     * inactive one text_trang, set both at start-up and in each tab's click handler.
     */
    View                           tabBonusIndicator, tabGachaIndicator;
    /**
     * Inflated afresh on every getGacha call; loadGacha attaches it to contentLayout only when the
     * server returns a non-empty prize list.
     */
    LinearLayout                   gachaLayout;
    // spin wheel
    private BannerImageView wheelImage;
    /**
     * Wheel prizes in server order. A prize's position in this list is treated as its wheel
     * segment: spin maps the winning id to that position, and animateWheel turns the position into
     * the stop angle.
     */
    private ArrayList<Gachas>      gachas         = new ArrayList<>();
    /**
     * Remaining spins as last reported by loadGacha, then adjusted locally: decreased by one per
     * accepted spin, raised by buyTurns and by type-4 prizes. A value of 0 makes the spin button
     * open the no-turns dialog instead of spinning.
     */
    private int                    turns;
    /**
     * Cost of one turn from the gacha response; shown in the purchase dialog title and multiplied
     * by the requested count both when checking the balance and when deducting it after a
     * purchase.
     */
    private int                    price;
    /**
     * Lets loadCardsOnce create the cache and fetch cards only on its first call for this
     * instance.
     */
    private boolean                firstLoad      = true;
    /**
     * Set true once the server accepts a spin and false when the last animation stage ends; also
     * cleared when the card tab is clicked.
     */
    public boolean                 spinning       = false;
    // card info
    private String                 message        = getContext()
            .getString(R.string.bonus_poup_alert_confirm);
    /**
     * Dialogs, media players and the interstitial are created with this activity, because
     * getContext() on this view returns the application context passed to super.
     */
    private ActivityMain           activity;
    DisplayImageOptions            imageOptions;
    /**
     * Static, like levelText, buyTurnButton and the tab buttons, so all instances share whichever
     * views were assigned last; setEnabledButton null-checks them because the gacha views only
     * exist after getGacha has run.
     */
    static TextView                spinButton;
    /**
     * contentLayout is the area below the tabs that both tabs replace; cardLayout is the card
     * tab's content, inflated once; cardListLayout receives one view per Card; wheelLayout frames
     * the wheel and changes background for prime-time prizes.
     */
    private LinearLayout           headerLayout, contentLayout, cardLayout,
            cardListLayout, wheelLayout;
    /**
     * Scroll view of the card tab; a pull triggers loadCards, and both loadCards callbacks end the
     * refresh indicator.
     */
    private PullToRefreshScrollView pullRefreshView;
    /**
     * One interstitial shared by every instance; each initAds call replaces it with a new object.
     */
    private static InterstitialAd  interstitialAd;
    /**
     * Cached card groups. It stays null until getLayoutCard or loadCardsOnce creates the list, and
     * loadCards refills that same list in place.
     */
    private ArrayList<Card>        cards;
    /**
     * turnedGachaId is the winning prize id from the spin response; turnedIndex is its position in
     * gachas and keeps its previous value (initially 0) when no prize carries that id.
     */
    private int                    turnedGachaId, turnedIndex;
    private static TextView        levelText;
    private static TextView        buyTurnButton;
    private static LinearLayout    tabBonusButton, tabGachaButton;
    /**
     * Gacha views that buyTurns, spin and the reward handlers rewrite after each local change to
     * turns or balance.
     */
    private TextView turnsText, awardedUsersText, coinText;
    /**
     * Shared completion listener for every win-sound MediaPlayer created here; each player is
     * released once its single playback finishes, since none of them loops.
     */
    private final MediaPlayer.OnCompletionListener releasePlayer = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };
    
    /**
     * Builds all views with the card tab active, then sets the image options that
     * createCardInfoView passes when loading card icons.
     */
    public LayoutCardGacha(ActivityMain activity) {
        // The view is bound to the application context; anything that needs an activity, such as
        // Dialog, goes through the activity field instead.
        super(activity.getApplicationContext());
        this.activity = activity;
        initViews();
        imageOptions = AppState.imageOptions(R.drawable.default_card);
    }
    
    /**
     * Inflates the tab header, wires both tab buttons and the card list's pull-to-refresh, reads
     * the user's level, and finally shows the card tab through getLayoutCard.
     */
    private void initViews() {
        // Published so later steps here (purchases, spin rewards, card requests, the gift box) can
        // call AppState.mainActivity.refreshUserInfo.
        AppState.mainActivity = this.activity;
        this.setOrientation(LinearLayout.VERTICAL);
        int inColor = Color.parseColor("#ffffff");
        this.setBackgroundColor(inColor);
        
        // The header holds both tab buttons and contentLayout, the container whose single child is
        // swapped between the card list and the wheel.
        headerLayout = (LinearLayout) LayoutInflater.from(this.getContext())
                .inflate(R.layout.layout_duatop_thanhtich, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(headerLayout, layoutParams);
        contentLayout = (LinearLayout) headerLayout
                .findViewById(R.id.layout_thanhtich_duatop);
        
        final TextView tabBonusText = (TextView) headerLayout
                .findViewById(R.id.tvDuaTop);
        tabBonusText
                .setText(this.getResources().getString(R.string.nhan_thuong));
        final TextView tabGachaText = (TextView) headerLayout
                .findViewById(R.id.tvThanhTich);
        tabGachaText.setText(this.getResources().getString(R.string.gacha));
        tabBonusButton = (LinearLayout) headerLayout
                .findViewById(R.id.btnDuaTop);
        tabGachaButton = (LinearLayout) headerLayout
                .findViewById(R.id.btnThanhTich);
        
        // Initial colours mark the bonus (card) tab as active, matching the getLayoutCard call at
        // the end of this method.
        tabBonusIndicator = headerLayout.findViewById(R.id.viewDuaTop);
        tabBonusIndicator.setBackgroundColor(this.getResources().getColor(
                R.color.banner_bg_color));
        tabGachaIndicator = headerLayout
                .findViewById(R.id.viewThanhTich);
        tabGachaIndicator.setBackgroundColor(this.getResources().getColor(
                R.color.text_trang));
        // Card tab click: shows cached or freshly fetched cards, recolours both tabs and clears
        // spinning. The spin click disables both tab buttons until setEnabledButton runs, so this
        // handler cannot fire during a spin.
        tabBonusButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                getLayoutCard();
                tabBonusIndicator.setBackgroundColor(getResources().getColor(
                        R.color.banner_bg_color));
                tabGachaIndicator.setBackgroundColor(getResources()
                        .getColor(R.color.text_trang));
                // change color when click tab button
                tabBonusText.setTextColor(getResources().getColor(
                        R.color.banner_bg_color));
                tabGachaText.setTextColor(getResources().getColor(
                        R.color.color_un_click));
                spinning = false;
            }
        });
        
        // Gacha tab click: rebuilds the whole gacha layout and refetches wheel data on every
        // press, then recolours both tabs; spinning is left as it is.
        tabGachaButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                getGacha();
                tabBonusIndicator.setBackgroundColor(getResources().getColor(
                        R.color.text_trang));
                tabGachaIndicator.setBackgroundColor(getResources()
                        .getColor(R.color.banner_bg_color));
                // change color when click tab button
                tabBonusText.setTextColor(getResources().getColor(
                        R.color.color_un_click));
                tabGachaText.setTextColor(getResources().getColor(
                        R.color.banner_bg_color));
            }
        });
        
        // Card tab content is inflated once here and re-attached to contentLayout each time the
        // card list is drawn.
        cardLayout = (LinearLayout) LayoutInflater.from(this.getContext())
                .inflate(R.layout.layout_card, null);
        cardListLayout = (LinearLayout) cardLayout
                .findViewById(R.id.layout_card_ll_listcard);
        levelText = (TextView) cardLayout
                .findViewById(R.id.layout_nhan_thuong_money);
        // The level text is set only here, when the views are built, and is not refreshed by
        // anything in this class afterwards.
        levelText.setText("Level: " + AppState.userInfo.getLevel());
        
        pullRefreshView = (PullToRefreshScrollView) cardLayout
                .findViewById(R.id.srcCard);
        // A pull on the card list refetches the cards; loadCards calls onRefreshComplete in both
        // its success and error callbacks so the indicator always stops.
        pullRefreshView
                .setOnRefreshListener(new OnRefreshListener<ScrollView>() {
                    
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        loadCards();
                    }
                });
        
        // Shows the card tab first; when isoptimalrequest is 0 this also starts the first card
        // fetch.
        this.getLayoutCard();
    }
    
    /**
     * Clears the current tab, inflates a new gacha layout, builds a fresh interstitial, looks up
     * every gacha view and fetches wheel data. Nothing is visible in the content area until
     * loadGacha's success path attaches the layout or a placeholder message.
     */
    private void getGacha() {
        contentLayout.removeAllViews();
        gachaLayout = (LinearLayout) LayoutInflater.from(this.getContext())
                .inflate(R.layout.layout_gacha, null);
        // Each visit to the gacha tab creates and starts loading a new interstitial, which showAd
        // later checks from the no-turns dialog.
        initAds(activity);
        wheelLayout = (LinearLayout) gachaLayout.findViewById(R.id.relWheel);
        spinButton = (TextView) gachaLayout.findViewById(R.id.btnQuay);
        turnsText = (TextView) gachaLayout.findViewById(R.id.tvTurns);
        awardedUsersText = (TextView) gachaLayout
                .findViewById(R.id.tvAwardedUsers);
        awardedUsersText.setSelected(true);
        coinText = (TextView) gachaLayout.findViewById(R.id.tvCoin);
        buyTurnButton = (TextView) gachaLayout.findViewById(R.id.btnMuaLuot);
        wheelImage = (BannerImageView) gachaLayout
                .findViewById(R.id.imgVongQuay);
        // The views looked up above must be assigned before this call, since the response handler
        // writes to them.
        loadGacha();
    }
    
    /**
     * Fetches the user's wheel state with a token of md5(user getFacebookId value + private key).
     * On code 0 it stores turns, price and the prize list, picks the wheel frame, fills the texts,
     * attaches the layout and wires the spin and buy buttons. The progress dialog is not
     * cancelable and covers the whole request.
     */
    public void loadGacha() {
        final TransparentProgressDialog dialog = new TransparentProgressDialog(
                activity);
        dialog.setMessage(getContext().getString(
                R.string.progressDialog_message));
        dialog.setCancelable(false);
        ServerApi api = new ServerApi();
        String token = Utilities.md5(AppState.userInfo.getFacebookId()
                + AndroidApplication.getApiConfig().getPrivate_key());
        api.getGacha(AppState.userInfo.getFacebookId(), token,
                new ApiCallback() {
                    
                    @Override
                    public void onStart() {
                        dialog.show();
                    }
                    
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            JSONObject jsonObj = (JSONObject) response;
                            // A response with no code field counts as success (code 0); every
                            // server callback in this class follows the same convention.
                            int code = jsonObj.has("code") ? jsonObj
                                    .getInt("code") : 0;
                            
                            if (code == 0) {
                                turns = jsonObj.getInt("turns");
                                String lastAwardedUsers = jsonObj
                                        .getString("awardedUsers");
                                price = jsonObj.getInt("price");
                                // Replaces the prize list entirely; its order defines the wheel
                                // segments that spin and animateWheel rely on.
                                gachas = JsonConvert.DeserializeArray(
                                        Gachas.class,
                                        jsonObj.getJSONArray("gachas"));
                                String circleImage = jsonObj
                                        .getString("circleImage");
                                // Grey frame by default; the loop below swaps in the golden frame
                                // as soon as one prize reports isPrimetime, stopping at the first
                                // match.
                                wheelLayout
                                        .setBackgroundDrawable(activity
                                                .getResources()
                                                .getDrawable(
                                                        R.drawable.texview_design_xam));
                                for (int i = 0; i < gachas.size(); i++) {
                                    if (gachas.get(i).isPrimetime()) {
                                        wheelLayout
                                                .setBackgroundDrawable(activity
                                                        .getResources()
                                                        .getDrawable(
                                                                R.drawable.texview_design_vang));
                                        break;
                                    }
                                }
                                
                                // An empty prize list shows a centered fixed message instead of
                                // the wheel. gachaLayout is then never attached, although the
                                // button listeners below are still set on its views.
                                if (gachas.size() > 0) {
                                    // Turn count text built from the txt_con string followed by
                                    // the current number of turns.
                                    turnsText.setText(getResources().getString(
                                            R.string.txt_con)
                                            + " " + turns);
                                    awardedUsersText.setText(lastAwardedUsers);
                                    // Shows the cached balance from AppState.userInfo, formatted
                                    // by AppUtils.formatMoney and followed by the txt_c unit
                                    // string.
                                    coinText.setText(AppUtils
                                            .formatMoney(AppState.userInfo
                                                    .getMoneyCurrent())
                                            + " "
                                            + getContext().getString(
                                                    R.string.txt_c));
                                    // Loads the wheel artwork from the URL in the response; the
                                    // animation later rotates this same image view.
                                    wheelImage.setImageUrl(circleImage);
                                    contentLayout.addView(gachaLayout);
                                } else {
                                    TextView comingSoonText = new TextView(
                                            activity);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    comingSoonText.setLayoutParams(params);
                                    comingSoonText.setPadding(10, 50, 10, 10);
                                    comingSoonText
                                            .setGravity(Gravity.CENTER_HORIZONTAL);
                                    comingSoonText.setTextSize(16);
                                    comingSoonText
                                            .setText("Tính năng sắp ra mắt.");
                                    contentLayout.addView(comingSoonText);
                                }
                                
                                // Spin click: with turns left it disables spin, buy and both tabs
                                // before calling spin, so no second spin, purchase or tab switch
                                // can start until setEnabledButton runs. With zero turns it opens
                                // the no-turns dialog instead.
                                spinButton
                                        .setOnClickListener(new OnClickListener() {
                                            
                                            @Override
                                            public void onClick(View v) {
                                                if (turns != 0) {
                                                    spinButton.setEnabled(false);
                                                    buyTurnButton
                                                            .setEnabled(false);
                                                    tabBonusButton
                                                            .setEnabled(false);
                                                    tabGachaButton
                                                            .setEnabled(false);
                                                    spin();
                                                } else {
                                                    showNoTurnsDialog();
                                                }
                                            }
                                        });
                                
                                // Buy click opens the purchase dialog; its title uses the price
                                // stored from this response.
                                buyTurnButton
                                        .setOnClickListener(new OnClickListener() {
                                            
                                            @Override
                                            public void onClick(View v) {
                                                showBuyTurnDialog();
                                            }
                                        });
                                
                            } else {
                                // A non-zero code shows the server's message, and no wheel layout
                                // is attached.
                                String message = jsonObj.getString("message");
                                DialogUtils.showInfoDialog(activity, "",
                                        message);
                            }
                        } catch (Exception e) {
                            // Any parsing or view error is only logged; the progress dialog is
                            // still dismissed below in every case.
                            e.printStackTrace();
                        }
                        
                        dialog.dismiss();
                    }
                    
                    @Override
                    public void onError(String error) {
                        // On a network error only the progress dialog closes, leaving the content
                        // area that getGacha cleared empty.
                        dialog.dismiss();
                    }
                });
    }
    
    /**
     * Asks how many turns to buy, with a title showing the per-turn price, validates the entry and
     * calls buyTurns when it passes. Cancel and back both simply close the dialog.
     */
    private void showBuyTurnDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.garnenor_dialog_buygacha);
        
        TextView textView = (TextView) dialog
                .findViewById(R.id.tvTitleBuyGaCha);
        textView.setText(getResources().getString(R.string.title_buy_gacha_1)
                + " " + price
                + getResources().getString(R.string.title_buy_gacha_2));
        final EditText editText = (EditText) dialog
                .findViewById(R.id.edtBuyGaCha);
        TextView button = (TextView) dialog.findViewById(R.id.btnOK);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Checks in order: an empty entry, a count of 0 or less, then balance and size;
                // each failing case shows an info dialog instead of buying.
                if (editText.getText().toString().trim().length() > 0) {
                    if (Integer.parseInt(editText.getText().toString().trim()) <= 0) {
                        DialogUtils.showInfoDialog(activity, "",
                                "Số lượt bạn nhập cần lớn hơn 0");
                    } else {
                        // Cost of the request: count times price, e.g. 3 turns at price 500 gives
                        // 1500.
                        int totalMoneyUser = Integer.parseInt(editText.getText()
                                .toString().trim())
                                * price;
                        
                        AppState.mainActivity.refreshUserInfo();
                        
                        // Buys only when the cached balance covers the cost and the count is below
                        // 1000; a count of 1000 or more shows the same message as an insufficient
                        // balance.
                        if (AppState.userInfo.getMoneyCurrent() >= totalMoneyUser
                                && Integer.parseInt(editText.getText()
                                        .toString().trim()) < 1000) {
                            buyTurns(Integer.parseInt(editText.getText()
                                    .toString().trim()));
                        } else {
                            DialogUtils.showInfoDialog(activity, "",
                                    "Số tiền của bạn không đủ để mua số lượt");
                        }
                    }
                } else {
                    DialogUtils.showInfoDialog(activity, "",
                            "Hãy nhập số lượt bạn muốn mua");
                }
                
                // The dialog closes after every OK press, whether or not a purchase was started;
                // any info dialog from the checks above has already been shown.
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    /**
     * Sends a purchase of the given number of turns with a token of md5(user id + count + private
     * key). On code 0 it adds the turns and deducts count × price from the cached balance so the
     * texts update at once; otherwise it shows the server's message.
     */
    public void buyTurns(final int turns) {
        final TransparentProgressDialog dialog = new TransparentProgressDialog(
                activity);
        dialog.setMessage(getContext().getString(
                R.string.progressDialog_message_loading));
        dialog.setCancelable(true);
        ServerApi api = new ServerApi();
        // Token input is the user id, then the count, then the private key, concatenated as
        // strings; the count in the token must match the count sent.
        String token = Utilities.md5(AppState.userInfo.getFacebookId() + turns
                + AndroidApplication.getApiConfig().getPrivate_key());
        api.buyGacha(AppState.userInfo.getFacebookId(), turns, token,
                new ApiCallback() {
                    
                    @Override
                    public void onStart() {
                        dialog.show();
                    }
                    
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            JSONObject jsonObj = (JSONObject) response;
                            int code = jsonObj.has("code") ? jsonObj
                                    .getInt("code") : 0;
                            if (code == 0) {
                                String message = activity.getResources()
                                        .getString(R.string.mua_thanh_cong);
                                DialogUtils.showInfoDialog(activity, "",
                                        message);
                                // The parameter named turns shadows the field, so the qualified
                                // name is needed to change the stored count; e.g. 2 remaining plus
                                // 5 bought gives 7.
                                LayoutCardGacha.this.turns += turns;
                                turnsText.setText(getResources().getString(
                                        R.string.txt_con)
                                        + " "
                                        + LayoutCardGacha.this.turns
                                        + getResources().getString(
                                                R.string.txt_luot));
                                AppState.mainActivity.refreshUserInfo();
                                // Local deduction for display: with price 500 and 5 turns bought,
                                // the cached balance drops by 2500.
                                AppState.userInfo
                                        .setMoneyCurrent(AppState.userInfo
                                                .getMoneyCurrent() - turns
                                                * price);
                                coinText.setText(AppUtils.formatMoney(AppState.userInfo
                                        .getMoneyCurrent())
                                        + " "
                                        + getContext().getString(
                                                R.string.txt_c));
                                
                            } else {
                                String message = jsonObj.getString("message");
                                DialogUtils.showInfoDialog(activity, "",
                                        message);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Dismissed after both outcomes and after any logged exception.
                        dialog.dismiss();
                    }
                    
                    @Override
                    public void onError(String error) {
                        dialog.dismiss();
                    }
                });
    }
    
    /**
     * Requests one spin; the server picks the prize. On code 0 it finds the winner's position,
     * decrements turns, sets spinning and starts animateWheel. Every failure path calls
     * setEnabledButton to undo the disabling done by the spin click.
     */
    public void spin() {
        
        final TransparentProgressDialog dialog = new TransparentProgressDialog(
                activity);
        dialog.setMessage(getContext().getString(
                R.string.progressDialog_message_loading));
        dialog.setCancelable(true);
        ServerApi api = new ServerApi();
        // Same token recipe as loadGacha: md5 of the user id followed by the private key.
        String token = Utilities.md5(AppState.userInfo.getFacebookId()
                + AndroidApplication.getApiConfig().getPrivate_key());
        api.turnGacha(AppState.userInfo.getFacebookId(), token,
                new ApiCallback() {
                    
                    @Override
                    public void onStart() {
                        dialog.show();
                    }
                    
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            JSONObject jsonObj = (JSONObject) response;
                            int code = jsonObj.has("code") ? jsonObj
                                    .getInt("code") : 0;
                            if (code == 0) {
                                turnedGachaId = jsonObj.getInt("turnedGachaId");
                                // Maps the server's prize id to its wheel position, e.g. prize ids
                                // [5, 8, 11] with turnedGachaId 8 give turnedIndex 1.
                                for (int i = 0; i < gachas.size(); i++) {
                                    if (gachas.get(i).getId() == turnedGachaId) {
                                        turnedIndex = i;
                                        break;
                                    }
                                }
                                // One turn is taken off the local count for each accepted spin,
                                // before the animation starts.
                                turns--;
                                turnsText.setText(getResources().getString(
                                        R.string.txt_con)
                                        + " "
                                        + turns
                                        + getResources().getString(
                                                R.string.txt_luot));
                                // Buttons stay disabled while the wheel turns; only the last
                                // animation stage re-enables them.
                                spinning = true;
                                animateWheel();
                            } else {
                                String message = jsonObj.getString("message");
                                DialogUtils.showInfoDialog(activity, "",
                                        message);
                                // A refused spin shows the server's message and restores the
                                // controls without animating.
                                setEnabledButton();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while handling the response also restores the controls, so
                            // the screen is not left locked.
                            setEnabledButton();
                        }
                        
                        dialog.dismiss();
                    }
                    
                    @Override
                    public void onError(String error) {
                        // A network error restores the controls and shows a fixed error message.
                        setEnabledButton();
                        DialogUtils.showInfoDialog(activity, "",
                                "Có lỗi xảy ra bạn vui lòng quay lại.");
                        dialog.dismiss();
                    }
                });
    }
    
    /**
     * Re-enables the spin, buy and both tab buttons disabled by the spin click. Each static field
     * is null-checked because it may not yet point to an inflated view.
     */
    public void setEnabledButton() {
        if (spinButton != null) {
            spinButton.setEnabled(true);
        }
        
        if (buyTurnButton != null) {
            buyTurnButton.setEnabled(true);
        }
        
        if (tabBonusButton != null) {
            tabBonusButton.setEnabled(true);
        }
        
        if (tabGachaButton != null) {
            tabGachaButton.setEnabled(true);
        }
    }
    
    /**
     * Turns the wheel image through stages, each started from the previous stage's onAnimationEnd:
     * a full turn of 1000 ms, a full turn of 1200 ms, a half turn of 700 ms, the other half of 800
     * ms, then a final turn from 0 to the winning segment's angle. All stages pivot on the image
     * center at a linear rate with fillAfter, so the image holds each stage's last angle.
     */
    private void animateWheel() {
        // A full turn ends at 360, which looks the same as 0, so the next stage starting from 0
        // shows no jump.
        RotateAnimation rotateAnimation1 = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation1.setDuration(1000);
        rotateAnimation1.setFillAfter(true);
        rotateAnimation1.setInterpolator(new LinearInterpolator());
        
        final RotateAnimation rotateAnimation2 = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation2.setDuration(1200);
        rotateAnimation2.setFillAfter(true);
        rotateAnimation2.setInterpolator(new LinearInterpolator());
        
        // The third turn is split into 0 to 180 and 180 to 360, ending where a full turn would.
        final RotateAnimation rotateAnimation3 = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation3.setDuration(700);
        rotateAnimation3.setFillAfter(true);
        rotateAnimation3.setInterpolator(new LinearInterpolator());
        final RotateAnimation rotateAnimation5 = new RotateAnimation(180, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation5.setDuration(800);
        rotateAnimation5.setFillAfter(true);
        rotateAnimation5.setInterpolator(new LinearInterpolator());
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(2800);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        
        // Starting the first stage drives the whole chain; each later stage starts only from its
        // predecessor's end callback.
        wheelImage.startAnimation(rotateAnimation1);
        rotateAnimation1.setAnimationListener(new AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                
                // Second full turn, started once the first ends.
                wheelImage.startAnimation(rotateAnimation2);
                rotateAnimation2.setAnimationListener(new AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        
                        // First half of the third turn.
                        wheelImage.startAnimation(rotateAnimation3);
                        rotateAnimation3
                                .setAnimationListener(new AnimationListener() {
                                    
                                    @Override
                                    public void onAnimationStart(
                                            Animation animation) {
                                    }
                                    
                                    @Override
                                    public void onAnimationRepeat(
                                            Animation animation) {
                                    }
                                    
                                    @Override
                                    public void onAnimationEnd(
                                            Animation animation) {
                                        // Second half of the third turn; its end computes and
                                        // starts the final stop rotation.
                                        wheelImage.startAnimation(rotateAnimation5);
                                        rotateAnimation5
                                                .setAnimationListener(new AnimationListener() {
                                                    
                                                    @Override
                                                    public void onAnimationStart(
                                                            Animation animation) {
                                                    }
                                                    
                                                    @Override
                                                    public void onAnimationRepeat(
                                                            Animation animation) {
                                                    }
                                                    
                                                    @Override
                                                    public void onAnimationEnd(
                                                            Animation animation) {
                                                        
                                                        // the wheel has 12 segments of 30 degrees each
                                                        float toDeg = (12 - turnedIndex) * 30;
                                                        int duration = 2900;
                                                        
                                                        // Duration tiers for the final stage: below 90
                                                        // degrees 900 ms; above 90 up to 180, 1750 ms; above
                                                        // 180 up to 270, 2400 ms; anything else keeps 2900
                                                        // ms. turnedIndex 3 gives (12 - 3) * 30 = 270 and
                                                        // 2400 ms, index 11 gives 30 and 900 ms, index 0
                                                        // gives 360 and 2900 ms, and exactly 90 (index 9)
                                                        // matches no tier and keeps 2900 ms.
                                                        if (toDeg < 90)
                                                            duration = 900;
                                                        else if (90 < toDeg
                                                                && toDeg <= 180)
                                                            duration = 1750;
                                                        else if (180 < toDeg
                                                                && toDeg <= 270)
                                                            duration = 2400;
                                                        
                                                        // Final stage from 0 to toDeg; fillAfter leaves the
                                                        // wheel resting at toDeg, so the segment order in
                                                        // the wheel image has to follow the order of gachas.
                                                        RotateAnimation rotateAnimation = new RotateAnimation(
                                                                0,
                                                                toDeg,
                                                                Animation.RELATIVE_TO_SELF,
                                                                0.5f,
                                                                Animation.RELATIVE_TO_SELF,
                                                                0.5f);
                                                        rotateAnimation
                                                                .setDuration(duration);
                                                        rotateAnimation
                                                                .setFillAfter(true);
                                                        rotateAnimation
                                                                .setInterpolator(new LinearInterpolator());
                                                        
                                                        wheelImage
                                                                .startAnimation(rotateAnimation);
                                                        rotateAnimation
                                                                .setAnimationListener(new AnimationListener() {
                                                                    
                                                                    @Override
                                                                    public void onAnimationStart(
                                                                            Animation animation) {
                                                                        
                                                                    }
                                                                    
                                                                    @Override
                                                                    public void onAnimationRepeat(
                                                                            Animation animation) {
                                                                        
                                                                    }
                                                                    
                                                                    @Override
                                                                    public void onAnimationEnd(
                                                                            Animation animation) {
                                                                        // Applies the reward by prize type once the wheel
                                                                        // stops: 1 credits coins, 2 shows a result dialog, 3
                                                                        // opens the gift box picker, 4 grants bonus spins.
                                                                        // Any other type only ends the spin.
                                                                        switch (gachas
                                                                                .get(turnedIndex)
                                                                                .getType()) {
                                                                            case 1:
                                                                                // Type 1 with value 0 only shows the prize name,
                                                                                // with no sound and no balance change.
                                                                                if (gachas
                                                                                        .get(turnedIndex)
                                                                                        .getValue() == 0) {
                                                                                    DialogUtils.showInfoDialog(
                                                                                            activity,
                                                                                            "",
                                                                                            gachas.get(
                                                                                                    turnedIndex)
                                                                                                    .getName());
                                                                                } else {
                                                                                    // Win sound; releasePlayer frees the player when
                                                                                    // playback completes.
                                                                                    MediaPlayer mp = MediaPlayer
                                                                                            .create(activity,
                                                                                                    R.raw.tzcpush1);
                                                                                    mp.setLooping(false);
                                                                                    mp.setOnCompletionListener(releasePlayer);
                                                                                    mp.start();
                                                                                    String message = activity
                                                                                            .getResources()
                                                                                            .getString(
                                                                                                    R.string.ban_quay_duoc)
                                                                                            + " "
                                                                                            + gachas.get(
                                                                                                    turnedIndex)
                                                                                                    .getName();
                                                                                    DialogUtils.showInfoDialog(
                                                                                            activity,
                                                                                            "",
                                                                                            message);
                                                                                    // Requests a refresh and also adds the prize value
                                                                                    // to the cached balance, e.g. a balance of 10000 and
                                                                                    // a prize of 2000 show 12000.
                                                                                    AppState.mainActivity.refreshUserInfo();
                                                                                    AppState.userInfo
                                                                                            .setMoneyCurrent(AppState.userInfo
                                                                                                    .getMoneyCurrent()
                                                                                                    + gachas.get(
                                                                                                            turnedIndex)
                                                                                                            .getValue());
                                                                                    coinText.setText(AppUtils.formatMoney(AppState.userInfo
                                                                                            .getMoneyCurrent())
                                                                                            + " "
                                                                                            + getContext()
                                                                                            .getString(
                                                                                                    R.string.txt_c));
                                                                                }
                                                                                break;
                                                                            case 2:
                                                                            // Type 2 only opens a result dialog; no local
                                                                            // balance or turn count changes here.
                                                                            showGachaResult(gachas
                                                                                    .get(turnedIndex));
                                                                            break;
                                                                            case 3:
                                                                            // Type 3 hands the prize to the three-box picker,
                                                                            // which shows its value.
                                                                            showGiftBoxDialog(gachas
                                                                                    .get(turnedIndex));
                                                                            break;
                                                                            case 4:
                                                                            // Type 4 adds config's bonus spin count to the local
                                                                            // turns and reports that number, e.g. 3 turns plus a
                                                                            // bonus of 2 shows 5.
                                                                            turns += AppState.config
                                                                                    .getBonusspin();
                                                                            turnsText
                                                                                    .setText(getResources()
                                                                                            .getString(
                                                                                                    R.string.txt_con)
                                                                                            + " "
                                                                                            + turns
                                                                                            + getResources()
                                                                                            .getString(
                                                                                                    R.string.txt_luot));
                                                                            String message = activity
                                                                                    .getResources()
                                                                                    .getString(
                                                                                            R.string.ban_quay_duoc_)
                                                                                    + " "
                                                                                    + AppState.config
                                                                                    .getBonusspin()
                                                                                    + " lượt quay.";
                                                                            DialogUtils.showInfoDialog(
                                                                                    activity,
                                                                                    "",
                                                                                    message);
                                                                            break;
                                                                        }
                                                                        // Runs after every type, ending the spin and
                                                                        // re-enabling the controls disabled by the spin
                                                                        // click.
                                                                        spinning = false;
                                                                        setEnabledButton();
                                                                    }
                                                                });
                                                    }
                                                });
                                    }
                                });
                    }
                });
            }
        });
    }
    
    /**
     * Shown when a spin is tried with zero turns; it is not cancelable, so the user has to pick
     * one of its two buttons. The title text comes from config.
     */
    private void showNoTurnsDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_buygacha_1);
        
        TextView title = (TextView) dialog.findViewById(R.id.tvTitleBuyGaCha);
        title.setText(AppState.config.getMessageturnover());
        TextView button1 = (TextView) dialog.findViewById(R.id.btnMuaNgay);
        // The buy button closes this dialog and opens the purchase dialog.
        button1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showBuyTurnDialog();
            }
        });
        TextView button2 = (TextView) dialog.findViewById(R.id.btnKhong);
        // The decline button closes the dialog and, when config's showinterstitial flag is 1,
        // shows the interstitial if one has loaded.
        button2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (AppState.config.getAdmobInfo().getShowinterstitial() == 1) {
                    showAd();
                }
            }
        });
        dialog.show();
    }
    
    /**
     * Result dialog for type-2 prizes, naming the prize in two places. It changes no local state.
     * The parameter gachas is a single prize and shadows the list field of the same name.
     */
    private void showGachaResult(Gachas gachas) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.garnenor_dialog_turngacha_2);
        
        TextView nameGacha = (TextView) dialog.findViewById(R.id.tvNameGacha);
        nameGacha.setText(gachas.getName());
        
        TextView title = (TextView) dialog.findViewById(R.id.tvTitleGaCha);
        title.setText(activity.getResources().getString(R.string.ban_quay_duoc)
                + " "
                + gachas.getName()
                + activity.getResources().getString(R.string.vui_long));
        
        TextView button = (TextView) dialog.findViewById(R.id.btnOK);
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    /**
     * Returns a uniform integer in [min, max] with both ends included: nextInt(max - min + 1)
     * gives 0 to max - min, which is then shifted by min. For example (500, 1000) yields 500 to
     * 1000, and (0, 0) always yields 0. max below min gives nextInt a non-positive bound, which
     * throws.
     */
    public static int randomInt(int min, int max) {
        Random rand = new Random();
        
        int randomNum = rand.nextInt((max - min) + 1) + min;
        
        return randomNum;
    }
    
    /**
     * Type-3 picker with three boxes. Whichever box is tapped shows the prize's real value, and
     * the other two show random amounts: one from half the value up to the value, one from the
     * value up to double. The first tap disables all three boxes, and OK closes the dialog only
     * once a box has been tapped. The parameter gachas is one prize and shadows the list field.
     */
    private void showGiftBoxDialog(Gachas gachas) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.garnenor_dialog_turngacha_3);
        
        TextView nameGacha = (TextView) dialog.findViewById(R.id.tvNameGacha);
        nameGacha.setText(gachas.getName());
        
        final TextView title = (TextView) dialog
                .findViewById(R.id.tvTitleGaCha);
        final LinearLayout hop1 = (LinearLayout) dialog
                .findViewById(R.id.linHop1);
        final LinearLayout hop2 = (LinearLayout) dialog
                .findViewById(R.id.linHop2);
        final LinearLayout hop3 = (LinearLayout) dialog
                .findViewById(R.id.linHop3);
        final TextView txtHop1 = (TextView) dialog.findViewById(R.id.tvHop1);
        final TextView txtHop2 = (TextView) dialog.findViewById(R.id.tvHop2);
        final TextView txtHop3 = (TextView) dialog.findViewById(R.id.tvHop3);
        // A one-element array gives the anonymous listeners a mutable flag, since they can only
        // capture effectively final locals.
        final Boolean[] isClick = { false };
        
        // Box 1 tapped: mark it opened, show the real value there, fill the other two boxes,
        // update the title and play the win sound.
        hop1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                isClick[0] = true;
                View boxImage = dialog.findViewById(R.id.imgHop1);
                boxImage.setBackgroundResource(R.drawable.custom_dialog_gift_ac);
                txtHop1.setTextColor(activity.getResources().getColor(
                        R.color.orange));
                txtHop1.setText(AppUtils.formatMoney(gachas.getValue())
                        + " " + getContext().getString(R.string.txt_c));
                // Lower random range, e.g. a value of 1000 shows 500 to 1000 here; the next box
                // gets 1000 to 2000.
                txtHop2.setText(AppUtils.formatMoney(randomInt(
                        gachas.getValue() / 2, gachas.getValue()))
                        + " "
                        + getContext().getString(R.string.txt_c));
                txtHop3.setText(AppUtils.formatMoney(randomInt(gachas.getValue(),
                        gachas.getValue() * 2))
                        + " "
                        + getContext().getString(R.string.txt_c));
                title.setText(activity.getResources().getString(
                        R.string.phan_thuong_cua_ban)
                        + " "
                        + AppUtils.formatMoney(gachas.getValue())
                        + activity.getResources().getString(R.string.txt_c));
                
                // Only a refresh is requested; the coin text below shows the cached balance, to
                // which this dialog adds nothing.
                AppState.mainActivity.refreshUserInfo();
                
                MediaPlayer mp = MediaPlayer.create(activity,
                        R.raw.tzcpush1);
                mp.setLooping(false);
                mp.setOnCompletionListener(releasePlayer);
                mp.start();
                
                coinText.setText(AppUtils
                        .formatMoney(AppState.userInfo
                                .getMoneyCurrent())
                        + " "
                        + getContext().getString(R.string.txt_c));
                // Disabling all three after the first pick stops a second choice.
                hop1.setEnabled(false);
                hop2.setEnabled(false);
                hop3.setEnabled(false);
            }
        });
        // Box 2 tapped: same steps as box 1, with box 1 taking the lower random range and box 3
        // the higher. Here the title shows the raw value without formatMoney.
        hop2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                isClick[0] = true;
                View boxImage = dialog.findViewById(R.id.imgHop2);
                boxImage.setBackgroundResource(R.drawable.custom_dialog_gift_ac);
                txtHop2.setTextColor(activity.getResources().getColor(
                        R.color.orange));
                
                txtHop2.setText(AppUtils.formatMoney(gachas.getValue())
                        + " " + getContext().getString(R.string.txt_c));
                txtHop1.setText(AppUtils.formatMoney(randomInt(
                        gachas.getValue() / 2, gachas.getValue()))
                        + " "
                        + getContext().getString(R.string.txt_c));
                txtHop3.setText(AppUtils.formatMoney(randomInt(gachas.getValue(),
                        gachas.getValue() * 2))
                        + " "
                        + getContext().getString(R.string.txt_c));
                
                title.setText(activity.getResources().getString(
                        R.string.phan_thuong_cua_ban)
                        + " "
                        + gachas.getValue()
                        + activity.getResources().getString(R.string.txt_c));
                
                AppState.mainActivity.refreshUserInfo();
                
                MediaPlayer mp = MediaPlayer.create(activity,
                        R.raw.tzcpush1);
                mp.setLooping(false);
                mp.setOnCompletionListener(releasePlayer);
                mp.start();
                
                coinText.setText(AppUtils
                        .formatMoney(AppState.userInfo
                                .getMoneyCurrent())
                        + " "
                        + getContext().getString(R.string.txt_c));
                hop1.setEnabled(false);
                hop2.setEnabled(false);
                hop3.setEnabled(false);
            }
        });
        // Box 3 tapped: same steps, with box 2 taking the lower random range and box 1 the higher;
        // the title again shows the raw value.
        hop3.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                isClick[0] = true;
                View boxImage = dialog.findViewById(R.id.imgHop3);
                boxImage.setBackgroundResource(R.drawable.custom_dialog_gift_ac);
                txtHop3.setTextColor(activity.getResources().getColor(
                        R.color.orange));
                txtHop3.setText(AppUtils.formatMoney(gachas.getValue())
                        + " " + getContext().getString(R.string.txt_c));
                txtHop2.setText(AppUtils.formatMoney(randomInt(
                        gachas.getValue() / 2, gachas.getValue()))
                        + " "
                        + getContext().getString(R.string.txt_c));
                txtHop1.setText(AppUtils.formatMoney(randomInt(gachas.getValue(),
                        gachas.getValue() * 2))
                        + " "
                        + getContext().getString(R.string.txt_c));
                title.setText(activity.getResources().getString(
                        R.string.phan_thuong_cua_ban)
                        + " "
                        + gachas.getValue()
                        + activity.getResources().getString(R.string.txt_c));
                
                AppState.mainActivity.refreshUserInfo();
                
                MediaPlayer mp = MediaPlayer.create(activity,
                        R.raw.tzcpush1);
                mp.setLooping(false);
                mp.setOnCompletionListener(releasePlayer);
                mp.start();
                
                coinText.setText(AppUtils
                        .formatMoney(AppState.userInfo
                                .getMoneyCurrent())
                        + " "
                        + getContext().getString(R.string.txt_c));
                hop1.setEnabled(false);
                hop2.setEnabled(false);
                hop3.setEnabled(false);
            }
        });
        
        TextView button = (TextView) dialog.findViewById(R.id.btnOK);
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // OK before any pick shows a toast and keeps the dialog open. The dialog is not
                // cancelable, so a pick is the only way to close it.
                if (isClick[0]) {
                    dialog.dismiss();
                    
                } else {
                    Toast.makeText(
                            activity,
                            activity.getResources().getString(
                                    R.string.tv_chon_hopqua), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
    
    /**
     * xử lý sự kiện thẻ cào
     */
    
    private void getLayoutCard() {
        setMoney();
        // Shows the card tab. With isoptimalrequest 0 the cache is replaced by an empty list on
        // every call, forcing a fetch. Otherwise cards stays null until loadCardsOnce runs, and a
        // null cache leaves contentLayout unchanged. A filled cache is redrawn without a network
        // call.
        if (AppState.config.getIsoptimalrequest() == 0) {
            cards = new ArrayList<>();
        }
        if (cards != null) {
            // An empty cache fetches; loadCards draws the list and attaches cardLayout when the
            // response arrives.
            if (cards.size() == 0) {
                loadCards();
            } else {
                // Card views are rebuilt from the cached data on every visit rather than reused.
                cardListLayout.removeAllViews();
                for (int i = 0; i < cards.size(); i++) {
                    LinearLayout view = createCardView(cards.get(i));
                    cardListLayout.addView(view);
                }
                contentLayout.removeAllViews();
                contentLayout.addView(cardLayout);
            }
        }
    }
    
    /**
     * With isoptimalrequest 1, the first call creates the cache and fetches cards. Later calls,
     * and any call in the other mode, do nothing.
     */
    public void loadCardsOnce() {
        if (AppState.config.getIsoptimalrequest() == 1 && firstLoad == true) {
            firstLoad = false;
            cards = new ArrayList<>();
            loadCards();
        }
    }
    
    public void setMoney() {
        
    }
    
    /**
     * Fetches the card list without a token. On code 0 it replaces the contents of cards in place,
     * rebuilds cardListLayout and attaches cardLayout to contentLayout. It expects cards to be
     * non-null. Both callbacks end the pull-to-refresh indicator and dismiss the progress dialog.
     */
    public void loadCards() {
        final TransparentProgressDialog dialog = new TransparentProgressDialog(
                activity);
        dialog.setMessage(getContext().getString(
                R.string.progressDialog_message));
        dialog.setCancelable(true);
        ServerApi api = new ServerApi();
        api.getListCardInfo2(new ApiCallback() {
            
            @Override
            public void onStart() {
            }
            
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObj = (JSONObject) response;
                    int code = jsonObj.has("code") ? jsonObj.getInt("code") : 0;
                    
                    if (code == 0) {
                        // Clearing and refilling keeps the same list object, so getLayoutCard
                        // later redraws from exactly what was fetched here.
                        cards.clear();
                        cards.addAll(JsonConvert.DeserializeArray(Card.class,
                                jsonObj.getJSONArray("data")));
                        cardListLayout.removeAllViews();
                        for (int i = 0; i < cards.size(); i++) {
                            LinearLayout view = createCardView(cards.get(i));
                            cardListLayout.addView(view);
                        }
                        contentLayout.removeAllViews();
                        contentLayout.addView(cardLayout);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs after success, a non-zero code and a logged exception alike, so a pull
                // never leaves the indicator spinning.
                pullRefreshView.onRefreshComplete();
                dialog.dismiss();
            }
            
            @Override
            public void onError(String error) {
                pullRefreshView.onRefreshComplete();
                dialog.dismiss();
            }
        });
    }
    
    /**
     * Builds one group view with the card's name as heading and one child per CardInfo. Each
     * CardInfo is given the group name as its telco name, which the confirmation message later
     * upper-cases.
     */
    private LinearLayout createCardView(Card card) {
        LinearLayout cardLayout = (LinearLayout) LayoutInflater.from(
                this.getContext()).inflate(R.layout.item_card, null);
        
        TextView cardNameText = (TextView) cardLayout
                .findViewById(R.id.item_card_tv_name);
        cardNameText.setText(card.getName());
        
        LinearLayout containerLayout = (LinearLayout) cardLayout
                .findViewById(R.id.item_card_ll_container);
        for (CardInfo info : card.getCards()) {
            info.setTelcoName(card.getName());
            containerLayout.addView(createCardInfoView(info));
        }
        
        return cardLayout;
    }
    
    /**
     * Builds one tappable denomination entry; the icon loads from the info's URL with default_card
     * as the fallback image.
     */
    private RelativeLayout createCardInfoView(final CardInfo info) {
        RelativeLayout cardLayout = (RelativeLayout) LayoutInflater.from(
                this.getContext()).inflate(R.layout.item_card_info, null);
        
        NetworkImageView iconImage = (NetworkImageView) cardLayout
                .findViewById(R.id.item_card_info_img_icon);
        iconImage.setDefaultImage(R.drawable.default_card).setImageUrl(
                info.getIcon(), imageOptions);
        
        cardLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // An amount of 0 shows a fixed notice. Otherwise a confirmation dialog opens, and
                // its first button calls buyCard.
                if (info.getAmount() == 0) {
                    message = "Thẻ này đang tạm hết, vui lòng thử lại sau!";
                    DialogUtils.showInfoDialog(activity, "", message);
                } else {
                    // The denomination is divided by 1000 and a literal .000 appended, so the
                    // amount appears in thousands followed by .000.
                    message = "Bạn có chắc chắn muốn lấy thẻ "
                            + info.getTelcoName().toUpperCase()
                            + " mệnh giá " + info.getDenomination() / 1000
                            + ".000 VNĐ. Thẻ nhận được sẽ được lưu trong lịch sử nhận thưởng.";
                    DialogUtils.showAdvertiseDialog(activity, "", message,
                            "Đồng ý", new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            buyCard(info);
                        }
                    }, "Không");
                }
            }
        });
        
        return cardLayout;
    }
    
    /**
     * Logs an analytics event, then requests the card with a token of md5(user id + telco +
     * denomination + private key). On code 0 it requests a user refresh and shows the server's
     * message in a web view dialog; otherwise the message goes into a plain info dialog.
     */
    public void buyCard(final CardInfo info) {
        final TransparentProgressDialog dialog = new TransparentProgressDialog(
                activity);
        dialog.setMessage(getContext().getString(
                R.string.progressDialog_message));
        dialog.setCancelable(true);
        ServerApi api = new ServerApi();
        
        // set event tracker
        activity.sendEventAnalytics("GetCard",
                "UserId: " + AppState.userInfo.getId() + "FacebookId: "
                        + AppState.userInfo.getFacebookId() + " Telco: "
                        + info.getTelco());
        
        // The concatenation order is user id, telco, denomination, private key; the telco and
        // denomination in the token are the same values passed to getCard.
        String token = Utilities.md5(AppState.userInfo.getFacebookId()
                + info.getTelco() + info.getDenomination()
                + AndroidApplication.getApiConfig().getPrivate_key());
        api.getCard(AppState.userInfo.getFacebookId(), info.getTelco(),
                info.getDenomination(), token, new ApiCallback() {
                    
                    @Override
                    public void onStart() {
                        dialog.show();
                    }
                    
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            JSONObject jsonObj = (JSONObject) response;
                            int code = jsonObj.has("code") ? jsonObj
                                    .getInt("code") : 0;
                            // The message is read before the code check, so a response without it
                            // throws, is only logged, and shows nothing.
                            String message = jsonObj.getString("message");
                            
                            if (code == 0) {
                                
                                AppState.mainActivity.refreshUserInfo();
                                DialogUtils.showWebViewDialog(
                                        activity,
                                        "",
                                        message,
                                        "OK",
                                        new OnClickListener() {
                                            
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                            } else {
                                DialogUtils.showInfoDialog(activity, "", message);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        
                        dialog.dismiss();
                    }
                    
                    @Override
                    public void onError(String error) {
                        dialog.dismiss();
                        // A null error falls back to the thong_bao_mang string resource.
                        String message = (error == null) ? getContext()
                                .getString(R.string.thong_bao_mang) : error;
                        DialogUtils.showInfoDialog(activity, "", message);
                    }
                });
    }
    
    /**
     * Replaces the shared interstitial with a new one using config's full-screen unit id. Closing
     * a displayed ad starts loading the next one, so showAd can find an ad again later.
     */
    public static void initAds(Context context) {
        // Create the interstitial.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AppState.config.getAdmobInfo()
                .getBannerFull());
        
        // Create ad listener.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();
            }
        });
        
        requestAd();
    }
    
    /**
     * Builds a request and loads it into the current shared interstitial; initAds must have
     * created that object first.
     */
    private static void requestAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }
    
    /**
     * Shows the interstitial only when one has finished loading, and otherwise does nothing. It
     * expects initAds to have run, which getGacha does before the no-turns dialog can appear.
     */
    public static void showAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    
}
