/*
 * Shows a paged list of advertised apps fetched from the server with loadKeepApps, keeping only
 * those installed on the device and reporting each missing one to the server through reportAction.
 * Paging is driven by getView: binding the last row triggers loadNextPage while no load is running
 * and pages remain. currentPage, pageCount and loading are shared by getView, loadNextPage and
 * reload, and the LoadListener is told when loads start and finish. reload clears the list and
 * starts again from page 1.
 */
package com.pridemex.moneybonus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.api.ApiCallback;
import com.library.utl.JsonConvert;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.objects.Advertise;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.widget.NetworkImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"ViewHolder", "InflateParams"})
public class AdvertiseAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<Advertise> advertises;
    // Next page number to request, 1-based; advanced each time a request is issued.
    private int currentPage;
    // Page total computed from the server's "total"; reset to 0 when a request starts.
    private int pageCount;
    private boolean loading;
    private LoadListener listener;
    DisplayImageOptions imageOptions;

    public AdvertiseAdapter(Activity activity, LoadListener listener) {
        this.activity = activity;
        this.currentPage = 1;
        this.listener = listener;
        this.loading=false;
        advertises = new ArrayList<>();
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageOptions = AppState.roundedImageOptions(R.drawable.icon, activity);
    }

    @Override
    public int getCount() {
        return advertises.size();
    }

    @Override
    public Object getItem(int position) {
        return advertises.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed.
        View v = inflater.inflate(R.layout.item_advertise, null);

        TextView tvName = (TextView) v.findViewById(R.id.item_advertise_tv_name);
        TextView tvMoney = (TextView) v.findViewById(R.id.item_advertise_tv_money);
        TextView tvStatus = (TextView) v.findViewById(R.id.item_advertise_tv_status);
        NetworkImageView imageIcon = (NetworkImageView) v.findViewById(R.id.item_advertise_img_icon);
        ImageView imgStatus = (ImageView) v.findViewById(R.id.item_advertise_icon_status);
        Advertise advertise = advertises.get(pos);
        // An exception while binding is printed, and the row is still returned with the remaining
        // fields left as inflated.
        try {
            tvName.setText(advertise.getName());
            imageIcon.setCornerRadius(8).setImageCircle(advertise.getIcon(), imageOptions);
            tvStatus.setText(R.string.advertise_textview_reopen);
            imgStatus.setBackgroundResource(R.drawable.icon_confirm);

            tvMoney.setText("+ " + advertise.getPriceUser() + " C");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example with total 150: after page 1, pageCount is 2 and currentPage is 2, so showing
        // the last row loads page 2; then currentPage is 3 and no more loads start.
        if (pos == (getCount() - 1) && !loading && currentPage<=pageCount) {
            loadNextPage();
        }
        return v;
    }

    // Tells the server, via notifyUnInstallApp with the user's Facebook ID and the advertise ID,
    // that the advertised app is not installed; the callbacks ignore the result.
    public void reportAction(int id) {
        ServerApi api = new ServerApi();
        api.notifyUnInstallApp(AppState.userInfo.getFacebookId(), id, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void loadNextPage() {
        // Zeroing pageCount before the request keeps getView from starting another load until the
        // response sets it again; if the request fails it stays 0, so paging stops until reload.
        pageCount=0;
        final int pageSize=99;
        ServerApi serverApi = new ServerApi();
        serverApi.loadKeepApps(AppState.userInfo.getFacebookId(), AppState.getDeviceId(), currentPage, pageSize, new ApiCallback() {
            @Override
            public void onStart() {
                loading = true;
                listener.onLoadStart();
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = (JSONObject) result;
                    // Rows are kept only on code 0; other codes leave the list unchanged but still
                    // end the load.
                    if (json.getInt("code") == 0) {
                        int totalElement=json.getInt("total");
                        JSONArray arrJson = json.getJSONArray("data");
                        Advertise advertise;
                        for (int i = 0; i < arrJson.length(); i++) {
                            advertise = JsonConvert.DeserializeObject(Advertise.class, (JSONObject) arrJson.get(i));
                            if (!AppUtils.isAppInstalled(activity, advertise.getIdApp())) {
                                reportAction(advertise.getId());
                            } else {
                                advertises.add(advertise);
                            }
                        }
                        notifyDataSetChanged();
                        // pageCount = ceil(total / 99); for example, a total of 198 gives 2 and a
                        // total of 0 gives 0.
                        pageCount=(int) Math.ceil(Float.parseFloat("" + totalElement)/pageSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // loading is cleared and the listener is told in every outcome, including a parse
                // exception.
                loading = false;
                listener.onLoadFinish();
            }

            @Override
            public void onError(String error) {
                loading = false;
                listener.onLoadFinish();
            }
        });
        // Incremented as soon as the request is issued, not on success, so a failed page is not
        // requested again by loadNextPage.
        currentPage++;
    }

    // Empties the list and notifies at once so the view clears before page 1 arrives; unlike
    // loadNextPage, its onStart does not call listener.onLoadStart, but onLoadFinish is still
    // called.
    public void reload() {
        pageCount=0;
        final int pageSize=99;
        currentPage = 1;
        advertises.clear();
        notifyDataSetChanged();
        ServerApi serverApi = new ServerApi();
        serverApi.loadKeepApps(AppState.userInfo.getFacebookId(), AppState.getDeviceId(), currentPage, pageSize, new ApiCallback() {
            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = (JSONObject) result;
                    if (json.getInt("code") == 0) {
                        int totalElement=json.getInt("total");
                        JSONArray arrJson = json.getJSONArray("data");
                        Advertise advertise;
                        for (int i = 0; i < arrJson.length(); i++) {
                            advertise = JsonConvert.DeserializeObject(Advertise.class, (JSONObject) arrJson.get(i));
                            if (!AppUtils.isAppInstalled(activity, advertise.getIdApp())) {
                                reportAction(advertise.getId());
                            } else {
                                advertises.add(advertise);
                            }
                        }
                        notifyDataSetChanged();
                        pageCount=(int) Math.ceil(Float.parseFloat("" + totalElement)/pageSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loading = false;
                listener.onLoadFinish();
            }

            @Override
            public void onError(String error) {
                loading = false;
                listener.onLoadFinish();
            }
        });
        currentPage++;
    }
}
