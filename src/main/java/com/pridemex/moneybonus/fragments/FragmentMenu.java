/*
 * Side menu list fragment that shows the user's avatar, name, balance, level icon, progress ring
 * and share code above four fixed menu rows. Row clicks are forwarded to
 * ActivityMain.openMenuItem. All data comes from AppState.userInfo and AppState.config.
 * updateUserInfo redraws the balance, level icon and ring, and refreshPhoneNumber swaps the verify
 * link for the phone number. Phone verification runs through an OTP dialog: resend asks ServerApi
 * to send a code, and confirm calls verifyOtp. On a code 0 reply, verifyOtp writes the returned
 * money and phone into AppState.userInfo and refreshes the header. Tapping the user area opens a
 * detail dialog with a bar sized from the level progress.
 */
package com.pridemex.moneybonus.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.api.ApiCallback;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.adapter.MenuAdapter;
import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.objects.MenuItem;
import com.pridemex.moneybonus.util.DonutProgress;
import com.pridemex.moneybonus.util.DialogUtils;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.widget.NetworkImageViewMenu;
import com.pridemex.moneybonus.widget.TransparentProgressDialog;

import org.json.JSONObject;

@SuppressLint({"ValidFragment","InflateParams"})
public class FragmentMenu extends ListFragment {

    // onListItemClick sets selectedIndex on this adapter to mark the clicked row.
    public MenuAdapter menuAdapter;
    private ActivityMain activity = null;

    TextView
            nameText,
            versionText,
            shareCodeText,
            levelIconText,
            levelText;

    NetworkImageViewMenu avatarImage;
    ImageView bannerImage, levelImage;
    public TextView moneyText;

    private TextView phoneText, confirmText;
    private DonutProgress progressRing;
    private RelativeLayout userPopupLayout;
    // Holds the latest phone typed in the OTP dialog; confirm and resend both write it.
    private String pendingPhone;
    // Kept as a field so the send callback can hide it after a code 0 reply. It refers to the
    // button of the most recently built OTP dialog.
    private Button resendButton;

    // The icon and title arrays are paired by index in onActivityCreated. That loop runs over
    // menuIcons.length, so both arrays must keep the same length and order.
    private final int[] menuIcons = {R.drawable.sidebar_icon_top, R.drawable.sidebar_icon_hotro, R.drawable.sidebar_icon_support, R.drawable.sidebar_icon_info};
    private final int[] menuTitles = {R.string.menu_2_top_earn, R.string.menu_5_guide, R.string.menu_4_contact, R.string.menu_3_introduct};

    // Leaves activity null. updateUserInfo then skips the level icon, while the dialogs, toasts
    // and spinners in this class pass activity directly.
    public FragmentMenu()
    {

    }

    // The only path that sets activity, which every dialog, toast and spinner here is built with.
    public FragmentMenu(ActivityMain act) {
        this.activity = act;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.menu_list , null);

        avatarImage = view.findViewById(R.id.menu_image);

        moneyText = view.findViewById(R.id.menu_money);
        shareCodeText = view.findViewById(R.id.menu_share_code);
        nameText = view.findViewById(R.id.menu_name);
        phoneText = view.findViewById(R.id.menu_number);
        levelIconText = view.findViewById(R.id.tvLevelIcon);
        bannerImage = view.findViewById(R.id.imgBanner);

        progressRing= view.findViewById(R.id.donut_progress);
        levelText = view.findViewById(R.id.tvLevelUser);
        levelImage = view.findViewById(R.id.img_menu_Level);

        userPopupLayout = view.findViewById(R.id.relPopupUser);

