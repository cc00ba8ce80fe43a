/*
 * Simple message popup with a content text, a positive button and a hidden negative button, and
 * each button closes the dialog by default. Chainable setters change the content, text size,
 * cancelability and button handlers, and show does nothing while the content is empty.
 */
package com.pridemex.moneybonus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridemex.moneybonus.R;

public class InfoDialog {
    AlertDialog dialog;

    TextView textContent;

    Button buttonPositive;
    Button buttonNegative;

    public InfoDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_info, null);
        builder.setView(view);
        dialog = builder.create();

        textContent = (TextView) view.findViewById(R.id.popup_info_tv_content);
        buttonPositive = (Button) view.findViewById(R.id.popup_info_btn_positive);
        buttonNegative = (Button) view.findViewById(R.id.popup_info_btn_negative);

        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buttonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The negative button starts hidden, and setNegativeButton changes only its label and
        // handler. Callers must also make it visible through getNegativeButton.
        buttonNegative.setVisibility(View.GONE);

    }

    public InfoDialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public InfoDialog setTextSize(float size) {
        textContent.setTextSize(size);
        return this;
    }

    public Button getNegativeButton() {
        return buttonNegative;
    }

    public InfoDialog setNegativeButton(String title, View.OnClickListener listener) {
        getNegativeButton().setText(title);
        setNegativeListener(listener);

        return this;
    }

    /**
     * Replaces the default handler: the dialog is dismissed first and then the listener runs, so
     * the listener must not be null.
     */
    public InfoDialog setNegativeListener(final View.OnClickListener listener) {
        buttonNegative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public Button getPositiveButton() {
        return buttonPositive;
    }

    /**
     * Runs in the same order as the negative handler: dismiss first, then the listener, which must
     * not be null.
     */
    public InfoDialog setPositiveListener(final View.OnClickListener listener) {
        buttonPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public InfoDialog setContentHtml(String html) {
        // A null html leaves the current text unchanged.
        if (html != null)
            textContent.setText(Html.fromHtml(html));
        return this;
    }

    public InfoDialog setContent(String str) {
        textContent.setText(str);
        return this;
    }

    public void show() {
        // Empty content, including content that was never set or a null html, makes show do
        // nothing.
        if (textContent.getText().toString().length() > 0)
            dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
