/*
 * Builds and wires a popup for one Advertise entirely in the constructor. It inflates the layout
 * and fills in the name, reward and remaining count. It then picks labels, colours and click
 * handlers for the two buttons from the ad's install URL, postback flag, ad type, install status
 * and question flag. With a postback the right button checks installation and the status switch is
 * skipped; without one the right button closes the popup and the status decides the alert text and
 * which question widgets appear. The left button only forwards to the OnSetupListener, so callers
 * build the dialog, then chain setListener or setLeftButtonText, then call show.
 */
package com.pridemex.moneybonus.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.objects.Advertise;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.util.DialogUtils;
import com.pridemex.moneybonus.widget.NetworkImageView;

public class AdvertiseDialog {

    /**
     * Callback run when the left button is clicked; it receives this dialog so the handler can
     * dismiss it or change the left button.
     */
    public interface OnSetupListener {
        void onSetup(AdvertiseDialog advertiseDialog);
    }

    /**
     * Read at click time rather than at construction, so it may be set after the constructor has
     * run; while it is null, left-button clicks do nothing.
     */
    private OnSetupListener listener;

    public AdvertiseDialog setListener(OnSetupListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Set once in the constructor and package-visible; the click handlers built there read
     * advertise, activity and dialog only when clicked.
     */
    Advertise advertise;
    Button buttonLeft;
    /**
     * Answer field, shown only for install status 2 with a question and hidden in every other
     * case.
     */
    EditText editAnswer;
    AlertDialog dialog;
    Activity activity;

    /**
     * Usable any time after construction, because buttonLeft is assigned in the constructor; it
     * overrides whatever label the status logic chose.
     */
    public AdvertiseDialog setLeftButtonText(String str) {
        buttonLeft.setText(str);
        return this;
    }

    public AdvertiseDialog(final Activity activity, final Advertise advertise) {
        this.activity = activity;
        this.advertise = advertise;
        // The AlertDialog is created right after setView, and the views are filled afterwards; the
        // dialog holds the same view objects, so those later changes still show.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_advertise, null);
        ((NetworkImageView) view.findViewById(R.id.popup_advertise_img_icon)).setCornerRadius(8).setImageCircle(this.advertise.getIcon());
        builder.setView(view);
        dialog = builder.create();

        TextView textName = (TextView) view.findViewById(R.id.popup_advertise_tv_name);
        TextView textHelp = (TextView) view.findViewById(R.id.popup_advertise_tv_help);
        TextView textMoney = (TextView) view.findViewById(R.id.popup_advertise_tv_money);
        TextView textResidual = (TextView) view.findViewById(R.id.popup_advertise_tv_missing);
        final TextView textAlert = (TextView) view.findViewById(R.id.popup_advertise_tv_message);
        ImageView imageClose = (ImageView) view.findViewById(R.id.popup_advertise_img_close);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buttonLeft = (Button) view.findViewById(R.id.popup_advertise_btn_left);
        final Button buttonRight = (Button) view.findViewById(R.id.popup_advertise_btn_right);
        final TextView textQuestion = (TextView) view.findViewById(R.id.popup_advertise_tv_question);
        final TextView textSuggestQuestion = (TextView) view.findViewById(R.id.popup_advertise_tv_suggest_question);
        editAnswer = (EditText) view.findViewById(R.id.popup_advertise_edt_answer);

        textName.setText(this.advertise.getName());
        // Reward text is the prefix "+ ", the formatted user price and the suffix " C": a price
        // that formatMoney renders as X shows as "+ X C".
        textMoney.setText("+ " + AppUtils.formatMoney(this.advertise.getPriceUser()) + " C");
        // The residual label is concatenated directly with the missing count, so any space between
        // them must come from the string resource.
        textResidual.setText(activity.getString(R.string.advertise_residual) + this.advertise.getMissing());

        // Baseline for a not-yet-installed ad: no-install alert, HTML help shown and question
        // widgets hidden. The status switch below overrides parts of it only when there is no
        // postback.
        textAlert.setText(activity.getString(R.string.advertise_alert_no_install));
        textHelp.setVisibility(View.VISIBLE);
        textHelp.setText(Html.fromHtml(this.advertise.getHelp()));
        textQuestion.setVisibility(View.GONE);
        textSuggestQuestion.setVisibility(View.GONE);
        editAnswer.setVisibility(View.GONE);

        // Only the label differs between the two branches: an install URL containing the
        // configured search URL gets the status_5 label, and any other URL gets the setup label.
        // AppState.config must be loaded before this dialog is built.
        if (advertise.getUrlInstall().contains(AppState.config.getUrlsearch())) {
            buttonLeft.setText(activity.getString(R.string.advertise_button_status_5));
            buttonLeft.setTextColor(activity.getResources().getColor(R.color.text_trang));
            buttonLeft.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_orange_dialog));
        } else {
            buttonLeft.setText(activity.getString(R.string.advertise_button_status_setup));
            buttonLeft.setTextColor(activity.getResources().getColor(R.color.text_trang));
            buttonLeft.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_orange_dialog));
        }

        // The left button never acts on its own; it hands this dialog to the listener, whatever
        // label or state the code below gives it.
        buttonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSetup(AdvertiseDialog.this);
                }
            }
        });

        // The comparison ignores case, so "True" or "TRUE" also select the check-button path, and
        // havePostback must return a non-null string here. With a postback, the status switch in
        // the else branch is never reached.
        if (this.advertise.havePostback().toLowerCase().equals("true")) {
            buttonRight.setText(R.string.popup_button_kiem_tra);
            buttonRight.setTextColor(activity.getResources().getColor(R.color.text_trang));
            buttonRight.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_orange_dialog_kiemtra));
            buttonRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ad types 5 and 6 only get an explanatory message; no installation check is
                    // done for them.
                    if (advertise.getTypeAd() == 5 || advertise.getTypeAd() == 6) {
                        DialogUtils.showInfoDialog(activity, "",
                                activity.getString(R.string.message_type_ad_56));
                    } else {
                        // Checks installation by the ad's app id. If the app is installed, a
                        // second dialog offers to open it; otherwise the not-installed message is
                        // shown.
                        boolean isInstalled = AppUtils.isAppInstalled(
                                activity.getApplicationContext(), advertise.getIdApp());
                        if (isInstalled) {
                            // The second dialog's positive button opens the ad's app through
                            // AppUtils.openApp, and the last argument is the negative button's
                            // label.
                            DialogUtils.showAdvertiseDialog(
                                    activity,
                                    "",
                                    "Bấm nút \"Mở\" (Open), chơi vài phút và chờ nhận thưởng từ nhà phát hành. Nhà phát hành chỉ trả thưởng cho những thiết bị chưa từng cài đặt app này.",
                                    "Mở", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            AppUtils.openApp(activity,
                                                    advertise.getIdApp());
                                        }
                                    }, "Không");

                        } else {
                            DialogUtils.showInfoDialog(activity, "",
                                    activity.getString(R.string.message_chua_cai_dat));
                        }
                    }
                }
            });
        } else {
            // Without a postback the right button just closes the popup, and the install status
            // decides the rest.
            buttonRight.setText(R.string.popup_back);
            buttonRight.setTextColor(activity.getResources().getColor(R.color.text_xam));
            buttonRight.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_round));
            buttonRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Status 0 repeats the baseline, 1 changes only the alert, 2 depends on the question
            // flag and 4 disables the left button. Any other value, such as 3, keeps the baseline.
            switch (this.advertise.getStatusInstall()) {
                // chua cai dat app
                case 0:
                    textAlert.setText(activity.getString(R.string.advertise_alert_no_install));
                    textHelp.setVisibility(View.VISIBLE);
                    textHelp.setText(Html.fromHtml(this.advertise.getHelp()));
                    break;
                case 1:
                    textAlert.setText(activity.getString(R.string.advertise_alert_view_ad));
                    break;
                case 2:
                    // With a question (flag 1), the help is swapped for the question, suggestion
                    // and answer field, and the left label becomes the reward label. The right
                    // button turns from a back button into a launcher for the ad's app.
                    if (this.advertise.getHaveQuestion() == 1) {
                        // An exception anywhere in this block is caught and ignored, so the views
                        // stay as far as the block got.
                        try {
                            textHelp.setVisibility(View.GONE);
                            textAlert.setText(activity.getString(R.string.advertise_alert_installed_no_confirm));
                            textQuestion.setVisibility(View.VISIBLE);
                            textSuggestQuestion.setVisibility(View.VISIBLE);
                            editAnswer.setVisibility(View.VISIBLE);
                            textQuestion.setText(this.advertise.getQuestion());
                            textSuggestQuestion.setText(this.advertise.getSuggestText());

                            buttonLeft.setText(activity.getString(R.string.tab_label_nhan_thuong));
                            buttonRight.setText(activity.getString(R.string.popup_button_timcautraloi));
                            buttonRight.setTextColor(activity.getResources().getColor(R.color.text_xam));
                            buttonRight.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_round));

                            // Launches the advertised app so the user can find the answer.
                            // getLaunchIntentForPackage returns null when the app is gone or has no
                            // launcher entry; startActivity then throws and the user is told.
                            buttonRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(advertise.getIdApp());
                                        activity.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DialogUtils.showInfoDialog(activity, "", activity.getString(R.string.message_chua_cai_dat));
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    } else {
                        // Without a question, the question widgets stay hidden, the help stays
                        // visible and the left button goes back to the setup label.
                        textHelp.setVisibility(View.VISIBLE);
                        textAlert.setText(activity.getString(R.string.advertise_alert_done_installed_with_postback));
                        textQuestion.setVisibility(View.GONE);
                        textSuggestQuestion.setVisibility(View.GONE);
                        editAnswer.setVisibility(View.GONE);

                        buttonLeft.setText(activity.getString(R.string.advertise_button_status_setup));
                    }

                    break;
                case 4:
                    textAlert.setText(activity.getString(R.string.advertise_alert_installed_orther));
                    buttonLeft.setText(activity.getString(R.string.advertise_button_status_setup));
                    // A disabled left button means the OnSetupListener is never called for status
                    // 4.
                    buttonLeft.setEnabled(false);
                    break;
                default:

                    break;
            }

        }

    }

    /**
     * show and dismiss both act on the single AlertDialog created in the constructor.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
