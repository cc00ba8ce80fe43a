/*
 * Feeds a list of offers into a list view, one row per offer showing its name, a round icon, the
 * formatted payout and a status hint. Rows are recycled through a ViewHolder kept in each row's
 * tag. Tapping a row opens an OfferDialog for that offer on the stored activity. The whole list is
 * replaced through setData.
 */
package com.brironex.sdk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brironex.sdk.objects.OfferLite;
import com.brironex.sdk.widget.NetworkImageView;

import java.util.ArrayList;

public class OfferAdapter extends BaseAdapter {
    private ArrayList<OfferLite> data = new ArrayList<OfferLite>();
    LayoutInflater inflater;
    Activity activity;

    public OfferAdapter(Activity context) {
        activity = context;
        this.inflater  = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up in getCount and
     * getItem.
     */
    public void setData(ArrayList<OfferLite> data){
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated once and its child lookups are cached in the tag; a recycled row
        // reuses the cached holder instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_offer, null);
            holder = new ViewHolder();
            holder.name = (TextView)convertView.findViewById(R.id.item_offer_tvName);
            holder.status = (TextView)convertView.findViewById(R.id.item_offer_tvStatus);
            holder.payout = (TextView)convertView.findViewById(R.id.item_offer_tvPayout);
            holder.icon = (NetworkImageView) convertView.findViewById(R.id.item_offer_icon);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OfferLite offer = (OfferLite) getItem(position);
        holder.name.setText(offer.getName());
        holder.icon.setImageCircle(offer.getIcon());
        // A payout of 1500 shows as "+ 1.500 C".
        holder.payout.setText("+ " + CurrencyUtils.formatCurrency(offer.getPayout()) + " C");

        // NEW, CLICKED and SELECTED offers get the install prompt; any other status only asks the
        // user to open the app.
        if(offer.getClickStatus() == StatusOffer.NEW || offer.getClickStatus() == StatusOffer.CLICKED || offer.getClickStatus() == StatusOffer.SELECTED){
            holder.status.setText("Install and Open 5 minutes");
        }else{
            holder.status.setText("Open 5 minutes");
        }

        // The listener is set again on every bind, so a recycled row opens the offer it now shows
        // and not one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfferDialog offerDialog = new OfferDialog(activity,offer);
                offerDialog.show();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public TextView name;
        public TextView status;
        public TextView payout;
        public NetworkImageView icon;
    }
}
