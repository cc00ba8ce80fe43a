/*
 * Backs a list of Achievements summaries, one row per app with its name, total achievement title,
 * formatted total prize and icon. Rows are recycled through ViewHolder tags, and tapping a row
 * starts GarneNorAchievementsDetail for that app's ID as an activity for result with request code
 * 1.
 */
package com.pridemex.moneybonus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garnenor.sdk.GarneNorAchievementsDetail;
import com.garnenor.sdk.objects.Achievements;
import com.garnenor.sdk.widget.NetworkImageView;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;

import java.util.ArrayList;

public class AchievementsAdapter extends BaseAdapter {

    private Context context;
    ArrayList<Achievements> achievements;
    private LayoutInflater inflater = null;
    DisplayImageOptions imageOptions;


    /**
     * The context must be an Activity, because the click handler casts it to call
     * startActivityForResult; any other Context throws ClassCastException on tap.
     */
    public AchievementsAdapter(Context context, ArrayList<Achievements> achievements) {
        this.context = context;
        this.achievements = achievements;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageOptions = AppState.roundedImageOptions(R.drawable.icon, context);
    }

    @Override
    public int getCount() {
        System.out.println("kkkk" + achievements.size());
        return achievements.size();
    }

    @Override
    public Object getItem(int position) {
        return achievements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and caches child views only when no recycled row is given; otherwise reuses the
        // holder stored in the row's tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_garnenor_achievements, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tvNameAchievements);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitleAchievements);
            holder.coins = (TextView) convertView.findViewById(R.id.tvCoinAchievements);
            holder.icon = (NetworkImageView) convertView.findViewById(R.id.garnenor_item_Achievements_imgIcon);


            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(achievements.get(position).getAppName());
        holder.title.setText(achievements.get(position).getTotalAchievementTitle());
        holder.coins.setText(AppUtils.formatPrize(achievements.get(position).getTotalPrize()) + context.getString(R.string.txt_c));
        // Configures the NetworkImageView with the icon drawable as default and a corner radius of
        // 8, then hands it the row's icon and the shared imageOptions.
        holder.icon.setDefaultImage(R.drawable.icon).setCornerRadius(8).setImageCircle(achievements.get(position).getIcon(), imageOptions);
        // Khi Click o mot Item cu the
        convertView.setOnClickListener(new View.OnClickListener() {
            // The listener is replaced on each bind so a recycled row opens the detail for its
            // current position; the "AppId" extra carries the app ID, and the result returns to
            // the hosting Activity's onActivityResult with request code 1.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,GarneNorAchievementsDetail.class);
                intent.putExtra("AppId", achievements.get(position).getAppId());
                ((Activity)context).startActivityForResult(intent, 1);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView title;
        TextView coins;
        NetworkImageView icon;
    }
}
