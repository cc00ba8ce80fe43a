// Stand-in for the Brironex offer-wall SDK's offer dialog (com.brironex.sdk.OfferDialog): shows
// one offer and either follows its install link or opens the installed app, telling the server.
package com.brironex.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brironex.sdk.objects.OfferLite;
import com.brironex.sdk.widget.NetworkImageView;

public class OfferDialog extends Dialog {
    private final Activity activity;
    private final OfferLite offer;

    public OfferDialog(Activity activity, OfferLite offer) {
        super(activity);
        this.activity = activity;
        this.offer = offer;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.brironex_dialog_offer);

        ((NetworkImageView) findViewById(R.id.brironex_dialog_icon)).setImageCircle(offer.getIcon());
        ((TextView) findViewById(R.id.brironex_dialog_name)).setText(offer.getName());
        ((TextView) findViewById(R.id.brironex_dialog_payout)).setText("+ " + CurrencyUtils.formatCurrency(offer.getPayout()) + " C");
        ((TextView) findViewById(R.id.brironex_dialog_description)).setText(offer.getDescription());

        final Intent launch = offer.getPackageName() == null ? null
                : activity.getPackageManager().getLaunchIntentForPackage(offer.getPackageName());
        TextView action = (TextView) findViewById(R.id.brironex_dialog_action);
        action.setText(launch == null ? R.string.brironex_install : R.string.brironex_open);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launch == null) {
                    install();
                } else {
                    open(launch);
                }
                dismiss();
            }
        });
        findViewById(R.id.brironex_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void install() {
        new OfferApi().updateStatus(offer.getOfferId(), StatusOffer.CLICKED, AppIds.statusCallback);
        ApiClient.getInstance().connect();
        if (offer.getLink() != null && offer.getLink().length() > 0) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.getLink())));
        }
    }

    /** The first open of the offered app starts the offer; later ones are reopens. */
    private void open(Intent launch) {
        OfferApi api = new OfferApi();
        if (StatusOffer.isBeforeOpen(offer.getClickStatus())) {
            api.open(offer.getOfferId(), AppIds.statusCallback);
        } else {
            api.reopen(offer.getOfferId(), AppIds.statusCallback);
        }
        ApiClient.getInstance().connect();
        activity.startActivity(launch);
    }
}
