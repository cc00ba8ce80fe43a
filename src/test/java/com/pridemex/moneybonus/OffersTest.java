package com.pridemex.moneybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridemex.moneybonus.activity.ActivityKeepAppNew;
import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.layouts.LayoutAdvertise;
import com.pridemex.standin.StandInServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The offers tab: offer list, install-and-claim, other sources, keep-apps, the referral popup and the top banner.
 * Native graphics, as the phone stand-in runs, so that text is measured and the list lays out as on the phone.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OffersTest extends AppCase {
    /**
     * Flags read by data(). A test sets one and then calls restartServers(), so the servers build
     * their data with it.
     */
    private boolean empty, referral, manyOffers;

    @Override
    protected void data(JsonObject data) {
        // Both lists are emptied together. The offer list then shows its empty text, and the keep
        // footer has no count and shows its no-apps message.
        if (empty) {
            data.add("offers", new JsonArray());
            data.add("keepApps", new JsonArray());
        }
        // 97 more offers: with the 4 offers and 3 keep-apps, 104 rows in two pages of 99
        for (int i = 0; manyOffers && i < 97; i++) {
            // Offer 1 is copied each time before the add. The adds go to the end, so index 1 stays
            // the same original offer. deepCopy keeps the properties set below off that offer.
            JsonObject more = data.getAsJsonArray("offers").get(1).getAsJsonObject().deepCopy();
            // Every copy gets its own Id (1000 to 1096), name and package, so the 97 rows differ
            // from each other and from the originals.
            more.addProperty("Id", 1000 + i);
            more.addProperty("Name", "Ưu đãi thêm " + i);
            more.addProperty("IdApp", "vn.standin.them" + i);
            data.getAsJsonArray("offers").add(more);
        }
        // Only sets isopenref to 1 in the config. Without the flag the key is left as the data has
        // it.
        if (referral) data.getAsJsonObject("config").addProperty("isopenref", 1);
    }

    /**
     * Stops and starts the servers so that data() runs again with the flags the test has just set.
     * Call it before signIn().
     */
    private void restartServers() throws Exception {
        server.stop();
        startServers();
    }

    /**
     * Backend status of an offer for user 2001. The tests see 1 after the install tap, 2 after
     * opening the app, and 4 when the app was already installed.
     */
    private int status(int offerId) {
        return server.backend.statusOf("2001", offerId);
    }

    /**
     * The last intent sent out of the app: its URL for links, or its package for app launches.
     * Fails if nothing was sent.
     */
    private String lastOutside() {
        Intent i = phone.outside.get(phone.outside.size() - 1);
        return i.getDataString() != null ? i.getDataString() : i.getPackage();
    }

    /** Offer 101 (question, from the detail dialog): install, open, check, to the question dialog. */
    private void toQuestion() throws Exception {
        phone.command("tap Chiến Binh Rồng");
        phone.command("tap popup_advertise_btn_left");
        phone.command("install vn.standin.chienbinhrong");
        phone.command("tap popup_advertise_btn_right");
        // Opening the app moves the offer to status 2. Only after that does the next check reach
        // the question.
        phone.command("tap Mở");
        phone.command("tap popup_advertise_btn_right");
        // The check reply is read on a later loop, so the dialog is settled before anyone reads
        // it.
        phone.settle(500);
    }

    @Test
    public void offerListShowsOffersAndPullReloadDropsAppsInstalledElsewhere() throws Exception {
        String screen = signIn();
        for (String name : new String[] {"Chiến Binh Rồng", "Đọc Truyện Hay", "Ví Điện Tử Xanh", "Nông Trại Vui Vẻ"})
            assertTrue(screen, screen.contains(name));
        assertTrue(screen, screen.contains("[item_advertise_tv_status] Cài đặt=>Tự động cộng xu") && screen.contains("+5.000 C"));
        phone.command("install vn.standin.vixanh");
        // Ví Điện Tử Xanh is installed before the pull. After the reload its row is gone and its
        // offer, 103, has status 4.
        phone.command("pull list");
        phone.settle(1000);
        screen = phone.screen();
        assertFalse(screen, screen.contains("Ví Điện Tử Xanh"));
        assertTrue(screen, screen.contains("Chiến Binh Rồng"));
        assertEquals(4, status(103));
    }

    @Test
    public void scrollingToTheLastOfferLoadsTheSecondPage() throws Exception {
        manyOffers = true;
        restartServers();
        signIn();
        // The first page holds 99 offers. Scrolling to the last row loads the rest, 104 in all.
        assertEquals(99, offersListed());
        phone.command("scroll list");
        phone.settle(1000);
        assertEquals(104, offersListed());
    }

    /**
     * Counts through the wrapped adapter so the header and footer rows that PullToRefreshListView
     * adds are left out.
     */
    private int offersListed() throws Exception {
        ListView list = ((PullToRefreshListView) phone.find("list")).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void noOffersShowsTheEmptyTextAndTheKeepFooterMessage() throws Exception {
        empty = true;
        restartServers();
        String screen = signIn();
        assertTrue(screen, screen.contains("[text_no_content] Hiện chưa có nội dung"));
        // With no keep-apps the footer shows no count at all, not a 0.
        assertFalse(screen, screen.contains("[tvKeep]"));
        phone.command("tap footer_relative_keep");
        assertTrue(phone.screen().contains("Không có ứng dụng nào cần mở ngày hôm nay."));
    }

    @Test
    public void installOpensTheLinkAndCheckOnceInstalledOpensTheQuestion() throws Exception {
        signIn();
        phone.command("tap Chiến Binh Rồng");
        assertTrue(phone.screen().contains("[popup_advertise_btn_right] Kiểm tra"));
        // Checking before installing gives the "not installed" message and no request result.
        phone.command("tap popup_advertise_btn_right");
        assertTrue(phone.screen().contains("[tvMessage] Bạn chưa cài đặt ứng dụng."));
        phone.command("back");
        phone.command("tap popup_advertise_btn_left");
        // The install tap alone sets status 1 and opens the store page for the package.
        assertEquals(1, status(101));
        assertTrue(lastOutside(), lastOutside().endsWith("/page/store?id=vn.standin.chienbinhrong"));
        phone.command("install vn.standin.chienbinhrong");
        phone.command("tap popup_advertise_btn_right");
        phone.command("tap Mở");
        assertEquals(2, status(101));
        assertEquals("vn.standin.chienbinhrong", lastOutside());
        phone.command("tap popup_advertise_btn_right");
        phone.settle(500);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[popup_advertise_tv_question] Nhân vật đầu tiên bạn gặp trong game tên là gì?"));
    }

    @Test
    public void offerHelpKeepsWithinTheHeightItsParentGives() throws Exception {
        signIn();
        phone.command("tap Chiến Binh Rồng");
        View help = phone.find("lin_1");
        // Width exactly 300, height at most 20. A measured height of exactly 20 shows the content
        // wants more and is held to the limit the parent gives.
        help.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.AT_MOST));
        assertEquals(20, help.getMeasuredHeight());
    }

    @Test
    public void checkBeforeTheBackendSeesTheInstallGivesItsMessage() throws Exception {
        signIn();
        phone.command("tap Ví Điện Tử Xanh");
        phone.command("tap popup_advertise_btn_left");
        // Check right after the install tap, without installing or opening. The dialog asks to
        // open the app and never shows the question.
        phone.command("tap popup_advertise_btn_right");
        phone.settle(500);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[tvMessage] Bạn chưa mở ứng dụng."));
        assertTrue(screen, screen.contains("[popup_advertise_btn_right] Mở"));
        assertFalse(screen, screen.contains("popup_advertise_tv_question"));
    }

    @Test
    public void answerClaimsTheCoinsWrongAnswerGetsTheMessageEmptySendsNothing() throws Exception {
        signIn();
        toQuestion();
        // An empty answer is refused in the app with a message, and no request is sent.
        phone.command("tap popup_advertise_btn_left");
        assertTrue(phone.screen().contains("Bạn chưa nhập câu trả lời."));
        phone.command("back");
        phone.command("type popup_advertise_edt_answer Phượng Hoàng");
        phone.command("tap popup_advertise_btn_left");
        phone.settle(500);
        assertTrue(phone.screen().contains("[tvMessage] Câu trả lời chưa chính xác"));
        // A wrong answer leaves the starting 1000 coins.
        assertEquals(1000, server.backend.coinsOf("2001"));
        phone.command("back");
        // Reopening the offer goes straight to the check, which leads back to the question.
        phone.command("tap Chiến Binh Rồng");
        phone.command("tap popup_advertise_btn_right");
        phone.settle(500);
        phone.command("type popup_advertise_edt_answer long vu");
        phone.command("tap popup_advertise_btn_left");
        phone.settle(500);
        String screen = phone.screen();
        // The right answer adds 2000: 1000 + 2000 = 3000. The offer leaves the list, and the menu
        // shows the new balance.
        assertTrue(screen, screen.contains("Chúc mừng! Bạn được cộng 2.000 xu khi cài đặt Chiến Binh Rồng."));
        assertTrue(screen, screen.contains("[tvXu] 3.000 C"));
        assertFalse(screen, screen.contains("[item_advertise_tv_name] Chiến Binh Rồng"));
        assertEquals(3000, server.backend.coinsOf("2001"));
        phone.command("back");
        phone.command("menu");
        assertTrue(phone.screen().contains("3.000 C"));
    }

    @Test
    public void claimWithoutANetworkShowsWhyWithAnOkButton() throws Exception {
        signIn();
        toQuestion();
        phone.command("type popup_advertise_edt_answer long vu");
        // The network is dropped after the answer is typed and before sending, so the claim meets
        // the offline check and the coins stay at 1000.
        shadowOf((ConnectivityManager) phone.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        phone.command("tap popup_advertise_btn_left");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[message] Vui lòng kiểm tra lại, kết nối Internet") && screen.contains("[button1] OK"));
        phone.command("tap OK");
        assertFalse(phone.screen().contains("[message]"));
        assertEquals(1000, server.backend.coinsOf("2001"));
    }

    @Test
    public void otherSourceInstallAndPostbackOfferShowTheirInfoDialogs() throws Exception {
        signIn();
        // The app is installed before the offer is opened, so the offer gets status 4 and cannot
        // pay.
        phone.command("install vn.standin.chienbinhrong");
        phone.command("tap Chiến Binh Rồng");
        assertTrue(phone.screen().contains("Ứng dụng này đã được cài đặt trước đó, bạn không thể nhận thưởng."));
        assertEquals(4, status(101));
        phone.command("back");
        // Đọc Truyện Hay pays by postback. After install, its check shows the publisher rule and
        // opens the app.
        phone.command("tap Đọc Truyện Hay");
        phone.command("tap popup_advertise_btn_right");
        assertTrue(phone.screen().contains("[tvMessage] Bạn chưa cài đặt ứng dụng."));
        phone.command("back");
        phone.command("install vn.standin.doctruyen");
        phone.command("tap Kiểm tra");
        assertTrue(phone.screen().contains("Nhà phát hành chỉ trả thưởng cho những thiết bị chưa từng cài đặt app này."));
        phone.command("tap Mở");
        assertEquals("vn.standin.doctruyen", lastOutside());
    }

    @Test
    public void keepAppsBadgeListInstallPlayAndClaimOncePerDay() throws Exception {
        String screen = signIn();
        // The badge counts the 3 keep-apps.
        assertTrue(screen, screen.contains("[tvKeep] 3"));
        phone.command("tap footer_relative_keep");
        assertTrue(top() instanceof ActivityKeepAppNew);
        screen = phone.screen();
        assertTrue(screen, screen.contains("Học Tiếng Anh Mỗi Ngày") && screen.contains("Tin Tức 24h"));
        phone.command("tap Cờ Tướng Online");
        screen = phone.screen();
        assertTrue(screen, screen.contains("Bạn cần cài đặt app 'Cờ Tướng Online' để mở app nhận thưởng.")
                && screen.contains("[popup_keep_btn_left] Cài đặt"));
        phone.command("tap popup_keep_btn_left");
        assertTrue(lastOutside().endsWith("/page/store?id=vn.standin.cotuong"));
        phone.command("install vn.standin.cotuong");
        phone.command("tap Cờ Tướng Online");
        // Closing before "Chơi game" gives its reminder and pays nothing.
        phone.command("tap layout_popup_close");
        assertTrue(phone.screen().contains("Bạn cần bấm \"Chơi game\""));
        phone.command("back");
        phone.command("tap layout_popup_set_up");
        assertEquals("vn.standin.cotuong", lastOutside());
        phone.command("tap layout_popup_close");
        // Day 1 of 7 pays 500 coins: 1000 + 500 = 1500. A second tap on the same day is refused.
        assertTrue(phone.screen().contains("Bạn được cộng 500 xu (ngày 1/7)."));
        assertEquals(1500, server.backend.coinsOf("2001"));
        phone.command("back");
        phone.command("tap Cờ Tướng Online");
        assertTrue(phone.screen().contains("Bạn đã nhận thưởng từ app Cờ Tướng Online ngày hôm nay"));
    }

    @Test
    public void referralPopupOnLaunchOpensTheTrackingLinkWithEncryptedData() throws Exception {
        referral = true;
        restartServers();
        String screen = signIn();
        assertTrue(screen, screen.contains("Cảm ơn bạn đã cài đặt ứng dụng qua lời giới thiệu!"));
        phone.command("tap OK");
        String url = lastOutside();
        // The referral link goes to the backend's /ref page. Its data is encrypted with the
        // settings' DES key and IV.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getBackendPort() + "/ref?data="));
        // The 6 skips the length of "?data=".
        String data = StandInServer.decrypt(url.substring(url.indexOf("?data=") + 6), server.settings.desKey, server.settings.desIv);
        assertEquals("{\"FacebookId\":\"2001\"}", data);
    }

    @Test
    public void topBannerIsShownWhenTheConfigEnablesIt() throws Exception {
        signIn();
        assertTrue(top() instanceof ActivityMain);
        // Finds the first LayoutAdvertise in the window's view tree and, inside it, the banner
        // container.
        RelativeLayout banner = (RelativeLayout) find(top().getWindow().getDecorView(), LayoutAdvertise.class)
                .findViewById(R.id.fragment_home_rl_Admob);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
    }

    /**
     * Depth-first search that checks the view itself before its children. Returns the first match,
     * or null if none is found.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }
}
