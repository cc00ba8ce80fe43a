/*
 * Lists the apps held in the shared AppState.keepApps list. A tap on an entry does one of three
 * things: it asks the user to install the app, it opens a popup that lets the user launch the app
 * or give it up, or it shows a message that the entry's reward is already taken. The list adapter
 * and the click handlers read the same entry objects, so flags the handlers set (statusInstall,
 * isKeepApp) show in the list after notifyDataSetChanged. Each server call sends the Facebook id
 * from AppState.userInfo. acceptOffer launches the app only when the reply's code is 0 or missing.
 * A successful revokeOffer clears the entry's flag and closes the popup kept in alert.
 */
package com.pridemex.moneybonus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.android.gms.analytics.Tracker;
import com.library.api.ApiCallback;
import com.library.entity.AndroidApplication;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.adapter.KeepAppAdapter;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.objects.KeepApp;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.util.DialogUtils;
import com.pridemex.moneybonus.widget.NetworkImageView;

import org.json.JSONObject;

 public class ActivityKeepAppNew extends BaseActivity {


   private ListView lvKeepApp;
   private KeepAppAdapter adapterKeepApp;
   /**
    * Latest popup built by showPopup. Each call overwrites it, so revokeOffer can only dismiss the
    * newest one.
    */
   private AlertDialog alert;


   @Override
   public int getLayoutId() {
      return R.layout.activity_keep_app;
   }

   @Override
   public void initView() {

   }

   @Override
   public void initData() {
      TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
      tvTitle.setText(this.getResources().getString(R.string.choi_game_nhan_thuong_));

      lvKeepApp = (ListView) findViewById(R.id.lvKeepApp);
      // The adapter wraps AppState.keepApps itself rather than a copy, so entry changes made below
      // appear once notifyDataSetChanged runs.
      adapterKeepApp = new KeepAppAdapter(getApplication(), AppState.keepApps, getTracker());
      lvKeepApp.setAdapter(adapterKeepApp);
      lvKeepApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // When isKeepApp is false, the tap only shows an info dialog. Otherwise the path
            // depends on whether the package named by getIdApp is installed.
            if (AppState.keepApps.get(position).isKeepApp()) {
               if (AppUtils.appInstalledOrNot(getApplicationContext(), AppState.keepApps.get(position).getIdApp())) {
                  showPopup(AppState.keepApps.get(position), position);
                  // Only statuses 0 and 5 move to 6 here, so 0 becomes 6 and 5 (set after the
                  // install link was opened) becomes 6. Other values stay as they are. The change
                  // is made on the entry in memory only.
                  if (AppState.keepApps.get(position).getStatusInstall() == 0
                     || AppState.keepApps.get(position).getStatusInstall() == 5) {
                     AppState.keepApps.get(position).setStatusInstall(6);
                  }
               } else {
                  showInstallDialog(AppState.keepApps.get(position), position);
               }
            } else {
               String message = "B\u1ea1n \u0111\u00e3 nh\u1eadn th\u01b0\u1edfng t\u1eeb app " + AppState.keepApps.get(position).getName() + " ng\u00e0y h\u00f4m nay, h\u00e3y m\u1edf app v\u00e0o h\u00f4m sau \u0111\u1ec3 ti\u1ebfp t\u1ee5c nh\u1eadn th\u01b0\u1edfng.!";
               DialogUtils.showInfoDialog(ActivityKeepAppNew.this, "", message);
            }
         }
      });
   }

   @Override
   public void initViewEvents() {

   }

   @Override
   public String getLabel() {
      return "ActivityKeepAppNew";
   }

   /**
    * Builds a custom dialog with no title and a transparent window. requestWindowFeature has to
    * run before setContentView, as Android requires.
    */
   private void showInstallDialog(final KeepApp keepApp, final int position) {

      final Dialog dialog = new Dialog(this);
      dialog.setCancelable(true);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
      dialog.setContentView(R.layout.dialog_keep_app);

      TextView tvTitleKeep = (TextView) dialog.findViewById(R.id.tvTitleKeep);
      tvTitleKeep.setText("B\u1ea1n c\u1ea7n c\u00e0i \u0111\u1eb7t app '" + keepApp.getName() + "' \u0111\u1ec3 m\u1edf app nh\u1eadn th\u01b0\u1edfng.");

      TextView installButton = (TextView) dialog.findViewById(R.id.popup_keep_btn_left);
      TextView closeButton = (TextView) dialog.findViewById(R.id.popup_keep_btn_right);

      installButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dialog.dismiss();
            // With a null preview link the tap only closes the dialog. If no activity can open the
            // preview link, the install URL is tried instead, and a failure there is not caught.
            if (keepApp.getPreviewLink() != null) {
               try {
                  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(keepApp.getPreviewLink())));
               } catch (ActivityNotFoundException e) {
                  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(keepApp.getUrlInstall())));
               }
            }

            // Status moves to 5 only from 0, and only when the trimmed preview link is longer than
            // 2 characters. For example, " ab " trims to length 2 and leaves the status at 0.
            if (keepApp.getStatusInstall() == 0 && keepApp.getPreviewLink() != null
               && keepApp.getPreviewLink().trim().length() > 2) {
               // The click handler passes AppState.keepApps.get(position) in as keepApp, so this
               // updates the same entry unless the list changed while the dialog was open.
               AppState.keepApps.get(position).setStatusInstall(5);
            }

         }
      });

      closeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dialog.dismiss();
         }
      });

      dialog.show();
   }

   // thông báo
   private void showPopup(final KeepApp keepApp, final int position) {
      // Any exception while building or showing the popup is only printed, and no popup appears.
      try {
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         // Inflated with a null parent because the AlertDialog supplies its own container for the
         // view.
         View popupView = getLayoutInflater().inflate(R.layout.layout_popup_keep, null);

         ((NetworkImageView) popupView.findViewById(R.id.layout_popup_image))
            .setCornerRadius(8)
            .setImageCircle(keepApp.getIcon());

         builder.setView(popupView);


         // Stored in the field rather than a local so that revokeOffer's callback can close this
         // popup after a successful revoke.
         alert = builder.create();

         TextView tvGamebundle = (TextView) popupView.findViewById(R.id.layout_popup_name);
         TextView tvMoney = (TextView) popupView.findViewById(R.id.layout_popup_money);
         Button btnSet = (Button) popupView.findViewById(R.id.layout_popup_set_up);
         Button btnUnSet = (Button) popupView.findViewById(R.id.layout_popup_close);

         tvGamebundle.setText(keepApp.getName());
         // For example, a total bonus of 500 shows as "+ " followed by AppUtils.formatMoney(500)
         // and " C".
         tvMoney.setText("+ " + AppUtils.formatMoney(keepApp.getTotalBonus()) + " C");
         TextView tvQuestion = (TextView) popupView.findViewById(R.id.layout_popup_question);

         String questionContent = keepApp.getDescription();

         // The description is rendered as HTML, so tags in it format the text instead of showing
         // literally.
         tvQuestion.setText(Html.fromHtml(questionContent));

         btnSet.setText(getString(R.string.choi_game));
         btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The flag is read when the button is tapped, not when the popup was built.
               if (AppState.keepApps.get(position).isKeepApp()) {
                  // The app is launched only after the server's reply arrives, inside
                  // acceptOffer's callback.
                  acceptOffer(keepApp.getId(), keepApp.getIdApp());
               } else {
                  String message = "B\u1ea1n \u0111\u00e3 nh\u1eadn th\u01b0\u1edfng t\u1eeb app " + keepApp.getName() + " ng\u00e0y h\u00f4m nay, h\u00e3y m\u1edf app v\u00e0o h\u00f4m sau \u0111\u1ec3 ti\u1ebfp t\u1ee5c nh\u1eadn th\u01b0\u1edfng.!";
                  DialogUtils.showInfoDialog(ActivityKeepAppNew.this, "", message);
               }
            }
         });
         btnUnSet.setText(getString(R.string.tab_label_nhan_thuong));
         btnUnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // The popup stays open until the server answers revoke with code 0.
               revokeOffer(keepApp.getId(), position);
            }
         });

         alert.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * Generic two-button confirmation. builder.show() both creates and displays the dialog.
    */
   public void showConfirmDialog(Activity activity, String msg, String textPositive, DialogInterface.OnClickListener oclPositive,
                          String textNegative, DialogInterface.OnClickListener oclNegative) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage(msg);
      builder.setPositiveButton(textPositive, oclPositive);
      builder.setNegativeButton(textNegative, oclNegative);

      builder.show();
   }

   /**
    * Shows the server's "message" on success. A reply without it, and any onError call, are
    * silently ignored.
    */
   private void addDayKeepApp(int id) {
      new ServerApi().addDaykeepApp(AppState.userInfo.getFacebookId(), id, new ApiCallback() {
         @Override
         public void onStart() {

         }

         @Override
         public void onSuccess(Object data) {
            try {
               JSONObject obj = (JSONObject) data;
               String message = obj.getString("message");

               DialogUtils.showInfoDialog(ActivityKeepAppNew.this, "", message);

            } catch (Exception ex) {
            }
         }

         @Override
         public void onError(String message) {

         }
      });
   }

   private void acceptOffer(int id, final String packageName) {
      new ServerApi().offerAccept(AppState.userInfo.getFacebookId(), id, new ApiCallback() {
         @Override
         public void onStart() {

         }

         @Override
         public void onSuccess(Object data) {
            try {
               JSONObject obj = (JSONObject) data;
               String message;
               // Defaults to 0, so a reply with no "code" is treated as success and the app is
               // launched.
               int code = 0;

               if (obj.has("code")) {
                  code = obj.getInt("code");
               }

               if (code == 0) {
                  // getLaunchIntentForPackage returns null for a package without a launch
                  // activity. Any exception from the launch is caught below and only printed.
                  Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                  startActivity(launchIntent);
               } else {
                  message = obj.getString("message");
                  DialogUtils.showInfoDialog(ActivityKeepAppNew.this, "", message);
               }
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }

         @Override
         public void onError(String message) {

         }
      });
   }

   private void revokeOffer(int id, final int position) {
      new ServerApi().revokeOfferAccept(AppState.userInfo.getFacebookId(), id, new ApiCallback() {
         @Override
         public void onStart() {

         }

         @Override
         public void onSuccess(Object data) {
            try {
               JSONObject obj = (JSONObject) data;
               String message;
               int code = 0;

               if (obj.has("code")) {
                  code = obj.getInt("code");
               }
               // "message" is read before the branch, so a reply that lacks it fails both paths
               // and only prints the stack trace.
               message = obj.getString("message");
               if (code == 0) {

                  DialogUtils.showInfoDialog(ActivityKeepAppNew.this, "", message);
                  // After this, taps on the row and the popup's play button take the info-dialog
                  // path instead of launching.
                  AppState.keepApps.get(position).setIsKeepApp(false);
                  adapterKeepApp.notifyDataSetChanged();
                  // alert is null only if showPopup never got as far as creating it.
                  if (alert != null) {
                     alert.dismiss();
                  }
               } else {
                  DialogUtils.showInfoDialog(ActivityKeepAppNew.this, "", message);
               }
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }

         @Override
         public void onError(String message) {

         }
      });
   }


   /**
    * Sends the device id along with the status. The reply's code is parsed but changes nothing
    * here, and a parse failure is only printed.
    */
   public void updateStatusInstall(int id, int status) {
      new ServerApi().updateStatusInstall(AppState.userInfo.getFacebookId(), id, AppState.getDeviceId(), status, new ApiCallback() {
         @Override
         public void onStart() {

         }

         @Override
         public void onSuccess(Object data) {
            try {
               JSONObject obj = (JSONObject) data;
               int code = obj.getInt("code");

            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }

         @Override
         public void onError(String message) {

         }
      });
   }

   /**
    * Matches the signature Android uses for android:onClick handlers and forwards to the usual
    * back handling.
    */
   public void onBackPressed(View view) {
      onBackPressed();
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   /**
    * Casts the Application to AndroidApplication. Any other Application class causes a
    * ClassCastException.
    */
   public Tracker getTracker() {
      AndroidApplication application = ((AndroidApplication) getApplication());
      return application.getDefaultTracker();
   }

   public RequestQueue getRequestQueue() {
      return AndroidApplication.getInstance().getRequestQueue();
   }

}
