package com.pridemex.moneybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brironex.sdk.ApiClient;
import com.brironex.sdk.OfferWallActivity;
import com.elbelor.sdk.ElbeLor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.net.client.ClientListener;
import com.pridemex.moneybonus.layouts.LayoutAdvertise;

import org.junit.After;
import org.junit.Test;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** The offers tab's footer: the video rows and their rewards, the Vungle row, and the Brironex offer wall. */
public class VideoAndWallTest extends AppCase {
    /** Config changes ("adcolonyinfo.iare" = nested), applied when the servers start. */
    private final Map<String, Integer> config = new LinkedHashMap<>();
    private boolean noOffers;

    @Override
    protected void data(JsonObject data) {
        for (Map.Entry<String, Integer> e : config.entrySet()) {
            // Keys go under "config". Each part but the last must name an existing object, because
            // Gson gives null for a missing member and the add then fails.
            JsonObject o = data.getAsJsonObject("config");
            String[] path = e.getKey().split("\\.");
            for (int i = 0; i < path.length - 1; i++) o = o.getAsJsonObject(path[i]);
            o.add(path[path.length - 1], new JsonPrimitive(e.getValue()));
        }
        // An empty list, not a missing one: the wall row then shows 0 offers.
        if (noOffers) data.add("offerWall", new JsonArray());
    }

    /** A new process for the offer wall and AdColony too: earlier tests' tabs left offers, a connection and listeners. */
    @After
    public void clearFinish() {
        System.clearProperty("unityads.finish");
    }

    private void restart() throws Exception {
        // The config map is read only when the servers start, so every change needs this stop and
        // start.
        server.stop();
        startServers();
    }

    /** Signs in and scrolls the offers list to its footer. */
    private String footer() throws Exception {
        signIn();
        // Gives the offers and the video badges time to load before the list is scrolled.
        phone.settle(1500);
        phone.command("scroll list");
        return phone.screen();
    }

    private String tap(String key) throws Exception {
        phone.command("tap " + key);
        phone.settle(1500);
        return phone.screen();
    }

    @Test
    public void adColonyVideoCreditsTheRewardAndShowsTheFinishMessage() throws Exception {
        String shown = footer();
        // Coins start at 1000, so the 150 reward shows as 1.150 with a dot grouping.
        assertTrue(shown, shown.contains("[item_AdConony_tv_money] +150 C\n  [tvV4v] 1"));
        String screen = tap("footer_video_ll_adxmi");
        assertTrue(screen, screen.contains("[tvXu] 1.150 C"));
        assertTrue(screen, screen.contains("Bạn được cộng 150 xu khi xem video AdColony"));
        assertEquals(1150, server.backend.coinsOf("2001"));
    }

    @Test
    public void unitySkippedOrFailedVideoCreditsNothingAndFinishedOneCredits() throws Exception {
        String shown = footer();
        assertTrue(shown, shown.contains("[tvUnityAds] 1"));
        // SKIPPED and ERROR each leave the 1000 coins. With the property cleared, the video
        // finishes and credits 120, which gives 1.120.
        System.setProperty("unityads.finish", "SKIPPED");
        tap("footer_video_ll_unity");
        assertEquals(1000, server.backend.coinsOf("2001"));
        System.setProperty("unityads.finish", "ERROR");
        tap("footer_video_ll_unity");
        assertEquals(1000, server.backend.coinsOf("2001"));
        System.clearProperty("unityads.finish");
        String screen = tap("footer_video_ll_unity");
        assertTrue(screen, screen.contains("[tvXu] 1.120 C") && screen.contains("khi xem video Unity"));
    }

    @Test
    public void admobVideoCreditsAndReloadsOnClose() throws Exception {
        footer();
        String screen = tap("footer_video_ll_admob");
        assertTrue(screen, screen.contains("[tvXu] 1.100 C") && screen.contains("khi xem video Admob"));
        assertTrue(screen, screen.contains("[tvAdmobAds] 1"));
    }

    @Test
    public void vapoVideoCreditsThroughElbeLorAndCachesAgain() throws Exception {
        String shown = footer();
        assertTrue(shown, shown.contains("[item_vapo_tv_money] +200 C\n  [tvVapo] 1"));
        String screen = tap("footer_video_ll_vapo");
        assertTrue(screen, screen.contains("[tvXu] 1.200 C") && screen.contains("khi xem video Vapo"));
        assertTrue(screen, screen.contains("[tvVapo] 1"));
        assertEquals(1200, server.backend.coinsOf("2001"));
    }

    /** The app shows only cached ads: a second placement takes AdColony's open path, which reuses its ad after each show. */
    @Test
    public void elbeLorAdShownAgainIsRewardedAgain() throws Exception {
        footer();
        for (int i = 0; i < 3; i++) {
            ElbeLor.getInstance().setInterstitialPlacement(top(), "Other");
            phone.settle(1500);
        }
        assertEquals(1400, server.backend.coinsOf("2001"));
    }

    @Test
    public void vungleRowOnlySaysThereIsNoVideo() throws Exception {
        config.put("vunglevideo", 1);
        restart();
        footer();
        String screen = tap("footer_video_ll_vungle");
        assertTrue(screen, screen.contains("Hiện tại chưa có video"));
        assertEquals(1000, server.backend.coinsOf("2001"));
    }

