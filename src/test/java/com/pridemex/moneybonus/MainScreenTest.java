package com.pridemex.moneybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.android.volley.VolleyError;
import com.library.api.ApiCallback;
import com.library.api.ApiCaller;
import com.library.api.RequestParams;
import com.library.api.ResponseHandler;
import com.pridemex.moneybonus.activity.ActivityContact;
import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.activity.ActivityTopUser;
import com.pridemex.moneybonus.activity.ActivityWebview;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.storage.PrefStore;

import org.json.JSONObject;
import org.junit.Test;

/** The main screen and its side menu: menu, header, phone confirmation, menu items, refreshes, device checks, tabs. */
public class MainScreenTest extends AppCase {

    private String text(int id) {
        // Expected texts come from the app's resources, so the assertions follow any change there.
        return phone.app().getString(id);
    }

    private JsonObject config() {
        return server.backend.data.getAsJsonObject("config");
    }

    @Test
    public void menuKeyAndButtonSlideTheMenuBackClosesItThenAsksBeforeExit() throws Exception {
        signIn();
        ActivityMain main = (ActivityMain) top();
        phone.command("menu");
        assertTrue(main.isMenuShowing());
        phone.command("menu");
        assertFalse(main.isMenuShowing());
        phone.command("tap fragment_home_ll_menu");
        assertTrue(main.isMenuShowing());
        // The first back only closes the menu; the second asks before exiting, and the positive
        // button finishes the screen.
        phone.command("back");
        assertFalse(main.isMenuShowing());
        assertFalse(main.isFinishing());
        phone.command("back");
        String screen = phone.screen();
        assertTrue(screen, screen.contains(text(R.string.popup_alert_confirm_exit_app)));
        assertTrue(screen, screen.contains("[popup_info_btn_negative] " + text(R.string.popup_button_back)));
        phone.command("tap popup_info_btn_positive");
        assertTrue(main.isFinishing());
    }

    @Test
    public void headerShowsTheUserAndItsBlockOpensTheUserInfoPopup() throws Exception {
        signIn();
        phone.command("menu");
        String screen = phone.screen();
        // menu_confirm shows while the phone is unconfirmed; after confirmation it is gone.
        assertTrue(screen, screen.contains("[menu_share_code] PM1001") && screen.contains("[menu_confirm] "));
        assertTrue(screen, screen.contains("[menu_money] 1.000 C"));
        assertTrue(screen, screen.contains("[tvLevelIcon] Bronze MEMBER") && screen.contains("[tvLevelUser] 1"));
        assertFalse(screen, screen.contains(text(R.string.khong_ho_tro_thiet_bi)));
        phone.command("tap relPopupUser");
        screen = phone.screen();
        assertTrue(screen, screen.contains("[tvNameUser] Tran Thi B") && screen.contains("[tvCoinHienTai] 1.000 C"));
        assertTrue(screen, screen.contains("[tvTongCoin] 1.000 C") && screen.contains("[tv_level] 1"));
        // 1000 of the 50000 coins needed for the next level.
        assertTrue(screen, screen.contains("[tvTyLe] 1.000 / 50.000 C"));
    }

    @Test
    public void phoneConfirmationSendsAndChecksTheCode() throws Exception {
        signIn();
        phone.command("menu");
        phone.command("tap menu_confirm");
        phone.command("tap layout_popup_otp_send");
        assertTrue(phone.screen().contains("toast: " + text(R.string.popup_alert_info_empty)));
        phone.command("type layout_popup_otp_numberphone 0912345678");
        phone.command("tap layout_popup_otp_send");
        assertTrue(phone.screen().contains("Mã xác thực đã được gửi tới số 0912345678"));
        phone.command("tap btnPupop");
        // A wrong code first, then the code the backend actually sent.
        phone.command("type layout_popup_otp_code 000000");
        phone.command("tap layout_popup_otp_confirm");
        assertTrue(phone.screen().contains("Mã xác thực không đúng"));
        phone.command("tap btnPupop");
        phone.command("type layout_popup_otp_code " + server.backend.otpOf("2001"));
        phone.command("tap layout_popup_otp_confirm");
        phone.command("tap popup_info_btn_positive");
        String screen = phone.screen();
        // 1000 starting coins plus the 2000 from confirmation = 3000.
        assertTrue(screen, screen.contains("[menu_number] 0912345678") && screen.contains("[menu_money] 3.000 C"));
        assertFalse(screen, screen.contains("[menu_confirm]"));
        assertEquals(3000, server.backend.coinsOf("2001"));
    }

