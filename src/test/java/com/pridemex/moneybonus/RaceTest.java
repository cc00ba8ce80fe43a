package com.pridemex.moneybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.garnenor.sdk.ActivityGarneNorDuaTopDetail;
import com.garnenor.sdk.BannerFragment;
import com.garnenor.sdk.GarneNorAchievementsDetail;
import com.garnenor.sdk.GarneNorApi;
import com.garnenor.sdk.objects.GarneNorEvent;
import com.google.gson.JsonObject;
import com.library.entity.AndroidApplication;
import com.library.utl.DESedeCrypto;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The race and achievements tab (com.garnenor.sdk): events, challenges, an event's detail, achievements, the hot banner. */
public class RaceTest extends AppCase {
    /**
     * Config flags sent as 1 unless a test sets 0 and restarts the servers.
     */
    private int showEvents = 1, showMissions = 1, confirmChallenge = 1;

    @Override
    protected void data(JsonObject data) {
        JsonObject config = data.getAsJsonObject("config");
        config.addProperty("showeventplay", showEvents);
        config.addProperty("showmissionplay", showMissions);
        config.addProperty("op_isopenchallenge", confirmChallenge);
    }

    private void restartServers() throws Exception {
        server.stop();
        startServers();
    }

    private String openRace() throws Exception {
        signIn();
        phone.command("tap Đua top");
        phone.settle(1000);
        return phone.screen();
    }

    private String openEvent(String name) throws Exception {
        openRace();
        phone.command("tap " + name);
        phone.settle(500);
        assertTrue(top() instanceof ActivityGarneNorDuaTopDetail);
        return phone.screen();
    }

    /** The texts under the view with that id name, whether scrolled into sight or not. */
    private String texts(String id) throws Exception {
        // Each visible text is followed by '|', so "A|B|" checks both the texts and their order.
        StringBuilder b = new StringBuilder();
        texts(phone.find(id), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        // A hidden view hides its whole subtree, text included.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    private Intent lastOutside() {
        return phone.outside.get(phone.outside.size() - 1);
    }

    /**
     * A date as dd/MM/yyyy, counted from today in the default time zone; -2 is two days ago.
     */
    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    @Test
    public void raceTabShowsHotPagerChallengesAndTheThreeLists() throws Exception {
        openRace();
        String challenges = texts("linThachDauList");
        assertTrue(challenges, challenges.contains("Chiến Binh Rồng|2 Player|Nguyễn Văn An|5.400|2.000P|"));
        // Two hot events give two pager pages and two children in image_count.
        assertEquals(2, ((ViewPager) phone.find("pager")).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) phone.find("image_count")).getChildCount());
        String current = texts("lvCurrent");
        // the signed-in user (2001) has points in the first event only
        assertTrue(current, current.contains("Đua top Chiến Binh Rồng|") && current.contains("5 người tham gia|"));
        assertTrue(current, current.contains("Chơi tiếp|") && current.contains("Siêu cúp cuối tuần|") && current.contains("Tham gia ngay|"));
        String comeUp = texts("lvComeUp");
        assertTrue(comeUp, comeUp.contains("Thử thách Cờ Tướng|") && comeUp.contains("Bạn vui lòng chờ.|"));
        String ended = texts("lvEnded");
        assertTrue(ended, ended.contains("Đua xe mùa hè|") && ended.contains("|3 người tham gia|") && ended.contains("Hãy chờ sự kiện khác.|"));

