/*
 * Handles Facebook login. beforeCreateView initialises the Facebook SDK. initData logs out any
 * earlier Facebook session and wires the login button to a callback manager, which
 * onActivityResult feeds. A successful login reads the current profile and starts trackers, so a
 * profile that arrives later is handled too. syncProfile sends the id, name and avatar URL to the
 * app's server through LoginRequest and opens ActivityMain on success. The shared loggingIn flag
 * lets only one server login run at a time and is cleared on error so the user can try again.
 */
package com.pridemex.moneybonus.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.library.api.ApiCallback;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.api.LoginRequest;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.storage.PrefStore;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.util.DialogUtils;

import java.security.MessageDigest;

public class ActivityLogin extends BaseActivity {
   private CallbackManager callbackManager;
   private AccessTokenTracker accessTokenTracker;
   private ProfileTracker profileTracker;
   /**
    * Set when a server login starts. It is cleared only on error, because on success this activity
    * finishes.
    */
   private boolean loggingIn = false;
   private TextView websiteText;
   LoginButton loginButton;

   @Override
   public int getLayoutId() {
      return R.layout.activity_login;
   }

   @Override
   public void initView() {
      websiteText = (TextView) findViewById(R.id.activity_login_tv_website);
      loginButton = (LoginButton) findViewById(R.id.acvitity_login_btn_face);
   }

   @Override
   public void initData() {
      // Records that the first use is over.
      PrefStore.getInstance(this).saveFirstUse(false);
      logKeyHash();
      websiteText.setText(AppState.config.getHotline1());
      websiteText.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            AppUtils.callHotline(ActivityLogin.this, AppState.config.getHotline1());
         }
      });
      callbackManager = CallbackManager.Factory.create();
      // Only the user_friends permission is requested.
      loginButton.setReadPermissions("user_friends");

      loginButton.registerCallback(callbackManager, loginCallback);
      // Logging out first means the button starts from a signed-out state, so a fresh Facebook
      // login is needed.
      logOutFacebook();
   }

   private void logOutFacebook() {
      try {
         LoginManager.getInstance().logOut();
      } catch (Exception e){

      }

   }

   @Override
   public void initViewEvents() {
   }

   @Override
   public void beforeCreateView() {
      super.beforeCreateView();
      // Initialises the Facebook SDK, which the LoginButton and CallbackManager used later depend
      // on.
      FacebookSdk.sdkInitialize(this);
   }

   @Override
   public String getLabel() {
      return "ActivityLogin";
   }

   /**
    * Cancel and error are only logged, so the user can press the login button again.
    */
   private FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
         handleLoginResult(loginResult);
      }

      @Override
      public void onCancel() {
         Log.d("Acitivty_login:", "FacebookCallback-onCancel");
      }

      @Override
      public void onError(FacebookException e) {
         Log.d("Activity_login", "FacebookCallback-onError: " + e.getMessage());
      }

      public void handleLoginResult(final LoginResult result) {

         Log.d("Current_token:", "received");
         // The profile can still be null right after login. syncProfile then only logs, and the
         // ProfileTracker started below handles the profile when it arrives.
         Profile profile = Profile.getCurrentProfile();

         Log.d("Acitivty_login:", "FacebookCallback-onGetConfigSuccess");
         syncProfile(profile);

         // a retried login replaces the trackers of the one before
         if (profileTracker != null) profileTracker.stopTracking();
         if (accessTokenTracker != null) accessTokenTracker.stopTracking();
         profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
               syncProfile(newProfile);
            }
         };

         // Only logs token changes. Nothing else depends on it.
         accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
               try {
                  Log.d("Current_token:", "changed");
               } catch (Exception e) {
               }

            }
         };

         accessTokenTracker.startTracking();
         profileTracker.startTracking();
      }
   };

   /**
    * Both the synchronized lock and the loggingIn check keep a second profile update from starting
    * another server login.
    */
   private synchronized void syncProfile(Profile profile) {
      if (profile != null) {
         // ignore repeated profile updates while a login request is in flight
         if (!loggingIn) {
            loggingIn = true;
            String fullName = profile.getName();
            String facebookId = profile.getId();
            String avatarUrl = "http://graph.facebook.com/" + profile.getId() +
                    "/picture?type=normal";

            new LoginRequest(this).requestLogin(facebookId, fullName, avatarUrl, new ApiCallback() {
               @Override
               public void onStart() {

               }

               @Override
               public void onSuccess(Object data) {
                  // loggingIn stays true, so later profile updates do not send a second login.
                  openMainActivity();
               }

               @Override
               public void onError(final String message) {
                  // Posts the recovery to the looper of the thread running onError. The
                  // isFinishing check skips the dialog when the activity is closing.
                  new Handler().post(new Runnable() {
                     @Override
                     public void run() {
                        // Logging out means the next attempt goes through Facebook login again and
                        // produces a new profile to sync.
                        logOutFacebook();
                        loggingIn = false;
                        if (!isFinishing()) {
                           DialogUtils.showInfoDialog(ActivityLogin.this, "", message);
                        }
                     }
                  });
               }
            });
         }
      } else {
         Log.d("Acitivty_login:", "Profile Null");
      }

   }

   private void openMainActivity() {
      Intent intent = new Intent(ActivityLogin.this, ActivityMain.class);
      // finish() only marks the activity to close, so startActivity on the next line still runs.
      finish();
      startActivity(intent);
   }

   /**
    * Logs a Base64 SHA digest of the signing certificate. With several signatures only the last
    * one's hash is logged, and any failure is ignored.
    */
   public void logKeyHash() {
      try {
         String pn = getApplicationContext().getPackageName();
         PackageInfo info = getPackageManager().getPackageInfo(pn, PackageManager.GET_SIGNATURES);
         String key = "";
         for (Signature signature : info.signatures) {
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(signature.toByteArray());
            key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
         }
         Log.d("KeyHash:", key);
      } catch (Exception e) {
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Log.d("Acitivty_login:", "onActivityResult");
      // Needed for the LoginButton's result to reach loginCallback.
      callbackManager.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Stops the trackers so they no longer call syncProfile on a destroyed activity.
      if (profileTracker != null) profileTracker.stopTracking();
      if (accessTokenTracker != null) accessTokenTracker.stopTracking();
   }


}
