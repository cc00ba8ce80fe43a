/*
 * Backs a list of AchievementLite rows, each showing a title, a formatted prize with a string
 * suffix and an icon chosen by row position. Tapping a row opens the achievement's app when its
 * package is installed, otherwise it opens the achievement's store link. getView reuses row views
 * through ViewHolder tags, and isInstalled and launchApp serve the click handler.
 */
package com.pridemex.moneybonus.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garnenor.sdk.objects.AchievementLite;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;

import java.util.ArrayList;

public class AchievementLiteAdapter extends BaseAdapter {

    private Context context;
    ArrayList<AchievementLite> achievements;
    private static LayoutInflater inflater = null;
    DisplayImageOptions imageOptions;
    Tracker tracker;
    /**
     * Holds the caller's list by reference, so changes to it show after notifyDataSetChanged.
     */
    public AchievementLiteAdapter(Context context, ArrayList<AchievementLite> achievements, Tracker t) {
        this.context = context;
        this.achievements = achievements;
        this.tracker=t;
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
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a ViewHolder tag; a recycled row returns its cached holder, saving
        // repeated findViewById lookups.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_garnenor_achievements_detail, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tvNameAchievements);
            holder.money = (TextView) convertView.findViewById(R.id.tvCoinAchievements);
            holder.icon = (ImageView) convertView.findViewById(R.id.garnenor_item_AchievementLite_imgIcon);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(achievements.get(position).getTitle());
        holder.money.setText(AppUtils.formatPrize(achievements.get(position).getPrize()) + context.getString(R.string.txt_c));
        // The first three rows get their own icons, and every row from index 3 on shares the
        // fourth.
        if(position==0)
            holder.icon.setBackgroundResource(R.drawable.ic_achievements_1);
        else if(position==1)
            holder.icon.setBackgroundResource(R.drawable.ic_achievements_2);
        else if(position==2)
            holder.icon.setBackgroundResource(R.drawable.ic_achievements_3);
        else if(position>=3)
            holder.icon.setBackgroundResource(R.drawable.ic_achievements_4);
        // Khi Click vao mot Item cu the
        convertView.setOnClickListener(new View.OnClickListener() {
            // The listener is set again on every getView call because a recycled row would
            // otherwise keep the listener bound to its old position.
            @Override
            public void onClick(View v) {
                if (isInstalled(achievements.get(position).getPackageName())) {
                    launchApp(context, achievements.get(position).getPackageName());
                } else

                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(achievements.get(position).getAppStoreLink()));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity; if no app can open the link, startActivity throws
                    // ActivityNotFoundException.
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView money;
       ImageView icon;
    }
    /**
     * Treats a package as installed when PackageManager.getPackageInfo finds it;
     * NameNotFoundException means it is not installed.
     */
    private boolean isInstalled(String appUri) {
        PackageManager pm = context.getPackageManager();
        boolean isInstalled;
        try {
            pm.getPackageInfo(appUri, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }
    /**
     * getLaunchIntentForPackage returns null for an installed package without a launcher entry, in
     * which case the tap does nothing.
     */
    private void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
            context.startActivity(intent);
    }
}
