/*
 * Builds a popup for one Event and, for events that take text, sends the typed text to the server.
 * The constructor stores the event and activity, then buildDialog inflates the layout and assigns
 * every view field. It fills in the title, reward, description and optional image, and sets up the
 * import fields and left button by event type. For input types the left button joins the text of
 * all import fields and passes it to submitImport. That method calls ServerApi with a signed
 * payload, shows a progress dialog while the request runs and closes this popup only when the
 * server answers code 0.
 */
package com.pridemex.moneybonus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.api.ApiCallback;
import com.library.entity.AndroidApplication;
import com.library.utl.Utilities;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.objects.Event;
import com.pridemex.moneybonus.objects.TextImport;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.util.DialogUtils;
import com.pridemex.moneybonus.widget.NetworkImageView;
import com.pridemex.moneybonus.widget.TransparentProgressDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Popup for one Event. The layout depends on the event type: 1 (code, its caller sets the button) and 2 collect text input, 3 is
 * view-only, 4 shares and 10 opens a link. Other types keep the import button with no handler.
 */
public class EventDialog {
    /**
     * All view fields are assigned once in buildDialog and are non-null after the constructor
     * returns, which the public setters and getters rely on.
     */
    private AlertDialog dialog;
    private Button buttonLeft;
    private Button buttonRight;
    private TextView textHelp;
    private TextView textMoney;
    private NetworkImageView imageContent;
    private TextView textName;
    private Event event;
    private ActivityMain activity;
    private LinearLayout containerImport;

    public EventDialog(final ActivityMain activity, final Event event) {
        this.event = event;
        this.activity = activity;
        buildDialog();
    }

    /**
     * Replaces the event description that buildDialog put in the help text.
     */
    public EventDialog setHelpText(String str) {
        textHelp.setText(str);
        return this;
    }

    public EventDialog setButtonLeftText(String str) {
        buttonLeft.setText(str);
        return this;
    }

    /**
     * Replaces any handler buildDialog attached, such as the submit handler of the input types.
     */
    public EventDialog setLeftButtonListener(View.OnClickListener listener) {
        buttonLeft.setOnClickListener(listener);
        return this;
    }

    /**
     * Each child of the import container must be a LinearLayout whose first child is the EditText,
     * as the casts require. Each value is trimmed and followed by one space, then the whole string
     * is trimmed. For example, fields "a ", "" and "b" give "a  b" with two spaces, and all-empty
     * fields give "".
     */
    public String getImportTexts() {
        String str = "";
        for (int i = 0; i < containerImport.getChildCount(); i++) {
            LinearLayout indexChild = (LinearLayout) containerImport.getChildAt(i);
            EditText edit = (EditText) indexChild.getChildAt(0);
            String text = edit.getEditableText().toString().trim();
            str += text + " ";
        }
        return str.trim();
    }

    public Button getButtonLeft() {
        return buttonLeft;
    }

    /**
     * Returns the owning activity, which serves as the Context for inflating import fields and
     * reading strings.
     */
    public Context getContext() {
        return activity;
    }

