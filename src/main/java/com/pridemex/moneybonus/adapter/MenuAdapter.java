/*
 * Draws menu rows from string and drawable resource ids, reusing recycled views, and colours the
 * row whose position equals selectedIndex as selected. Items are added through the ArrayAdapter
 * base, which gets no layout id because getView inflates the layout itself.
 */
package com.pridemex.moneybonus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.objects.MenuItem;
import com.pridemex.moneybonus.widget.NetworkImageView;

public class MenuAdapter extends ArrayAdapter<MenuItem> {
    /**
     * Position drawn as selected; -1 matches no row, so nothing is highlighted until a caller sets
     * it and the list redraws.
     */
    public int selectedIndex = -1;
    private Context context;

    public MenuAdapter(Context context) {
        super(context, 0);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_item, null);
        }
        MenuItem item = getItem(position);
        NetworkImageView imageView = (NetworkImageView) convertView.findViewById(R.id.menu_item_image);
        TextView textviewbg=(TextView)convertView.findViewById(R.id.menu_item_textview);
        TextView textview = (TextView) convertView.findViewById(R.id.menu_item_text);
        // menuText is a string resource id, resolved here through the stored context.
        textview.setText(context.getString(getItem(position).menuText));
        textview.setPadding(0, 9, 0, 9);
        imageView.setVisibility(View.VISIBLE);
        textviewbg.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(getItem(position).menuImageId);
        
        try {
            // Both branches set the row background, the text colour and the marker, so a recycled
            // row that was selected before is fully reset.
            if(selectedIndex==position){
            	convertView.setBackgroundColor(context.getResources().getColor(R.color.sm_menulist_selected_bg));
            	textview.setTextColor(Color.parseColor("#ffffff"));
            	textviewbg.setBackgroundColor(Color.parseColor("#00b0ff"));
            }else{
            	 convertView.setBackgroundColor(context.getResources().getColor(R.color.sm_menulist_unselect_bg));
            	 textview.setTextColor(Color.parseColor("#aaaaaa"));
            	 textviewbg.setBackgroundResource(R.drawable.null2);
            }
        } catch (Exception e) {
        }
        return convertView;
    }

 
}