    @Test
    public void menuItemsOpenTopEarnersPagesAndContact() throws Exception {
        signIn();
        phone.command("menu");
        phone.command("tap " + text(R.string.menu_2_top_earn));
        assertTrue(top() instanceof ActivityTopUser);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[item_top_user_name] Nguyễn Văn An") && screen.contains("[item_top_user_money] 1.250.000 C"));
        assertTrue(screen, screen.contains("[item_top_user_name] Tran Thi B"));
        phone.command("back");
        // Pairs of menu title and the page path its web view loads.
        String[] pages = {text(R.string.menu_5_guide), "/page/huong-dan", text(R.string.menu_3_introduct), "/page/gioi-thieu"};
        for (int i = 0; i < pages.length; i += 2) {
            phone.command("menu");
            phone.command("tap " + pages[i]);
            assertTrue(top() instanceof ActivityWebview);
            assertTrue(phone.screen().contains("[activity_webview_tv_title_text] " + pages[i]));
            WebView web = (WebView) top().findViewById(R.id.activity_webview_webview);
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(pages[i + 1]));
            phone.command("back");
        }
        phone.command("menu");
        phone.command("tap " + text(R.string.menu_4_contact));
        assertTrue(top() instanceof ActivityContact);
        phone.command("tap activity_contact_tv_chat_sky_1");
        assertEquals("skype:pridemex.hotro?chat", phone.outside.get(phone.outside.size() - 1).getDataString());
        phone.command("tap activity_contact_tv_sendmail");
        // The mail goes through a chooser; the mail itself is the chooser's EXTRA_INTENT.
        Intent mail = phone.outside.get(phone.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hotro@pridemex.local", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Tran Thi B - PM1001"));
        phone.command("tap activity_contact_img_menu");
        assertTrue(top() instanceof ActivityMain);
    }

    @Test
    public void coinsAndLevelRefreshWhenTheMainScreenResumes() throws Exception {
        // 1000 + 60000 = 61000 coins passes the 50000 mark, so the level becomes 2.
        server.backend.data.addProperty("otpBonus", 60000);
        signIn();
        // coins earned elsewhere (the same account on the backend)
        ApiCallback none = new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
            }
        };
        new ServerApi().sendOTP("2001", "0987654321", none);
        phone.settle(800);
        new ServerApi().verifyOTP("2001", "0987654321", server.backend.otpOf("2001"), none);
        phone.settle(800);
        // Pausing and resuming the main screen is what triggers the refresh.
        phone.stack.getFirst().pause().resume();
        phone.settle(800);
        phone.command("menu");
        String screen = phone.screen();
        // The coins show either in the tab header or in the menu.
        assertTrue(screen, screen.contains("[tvXu] 61.000 C") || screen.contains("[menu_money] 61.000 C"));
        assertEquals(2, AppState.userInfo.getLevel());
        assertTrue(screen, screen.contains("[tvLevelUser] 2"));
    }

    @Test
    public void recreatedMainScreenShowsAPushMessageOnce() throws Exception {
        signIn();
        // After recreating the screen, one push must still show only one message.
        phone.stack.getFirst().recreate();
        phone.command("push Bạn được tặng 500 xu");
        String screen = phone.screen();
        assertEquals(screen, 1, screen.split("\\[tvMessage\\]", -1).length - 1);
    }

    @Test
    public void configRefreshRunsOnlyWhenTheSessionIsActive() throws Exception {
        signIn();
        PrefStore prefs = PrefStore.getInstance(phone.app());
        config().addProperty("hotline1", "0911111111");
        // A start in the same process leaves the saved config unchanged.
        phone.command("start " + ActivityMain.class.getName());
        assertFalse(prefs.loadConfig().contains("0911111111"));
        // a new process resumes the saved user's session; the refresh then saves the changed config
        phone.command("restart");
        config().addProperty("hotline1", "0922222222");
        phone.command("start " + ActivityMain.class.getName());
        assertTrue(prefs.loadConfig().contains("0922222222"));
    }

    @Test
    public void cloneAppInstalledShowsDeviceNotSupportedAndOkClosesTheApp() throws Exception {
        // This package alone makes the app report the device as unsupported.
        phone.install("com.bignox.launcher");
        signIn();
        ActivityMain main = (ActivityMain) top();
        assertTrue(phone.screen().contains(text(R.string.khong_ho_tro_thiet_bi)));
        phone.command("tap OK");
        assertTrue(main.isFinishing());
    }

    @Test
    public void deviceCheckFromTheConfigShowsDeviceNotSupported() throws Exception {
        // Config value 1 turns the device check on.
        config().addProperty("ischeckdevice", 1);
        signIn();
        assertTrue(phone.screen().contains(text(R.string.khong_ho_tro_thiet_bi)));
    }

    @Test
    public void installedPackagesOfTheConfigListAreReported() throws Exception {
        phone.install("com.facebook.katana");
        phone.install("com.android.chrome");
        phone.install("vn.other.app");
        signIn();
        // Field 0 lists, joined by "|", the installed packages named in the config's list; the
        // other package is left out, and field 1 stays empty for an unflagged user.
        assertEquals("com.facebook.katana|com.android.chrome", server.backend.packagesOf("2001")[0]);
        assertEquals("", server.backend.packagesOf("2001")[1]);
    }

    @Test
    public void flaggedUserReportsEveryPackageButTheExcludedOnes() throws Exception {
        // A flagged Facebook id reports every installed package in field 1, each followed by "|",
        // except the excluded ones, and field 0 is left empty.
        server.backend.data.getAsJsonArray("checkPackageFacebookIds").add("2001");
        phone.install("com.android.chrome");
        phone.install("vn.other.app");
        signIn();
        String all = server.backend.packagesOf("2001")[1];
        assertTrue(all, all.contains("vn.other.app|") && all.contains("com.pridemex.moneybonus|"));
        assertFalse(all, all.contains("com.android.chrome"));
        assertEquals("", server.backend.packagesOf("2001")[0]);
    }

    @Test
    public void homeTabsShowTheirTitlesAndLoadOnFirstShow() throws Exception {
        String screen = signIn();
        assertTrue(screen, screen.contains("[tvXu] 1.000 C"));
        for (int tab : new int[] {R.string.tab_label_viec_hay, R.string.tab_label_su_kien, R.string.tab_label_nhan_thuong,
                R.string.tab_label_lichsu, R.string.tab_label_one_play})
            assertTrue(screen, screen.contains("\n  " + text(tab)));
        phone.command("tap " + text(R.string.tab_label_su_kien));
        screen = phone.screen();
        assertTrue(screen, screen.contains("[fragment_home_tv_title_text] " + text(R.string.tab_label_su_kien)));
        assertTrue(screen, screen.contains("[list_event_name] "));
        phone.command("tap " + text(R.string.tab_label_one_play));
        assertTrue(phone.screen().contains("[fragment_home_tv_title_text] " + text(R.string.tab_label_one_play)));
    }

    @Test
    public void dataUriWithC1MarksTheFirstLaunchPopupShown() throws Exception {
        signIn();
        PrefStore.loadPopupFirst(phone.app());
        assertFalse(AppState.popupFirst);
        // c=1 in the data URI saves popupFirst as true.
        phone.command("start " + ActivityMain.class.getName() + " pridemex://main?c=1");
        PrefStore.loadPopupFirst(phone.app());
        assertTrue(AppState.popupFirst);
    }

    private ApiCaller caller() {
        RequestParams params = new RequestParams();
        params.addParam("cmd", "getTopMakeMoney");
        return new ApiCaller(params, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject result) {
            }
        }) {
            // Overridden so that the error path runs without reaching a callback.
            @Override
            public void handleError(VolleyError error) {
            }
        };
    }

    @Test
    public void requestWithoutCallbackFailsQuietlyOfflineAndOnAnError() throws Exception {
        signIn();
        ConnectivityManager cm = (ConnectivityManager) phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // neither the offline answer nor the failed request may reach the absent callback
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline: the request gets the offline answer with a null callback.
        caller().send(null);
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the servers stopped, the request fails with an error.
        server.stop();
        caller().send(null);
        // Time for the failure to arrive; the test passes when neither path throws.
        phone.settle(1000);
    }
}