    /**
     * The fields are assigned here before anything uses them, so the setters above must not be
     * called from inside this method before the views are looked up.
     */
    private void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_event, null);
        ((NetworkImageView) view.findViewById(R.id.popup_event_img_icon)).setCornerRadius(8).setImageCircle(this.event.getIcon());
        builder.setView(view);
        dialog = builder.create();
        containerImport = (LinearLayout) view.findViewById(R.id.popup_event_ll_container_text_import);
        textName = (TextView) view.findViewById(R.id.popup_event_tv_name);
        textHelp = (TextView) view.findViewById(R.id.popup_event_tv_help);
        textMoney = (TextView) view.findViewById(R.id.popup_event_tv_money);
        buttonLeft = (Button) view.findViewById(R.id.popup_event_btn_left);
        buttonRight = (Button) view.findViewById(R.id.popup_event_btn_right);
        imageContent = (NetworkImageView) view.findViewById(R.id.popup_event_img_content);

        textName.setText(this.event.getTitle());

        textMoney.setText("+ " + AppUtils.formatMoney(this.event.getMoney()) + " C");
        // The right button is only ever a close button; no event type changes it.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textHelp.setText(event.getDescription());
        // Default label: input types set it again, the share and link types replace it, and the
        // random type hides the button.
        buttonLeft.setText(R.string.text_import);
        // The list holds exactly one hint entry, so input types get a single text field.
        ArrayList<TextImport> listTextImport = new ArrayList<>();
        listTextImport.add(new TextImport(activity.getString(R.string.hint_import_infomation)));
        // The content image stays hidden unless the event has a non-empty image URL, and then
        // default_event is set as its default image.
        imageContent.setVisibility(View.GONE);
        if (this.event.getUrlImageContent() != null
                && this.event.getUrlImageContent().length() > 0) {
            imageContent.setVisibility(View.VISIBLE);
            imageContent.setDefaultImage(R.drawable.default_event)
                    .setImageUrl(this.event.getUrlImageContent());
        }
        switch (this.event.getTypeEvent()) {
            case Event.TYPE_SEND_GIFCODE:
            case Event.TYPE_IMPORT_TEXT:
                addImportFields(listTextImport);
                setButtonLeftText(getContext().getString(R.string.text_import));
                setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Input that is blank after trimming shows a toast instead of sending a
                        // request.
                        String tmp = getImportTexts().trim();
                        if (tmp.length() > 0)
                            submitImport(EventDialog.this.event.getId(), tmp, EventDialog.this.event.getActionMethod());
                        else
                            Toast.makeText(activity, R.string.popup_alert_info_empty, Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case Event.TYPE_RANDOM:
                // Hiding the container is enough here, because import fields are only added for
                // types 1 and 2.
                getContainerImport().setVisibility(View.GONE);
                getButtonLeft().setVisibility(View.GONE);
                break;
            case Event.TYPE_SHARE_APP:
                getContainerImport().setVisibility(View.GONE);
                getButtonLeft().setText(R.string.text_share);
                getButtonLeft().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared text is the share content and the event URL joined by one
                        // space.
                        AppUtils.shareText(activity, EventDialog.this.event.getContentShareApp()
                                + " "
                                + EventDialog.this.event.getUrl());
                    }
                });
                break;
            case Event.TYPE_OTHER:
                getContainerImport().setVisibility(View.GONE);
                getButtonLeft().setText(R.string.text_xem_ngay);
                getButtonLeft().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openUrl(activity, EventDialog.this.event.getUrl());
                    }
                });
                break;

            default:
                break;
        }
    }

    public LinearLayout getContainerImport() {
        return containerImport;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Sends the content without checking it; the submit handler above passes only non-empty text.
     * AppState.userInfo must be set, since its Facebook id is both sent and signed. The signature
     * argument is the MD5 of the Facebook id, the content and the API private key, concatenated in
     * that order with no separator. Changing any of them, or their order, changes the digest.
     */
    public void submitImport(int eventId, String content, String actionMethod) {
        final TransparentProgressDialog progressDialog = new TransparentProgressDialog(
                activity);
        progressDialog.setMessage(activity.getString(R.string.progressDialog_sending_info));
        // The progress dialog cannot be cancelled, so the user cannot back out while the request
        // runs; both onSuccess and onError dismiss it.
        progressDialog.setCancelable(false);

        new ServerApi().sendEventImport(AppState.userInfo.getFacebookId(),
                eventId, AppState.getDeviceId(), content,
                actionMethod,
                Utilities.md5(AppState.userInfo.getFacebookId()
                        + content
                        + AndroidApplication.getApiConfig()
                        .getPrivate_key()),
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Code 0 shows the server message and closes the popup. Any other code
                        // shows the message but keeps the popup open with the typed text. If the
                        // reply is not a JSONObject or lacks code or message, the exception is
                        // only printed and no message appears.
                        try {
                            JSONObject json = (JSONObject) obj;
                            int code = json.getInt("code");
                            String message = "";
                            if (code == 0) {
                                message = json.getString("message");
                                DialogUtils.showInfoDialog(activity, "",
                                        message);
                                dismiss();
                            } else {
                                message = json.getString("message");
                                DialogUtils.showInfoDialog(activity, "",
                                        message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs after the try/catch, so the progress dialog closes even when
                        // parsing fails.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(String message) {
                        progressDialog.dismiss();
                        DialogUtils.showInfoDialog(activity, "", message);
                    }

                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }
                });

    }

    /**
     * Fields are added in list order, which is the order getImportTexts reads them back in. Each
     * view is inflated without a parent and then added to the container.
     */
    private void addImportFields(ArrayList<TextImport> listTexts) {
        for (TextImport txt : listTexts) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_import_text, null);
            EditText editText = (EditText) view.findViewById(R.id.layout_import_text_edt_text_import);
            editText.setHint(txt.getTextHint());
            containerImport.addView(view);
        }

    }

}