        // The user area opens the detail dialog built by showUserInfoDialog.
        userPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUserInfoDialog();
            }
        });

        confirmText = view.findViewById(R.id.menu_confirm);
        versionText = view.findViewById(R.id.menu_version);

        return view;
    }

    // verifyOtp calls this after a successful verification. It hides the verify link and shows the
    // number now stored in AppState.userInfo.
    public void refreshPhoneNumber()
    {
        confirmText.setVisibility(View.GONE);
        phoneText.setVisibility(View.VISIBLE);
        phoneText.setText(AppState.userInfo.getPhoneNumber());
    }

    // Builds a new OTP dialog on each call. message is the explanation shown above the inputs, and
    // onActivityCreated passes the config's verify content here.
    private void showOtpDialog(String message)
    {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater= activity.getLayoutInflater();
        View viewInflated = inflater.inflate(R.layout.layout_popup_otp_final, null);
        builder.setView(viewInflated);
        final AlertDialog otpDialog = builder.create();

        TextView contentText = viewInflated.findViewById(R.id.layout_popup_otp_number_message);

        Button confirmButton = viewInflated.findViewById(R.id.layout_popup_otp_confirm);
        resendButton = viewInflated.findViewById(R.id.layout_popup_otp_send);

        final EditText codeEdit = viewInflated.findViewById(R.id.layout_popup_otp_code);
        final EditText phoneEdit = viewInflated.findViewById(R.id.layout_popup_otp_numberphone);
        ImageView closeIcon = viewInflated.findViewById(R.id.layout_popup_otp_close);

        // The phone field is prefilled with the stored number, so the user can usually just
        // request and enter a code.
        phoneEdit.setText(AppState.userInfo.getPhoneNumber());
        closeIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                otpDialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String code,phone;
                code = codeEdit.getEditableText().toString().trim();
                phone = phoneEdit.getEditableText().toString().trim();
                // Stored before validation, so even an empty entry that gets rejected overwrites
                // pendingPhone.
                pendingPhone = phone;

                // Both the code and the phone must be non-empty after trimming. If either is
                // empty, the same empty-field toast appears and nothing is sent.
                if(code.length() > 0)
                {
                    if(phone.length() > 0)
                    {
                        verifyOtp(phone, code, otpDialog);
                    }
                    else
                    {
                        Toast.makeText(activity, R.string.popup_alert_info_empty, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(activity, R.string.popup_alert_info_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A blank config message falls back to a built-in Vietnamese text, one benefit a line.
        if(message.trim().length() == 0)
        {
            message = "Khi xác thực thành công, tài khoản của bạn sẽ:\n+ Nhận thưởng từ việc giới thiệu.\n+ Rút được thẻ cào ngay khi đủ tiền đổi thưởng.\n+ Được bảo vệ tuyệt đối.";
        }

        contentText.setText(message);


        resendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String phone;
                phone = phoneEdit.getEditableText().toString().trim();
                pendingPhone = phone;

                if(phone.length() > 0)
                {
                    // Not cancelable, so the spinner stays up until the send request reports back.
                    final TransparentProgressDialog pd = new TransparentProgressDialog(activity);
                    pd.setMessage(activity.getString(R.string.progressDialog_sending_phonnumber));
                    pd.setCancelable(false);

                    ServerApi serverApi = new ServerApi();

                    // Sends the user's Facebook id with the typed phone. onStart shows the
                    // spinner, and both onError and onSuccess dismiss it first.
                    serverApi.sendOTP(AppState.userInfo.getFacebookId(), phone,new ApiCallback()
                    {
                        @Override
                        public void onStart() {
                            pd.show();
                        }

                        @Override
                        public void onError(String error) {
                            pd.dismiss();
                            DialogUtils.showInfoDialog(activity, "", activity.getString(R.string.text_co_loi_xay_ra));
                        }

                        @Override
                        public void onSuccess(Object obj) {

                            pd.dismiss();

                            try
                            {
                                JSONObject object = (JSONObject) obj;

                                // The server message is shown for every parsed reply, whatever its
                                // code. A reply without a message key throws here and falls
                                // through to the generic error dialog.
                                String message = object.getString("message");
                                DialogUtils.showInfoDialog(activity, "", message);

                                // A reply with no code counts as 0. Code 0 hides the resend button
                                // for the rest of this dialog's life; any other code leaves it
                                // visible.
                                int code = 0;
                                if (object.has("code"))
                                    code = object.getInt("code");

                                switch (code)
                                {
                                    case 0:
                                        resendButton.setVisibility(View.GONE);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            catch (Exception ex)
                            {
                                // The cast to JSONObject is inside the try, so a reply of another
                                // type also ends in the generic error dialog.
                                ex.printStackTrace();
                                DialogUtils.showInfoDialog(activity, "", activity.getString(R.string.text_co_loi_xay_ra));
                            }
                        }
                    });
                }
                else
                {
                    Toast.makeText(activity, R.string.popup_alert_info_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });

        otpDialog.show();
    }

    // Redraws the balance, level number, level icon and progress ring from AppState.userInfo.
    // onActivityCreated calls it, and verifyOtp calls it again after new money arrives.
    public void updateUserInfo()
    {
        try
        {
            // The level icon name is lowercased and resolved to a drawable id through
            // AppUtils.getResourceId. Any failure there is only logged, and the rest of the header
            // still updates.
            if (activity != null)
            {
                if(AppState.userInfo.getLevelIcon() != null)
                {
                    Drawable icon = activity.getResources().getDrawable(AppUtils.getResourceId(activity, AppState.userInfo.getLevelIcon().toLowerCase()));
                    levelImage.setImageDrawable(icon);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        moneyText.setText(AppUtils.formatMoney(AppState.userInfo.getMoneyCurrent()) + " C");

        levelText.setText(AppState.userInfo.getLevel() + "");
        double earnMoney = AppState.userInfo.getEarnMoney();
        double nextLevelMoney = AppState.userInfo.getNextLevelMoney();
        double currentLevelMoney = AppState.userInfo.getCurrentLevelMoney();
        // Progress within the current level. For example, 1500 earned with levels at 1000 and 2000
        // gives (1500 - 1000) / (2000 - 1000) = 0.5, which the ring shows as 50.
        double ratio = (earnMoney - currentLevelMoney) / (nextLevelMoney - currentLevelMoney);
        ratio = AppUtils.round(ratio,2);

        // Rounding to two places first gives a whole percentage, so 0.256 becomes 0.26, which
        // becomes 26; the product is rounded too, as 0.29 * 100 falls just below 29.
        int currentProgress = (int) Math.round(ratio * 100);
        progressRing.setProgress(currentProgress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so every view field is bound. It fills the profile fields,
        // wires the verify link and then builds the menu rows.
        shareCodeText.setText(AppState.userInfo.getShareCode());
        confirmText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showOtpDialog(AppState.config.getContentVerify());
            }
        });

        // verifyOTP is a string. Only a case-insensitive "false" shows the verify link; any other
        // value shows the phone number instead.
        if(AppState.userInfo.getVerifyOTP().toLowerCase().equals("false"))
        {
            confirmText.setVisibility(View.VISIBLE);
            phoneText.setVisibility(View.GONE);
        }
        else
        {
            confirmText.setVisibility(View.GONE);
            phoneText.setVisibility(View.VISIBLE);
        }

        try {
            versionText.setText(activity.getString(R.string.text_version) + "2.6.1");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        avatarImage.setCornerRadius(8).setImageCircle(AppState.userInfo.getAvatar());
        phoneText.setText(AppState.userInfo.getPhoneNumber());
        nameText.setText(AppState.userInfo.getName());
        // The level label is the icon name as stored, followed by " MEMBER".
        levelIconText.setText(AppState.userInfo.getLevelIcon() + " MEMBER");

        updateUserInfo();

        // The rows are built from the paired icon and title arrays. The index i is passed as the
        // last MenuItem argument, and onListItemClick later hands item.id to the host.
        menuAdapter = new MenuAdapter(getActivity());

        for (int i = 0; i < menuIcons.length; i++) {
            MenuItem item = new MenuItem(menuTitles[i], menuIcons[i], 1, i);
            menuAdapter.add(item);
        }

        menuAdapter.notifyDataSetChanged();
        setListAdapter(menuAdapter);
    }

    // Marks the clicked row as selected and invalidates the data set so the rows redraw. It then
    // asks the host to open the item, skipping that call if the fragment is detached.
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MenuItem item = menuAdapter.getItem(position);
        menuAdapter.selectedIndex = position;
        menuAdapter.notifyDataSetInvalidated();

        if (getActivity() != null)
            ((ActivityMain) getActivity()).openMenuItem(item.id);
    }

    // Sends the phone and code with the Facebook id. A code 0 reply shows a confirm dialog, and
    // its listener closes the OTP dialog, applies the returned info and refreshes the header. Any
    // other code shows the server message and leaves the OTP dialog open for another try.
    public void verifyOtp(String phoneNumber, String otpCode, final AlertDialog otpDialog){

        final TransparentProgressDialog pd = new TransparentProgressDialog(activity);
        pd.setMessage(getString(R.string.progressDialog_message));
        // Unlike the resend spinner, this one can be cancelled by the user.
        pd.setCancelable(true);

        ServerApi serverApi = new ServerApi();

        serverApi.verifyOTP(AppState.userInfo.getFacebookId(),phoneNumber,otpCode, new ApiCallback()
        {
            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onError(String error) {
                pd.dismiss();
                DialogUtils.showInfoDialog(activity, "", activity.getString(R.string.text_co_loi_xay_ra));
            }

            @Override
            public void onSuccess(Object obj) {

                try
                {
                    final JSONObject object = (JSONObject) obj;

                    // A reply with no code counts as 0 and takes the success path.
                    int code = 0;
                    if (object.has("code"))
                        code = object.getInt("code");

                    if(code == 0)
                    {
                        String textOk = getString(R.string.accept);

                        final String message = object.getString("message");
                        View.OnClickListener acceptedListener = new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                try
                                {
                                    otpDialog.dismiss();

                                    // The fields are applied in order, and any missing key throws
                                    // and skips the remaining steps. The OTP dialog has already
                                    // been dismissed by that point.
                                    JSONObject info = object.getJSONObject("info");
                                    AppState.userInfo.setMoneyCurrent(info.getInt("MoneyCurrent"));
                                    AppState.userInfo.setPhoneNumber(info.getString("PhoneNumber"));

                                    refreshPhoneNumber();
                                    updateUserInfo();
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        };

                        // acceptedListener is handed to DialogUtils together with the accept label
                        // and the server's message.
                        DialogUtils.showCustomDialogCancelable(activity, message, textOk, acceptedListener, false);

                    }
                    else
                    {
                        String message = object.getString("message");
                        DialogUtils.showInfoDialog(activity, "", message);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                // Dismissed after the reply is handled on every onSuccess path, including when
                // parsing throws.
                pd.dismiss();
            }
        });
    }

    // Builds a borderless, cancelable dialog showing current and total coins, the level, the
    // progress text and bar, the avatar, the level icon and the name.
    private void showUserInfoDialog()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_thongtin_user);

        // Goes through AppState.mainActivity, which FragmentHome sets each time a tab is selected.
        // It runs before the values below are read.
        AppState.mainActivity.refreshUserInfo();

        TextView tvCoinHienTai = (TextView) dialog.findViewById(R.id.tvCoinHienTai);
        tvCoinHienTai.setText(AppUtils.formatMoney(AppState.userInfo.getMoneyCurrent()) + " C");
        TextView tvTongCoin = (TextView) dialog.findViewById(R.id.tvTongCoin);
        tvTongCoin.setText(AppUtils.formatMoney(AppState.userInfo.getEarnMoney()) + " C");
        TextView level = (TextView) dialog.findViewById(R.id.tv_level);
        level.setText(AppState.userInfo.getLevel() + "");

        double earnMoney = AppState.userInfo.getEarnMoney();
        double nextLevelMoney = AppState.userInfo.getNextLevelMoney();
        double currentLevelMoney = AppState.userInfo.getCurrentLevelMoney();
        double ratio = (earnMoney - currentLevelMoney) / (nextLevelMoney - currentLevelMoney);

        int currentProgress = (int)(AppUtils.round(ratio,2) * 100);
        TextView tvTyLe = (TextView) dialog.findViewById(R.id.tvTyLe);
        // Shows progress as earned over needed within the level. For example, 1500 earned between
        // 1000 and 2000 shows "500 / 1000 C". Both numbers are truncated to int before formatting.
        tvTyLe.setText(AppUtils.formatMoney((int) (earnMoney - currentLevelMoney)) + " / " + AppUtils.formatMoney((int) (nextLevelMoney - currentLevelMoney)) + " C");

        final double progress = ratio;

        // the bar width is only known once the layout has been measured
        final LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(R.id.relDialogUser);
        dialogLayout.post(new Runnable() {
            @Override
            public void run() {
                // The bar width is the measured layout width times the unrounded ratio, for
                // example 600 px × 0.5 = 300 px. The orange bar is added as a new child of that
                // layout.
                int progressWidth = (int) AppUtils.round( dialogLayout.getWidth()*progress,0);
                TextView progressView = new TextView(getActivity());
                progressView.setLayoutParams(new LinearLayout.LayoutParams(progressWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                progressView.setBackgroundColor(getResources().getColor(R.color.orange));
                progressView.setGravity(Gravity.LEFT);

                dialogLayout.addView(progressView);
            }
        });

        NetworkImageViewMenu avatarImage = (NetworkImageViewMenu) dialog.findViewById(R.id.menu_image);
        avatarImage.setCornerRadius(8).setImageCircle(AppState.userInfo.getAvatar());

        ImageView dialogLevelImage = (ImageView)dialog.findViewById(R.id.img_dialog_menu_Level);

        try {
            // Same lookup as updateUserInfo. A missing or unresolvable icon is only logged, and
            // the dialog still opens.
            if (activity != null)
            {
                if(AppState.userInfo.getLevelIcon() != null)
                {
                    Drawable icon = activity.getResources().getDrawable(AppUtils.getResourceId(activity, AppState.userInfo.getLevelIcon().toLowerCase()));
                    dialogLevelImage.setImageDrawable(icon);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        TextView tvNameUser = (TextView)dialog.findViewById(R.id.tvNameUser);
        tvNameUser.setText(AppState.userInfo.getName());

        dialog.show();
    }
}