        phone.command("tap Nguyễn Văn An");
        assertTrue(phone.screen().contains("Thách đấu sắp ra mắt, hãy chờ nhé!"));
        phone.command("tap OK");
        // With confirm on, tapping a challenger gives the "coming soon" dialog, and OK opens the
        // game's market page.
        assertEquals("market://details?id=vn.standin.chienbinhrong", lastOutside().getDataString());
    }

    @Test
    public void challengeWithoutConfirmOpensTheInstalledGame() throws Exception {
        // With confirm off, tapping a challenger opens the installed game directly.
        confirmChallenge = 0;
        restartServers();
        openRace();
        phone.install("vn.standin.chienbinhrong");
        phone.command("tap Trần Thị Bình");
        assertEquals("vn.standin.chienbinhrong", lastOutside().getComponent().getPackageName());
    }

    @Test
    public void pullToRefreshLoadsTheEventsAgain() throws Exception {
        openRace();
        assertTrue(texts("lvEnded").contains("Cờ Tướng tháng trước"));
        // Removing event 4 on the server has to show in the ended list only after the pull.
        server.race.race.getAsJsonArray("events").remove(4);
        phone.command("pull srcDuaTop");
        phone.settle(1000);
        assertFalse(texts("lvEnded").contains("Cờ Tướng tháng trước"));
    }

    @Test
    public void racesTurnedOffShowTheNoEventText() throws Exception {
        showEvents = 0;
        restartServers();
        assertTrue(openRace().contains("Tạm thời chưa có sự kiện ĐUA TOP nào!"));
    }

    @Test
    public void currentEventShowsOwnPointsAndPlaceAndJoinOffersTheDownload() throws Exception {
        String screen = openEvent("Đua top Chiến Binh Rồng");
        // The event runs from two days ago to four days ahead.
        assertTrue(screen, screen.contains("[tvTimeDetail] " + day(-2) + "-" + day(4)));
        assertTrue(screen, screen.contains("[tvNumberPerson] 5 người tham gia") && screen.contains("[tvCoinDetail] 100.000C"));
        // User 2001 has 11.000 points and is in place 3 in this event.
        assertTrue(screen, screen.contains("[tvPointPlay] 11.000") && screen.contains("[tvPlacesPlay] 3"));
        phone.command("tap Chơi tiếp");
        assertTrue(phone.screen().contains("Hãy tải game, tham gia event và nhận các phần quà vô cùng giá trị."));
        phone.command("tap btnOK");
        assertTrue(lastOutside().getDataString().endsWith("/page/store?id=vn.standin.chienbinhrong"));
    }

    @Test
    public void joinOpensTheGameWhenInstalled() throws Exception {
        openEvent("Đua top Chiến Binh Rồng");
        phone.install("vn.standin.chienbinhrong");
        phone.command("tap btnThamGiaNgay");
        assertEquals("vn.standin.chienbinhrong", lastOutside().getComponent().getPackageName());
    }

    @Test
    public void eventWithoutTheUserOffersJoiningAndNoOwnPlace() throws Exception {
        String screen = openEvent("Siêu cúp cuối tuần");
        assertTrue(screen, screen.contains("[btnThamGiaNgay] Tham gia ngay"));
        assertFalse(screen, screen.contains("tvPlacesPlay"));
    }

    @Test
    public void comingAndEndedEventsShowTheRankingPage() throws Exception {
        String screen = openEvent("Thử thách Cờ Tướng");
        assertFalse(screen, screen.contains("btnThamGiaNgay"));
        assertTrue(screen, screen.contains("[webview] web: Bảng xếp hạng: Thử thách Cờ Tướng"));
        phone.command("back");
        phone.command("tap Đua xe mùa hè");
        screen = phone.screen();
        assertTrue(screen, screen.contains("Điểm của bạn:"));
        assertTrue(screen, screen.contains("1 Phạm Minh Dũng 320 2 Tran Thi B 280 3 Nguyen Van A 250"));
    }

    @Test
    public void rankedAndUnrankedUsersSeeThePointsToReach() throws Exception {
        String screen = openEvent("Đua top Chiến Binh Rồng");
        // The ranked user sees 12.851 to reach. An event without the user shows 1.
        assertTrue(screen, screen.contains("[tvMucTieu] 12.851"));
        phone.command("back");
        phone.command("tap Siêu cúp cuối tuần");
        assertTrue(phone.screen(), phone.screen().contains("[tvDiemMucTieu] 1"));
    }

    /** Opens the event from the race tab and lets its ranking load: no loading dialog may stay. */
    private void openedEventEndsItsLoading(String name) throws Exception {
        phone.command("tap " + name);
        phone.settle(1000);
        assertFalse(phone.screen(), phone.screen().contains("Đang tải dữ liệu"));
    }

    @Test
    public void comingEventWithAPrizeListEndsItsLoading() throws Exception {
        openRace();
        openedEventEndsItsLoading("Đua xe mùa thu");
    }

    /** The events' rule types change on the server after the list came: each ranking reply has the other shape. */
    @Test
    public void rankingRepliesThatCannotBeReadEndTheLoading() throws Exception {
        openRace();
        // The rule types are swapped after the list has loaded, so each ranking reply comes back
        // in the shape the detail does not expect.
        server.race.race.getAsJsonArray("events").get(0).getAsJsonObject().addProperty("RuleType", 2);
        server.race.race.getAsJsonArray("events").get(2).getAsJsonObject().addProperty("RuleType", 1);
        openedEventEndsItsLoading("Đua top Chiến Binh Rồng");
        phone.command("back");
        openedEventEndsItsLoading("Đua xe mùa hè");
    }

    /** The event is gone from the server when its detail asks for the ranking: the request fails. */
    @Test
    public void failedRankingRequestEndsTheLoading() throws Exception {
        openRace();
        // With event 0 gone, the ranking request for it fails. The loading dialog must still
        // close.
        server.race.race.getAsJsonArray("events").remove(0);
        openedEventEndsItsLoading("Đua top Chiến Binh Rồng");
    }

    @Test
    public void achievementsListGamesAndAGameOpensItsStorePage() throws Exception {
        openRace();
        phone.command("tap btnThanhTich");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[tvNameAchievements] Chiến Binh Rồng\n  [tvTitleAchievements] 2 thành tích\n  [tvCoinAchievements] 5.000C"));
        phone.command("tap Chiến Binh Rồng");
        assertTrue(top() instanceof GarneNorAchievementsDetail);
        screen = phone.screen();
        assertTrue(screen, screen.contains("[tvNameAchievements] Qua màn 10\n  [tvCoinAchievements] 2.000C") && screen.contains("Hạ 100 quái vật"));
        assertFalse(screen, screen.contains("Thắng 5 ván"));
        phone.command("tap Qua màn 10");
        assertTrue(lastOutside().getDataString().endsWith("/page/store?id=vn.standin.chienbinhrong"));

        // A copy of the first achievement with a new title shows only after the list is pulled.
        JsonObject more = server.race.race.getAsJsonArray("achievements").get(0).getAsJsonObject().deepCopy();
        more.addProperty("Title", "Qua màn 20");
        server.race.race.getAsJsonArray("achievements").add(more);
        phone.command("pull lvAchievementLite");
        phone.settle(1000);
        assertTrue(phone.screen().contains("[tvNameAchievements] Qua màn 20"));
    }

    @Test
    public void missionsTurnedOffShowTheEmptyText() throws Exception {
        showMissions = 0;
        restartServers();
        openRace();
        phone.command("tap btnThanhTich");
        assertTrue(phone.screen().contains("Tạm thời chưa có NHIỆM VỤ nào!"));
    }

    /** Nothing in the app creates BannerFragment: here a screen shows it for the first hot event. */
    @Test
    public void hotBannerFragmentOpensTheEventDetail() throws Exception {
        signIn();
        final JSONObject[] reply = new JSONObject[1];
        // Fetches the event list directly. The reply's data is encrypted with GarneNorApi's key
        // and IV.
        new GarneNorApi().getEventList(AndroidApplication.getInstance().getRequestQueue(), top(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        reply[0] = response;
                    }
                }, null);
        phone.settle(1000);
        String events = new DESedeCrypto().decryptText(reply[0].getString("data"), GarneNorApi.encryptionKey, GarneNorApi.encryptionIv);
        GarneNorEvent hot = GarneNorEvent.parser(new JSONObject(events).getJSONArray("Hot").getJSONObject(0).toString());

        // A bare FragmentActivity serves as host for the fragment.
        phone.startActivity(new Intent().setClassName(phone.app(), FragmentActivity.class.getName()));
        ((FragmentActivity) top()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BannerFragment.newInstance(hot)).commit();
        // Lets the commit run and the banner lay out before the tap.
        phone.settle(300);
        phone.command("tap fragment_banner_event_hot");
        assertTrue(top() instanceof ActivityGarneNorDuaTopDetail);
        assertTrue(phone.screen().contains("[tvTitleEvent] Đua top Chiến Binh Rồng"));
    }
}