    @Test
    public void offerWallListsOffersAndReportsInstallAndOpen() throws Exception {
        String shown = footer();
        assertTrue(shown, shown.contains("[footer_offer_Brironex] 3"));
        String screen = tap("footer_offer_ll_brironex");
        assertTrue(top() instanceof OfferWallActivity);
        assertTrue(screen, screen.contains("Bắn Cá Đại Dương") && screen.contains("+ 2.500 C"));
        assertTrue(tap("Bắn Cá Đại Dương").contains("[brironex_dialog_action] Install"));
        tap("brironex_dialog_action");
        // Install reports status 1 for offer 701, and Open reports status 3 for offer 702.
        assertEquals(1, server.offerWall.statusOf("2001", 701));
        assertEquals("http://127.0.0.1:18080/page/store?id=vn.standin.banca", last().getDataString());

        // Once the package is on the phone, its offer dialog offers Open instead of Install.
        phone.install("vn.standin.tudien");
        assertTrue(tap("Từ Điển Anh Việt").contains("[brironex_dialog_action] Open"));
        screen = tap("brironex_dialog_action");
        assertEquals(3, server.offerWall.statusOf("2001", 702));
        assertEquals("vn.standin.tudien", last().getPackage());
        assertTrue(screen, screen.contains("Từ Điển Anh Việt\n  [item_offer_tvStatus] Open 5 minutes"));
    }

    @Test
    public void disconnectingTheWallClientIsNoErrorAndReportedOnce() throws Exception {
        footer();
        ApiClient client = ApiClient.getInstance();
        assertTrue(client.isConnected());
        final AtomicInteger disconnects = new AtomicInteger();
        final AtomicInteger errors = new AtomicInteger();
        // Set after footer(), so only the disconnect below is counted.
        client.setClientListener(new ClientListener<ApiClient>() {
            @Override
            public void onConnected(ApiClient c) {
            }

            @Override
            public void onDisconnected(ApiClient c) {
                disconnects.incrementAndGet();
            }

            @Override
            public void onError(ApiClient c) {
                errors.incrementAndGet();
            }

            @Override
            public void onConnectFailed(ApiClient c, Exception e) {
            }
        });
        client.disconnect();
        phone.settle(500);
        assertEquals(1, disconnects.get());
        assertEquals(0, errors.get());
    }

    @Test
    public void switchesOffHideTheRowsTheTitleAndTheWall() throws Exception {
        for (String k : new String[] {"adcolonyvideo", "unityvideo", "admobvideo", "vapovideo"}) config.put(k, 0);
        // A minimum far above the 1000 coins the user has, so the wall row is hidden.
        config.put("brironex_min_money", 1000000);
        restart();
        String screen = footer();
        assertTrue(screen, screen.contains("Mở lại ứng dụng hôm nay"));
        assertFalse(screen, screen.contains("footer_video_") || screen.contains("footer_offer_ll_brironex"));
    }

    @Test
    public void noOffersGiveTheWallRowItsMessage() throws Exception {
        noOffers = true;
        restart();
        String shown = footer();
        assertTrue(shown, shown.contains("[footer_offer_Brironex] 0"));
        String screen = tap("footer_offer_ll_brironex");
        assertFalse(top() instanceof OfferWallActivity);
        assertTrue(screen, screen.contains("Hiện tại chưa có ứng dụng nào"));
    }

    @Test
    public void rewardAndFinishMessageFollowTheirSwitches() throws Exception {
        // iare 0 gives AdColony no reward. showmessagefinish 0 keeps the Unity credit of 120 but
        // shows no finish window.
        config.put("adcolonyinfo.iare", 0);
        config.put("unityinfo.showmessagefinish", 0);
        restart();
        footer();
        tap("footer_video_ll_adxmi");
        assertEquals(1000, server.backend.coinsOf("2001"));
        String screen = tap("footer_video_ll_unity");
        assertTrue(screen, screen.contains("[tvXu] 1.120 C"));
        // Phone.screen marks every dialog or popup with this line.
        assertFalse(screen, screen.contains("-- window"));
    }

    @Test
    public void closingTheMainScreenEndsTheVideoBadgeThreads() throws Exception {
        // Taken before signing in, since earlier tests in this JVM may have left threads running;
        // only the three new ones are checked.
        Set<Thread> before = badgeThreads();
        signIn();
        Set<Thread> started = badgeThreads();
        started.removeAll(before);
        assertEquals(3, started.size());
        // Back opens a confirm popup, and its positive button closes the main screen.
        phone.command("back");
        phone.command("tap popup_info_btn_positive");
        phone.settle(1500);
        for (Thread t : started) assertFalse(t.isAlive());
    }

    /** The live threads running the offers tab's code. */
    private static Set<Thread> badgeThreads() {
        // A thread counts if any frame of its stack is in a class whose name starts with
        // LayoutAdvertise's, which includes its nested classes.
        Set<Thread> threads = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : e.getValue())
                if (frame.getClassName().startsWith(LayoutAdvertise.class.getName())) threads.add(e.getKey());
        return threads;
    }

    @Test
    public void withoutNetworkAVideoRowSaysSo() throws Exception {
        footer();
        ConnectivityManager cm = (ConnectivityManager) phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        String screen = tap("footer_video_ll_admob");
        assertTrue(screen, screen.contains("Không có kết nối mạng"));
        assertEquals(1000, server.backend.coinsOf("2001"));
    }

    private Intent last() {
        // Throws if the app has sent nothing outside yet.
        return phone.outside.get(phone.outside.size() - 1);
    }
}
