package com.pridemex.moneybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.library.api.ApiCallback;
import com.library.entity.AndroidApplication;
import com.library.utl.Utilities;
import com.pridemex.moneybonus.api.ServerApi;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The history tab, the history and notification screens, and the keep-app list screen. */
public class HistoryTest extends AppCase {
    /**
     * Prefix of the "start" command; the screen's simple class name is appended.
     */
    private static final String ACTIVITY = "start com.pridemex.moneybonus.activity.";
    private int notifications;

    @Override
    protected void data(JsonObject data) {
        data.addProperty("newUserCoins", 30000);
        data.addProperty("cardNeedsVerifiedPhone", false);
        JsonArray list = data.getAsJsonArray("notifications");
        while (notifications < 0 && list.size() > 0) list.remove(0);
        for (int i = 0; i < notifications; i++) {
            JsonObject n = new JsonObject();
            // Ids from 700 upward; the contents are numbered 0 to n-1.
            n.addProperty("Id", 700 + i);
            n.addProperty("Content", "Thông báo cũ số " + i);
            list.add(n);
        }
    }

    private void restartServers(int notifications) throws Exception {
        this.notifications = notifications;
        // The old servers stop before startServers() builds new ones on the same addresses and
        // reruns data() with the new count.
        server.stop();
        startServers();
    }

    /** Signed in, a Viettel 10.000 card bought in the reward tab. */
    private void signInAndBuyCard() throws Exception {
        signIn();
        phone.command("tap Nhận thưởng");
        // With no index this is the first icon, the Viettel 10.000 card.
        phone.command("tap item_card_info_img_icon");
        phone.command("tap Đồng ý");
        phone.settle(1000);
        // Closes the success dialog.
        phone.command("tap OK");
    }

    private void serverSays(Runnable call) {
        // Calls the backend directly, as if from another device, then gives the answer time to
        // arrive.
        call.run();
        phone.settle(1000);
    }

    private static final ApiCallback NOTHING = new ApiCallback() {
        @Override
        public void onSuccess(Object result) {
        }
    };

    @Test
    public void historyTabListsEarningsThenPaymentsAndCopiesTheCard() throws Exception {
        signInAndBuyCard();
        phone.command("tap Lịch sử");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[item_history_earn_content] Quà chào mừng thành viên mới"));
        // The 30000 newUserCoins shows as the welcome entry.
        assertTrue(screen, screen.contains("[item_history_earn_money] +30.000C"));
        phone.command("tap Quà chào mừng thành viên mới");
        assertTrue(phone.screen().contains("[tvMessage] Quà chào mừng thành viên mới"));
        phone.command("back");

        phone.command("tap btnDoiThuong");
        screen = phone.screen();
        // The payments list shows no earnings.
        assertFalse(screen, screen.contains("Quà chào mừng thành viên mới"));
        // The card code is 13 digits; it is kept to compare with the clipboard.
        Matcher pin = Pattern.compile("Mã thẻ: (\\d{13})").matcher(screen);
        assertTrue(screen, screen.contains("Mệnh giá: 10.000đ") && pin.find());
        phone.command("tap item_history_money_content");
        screen = phone.screen();
        assertTrue(screen, screen.contains("[tvTitle] Thông tin thẻ") && screen.contains("Nhấn giữ để sao chép mã thẻ."));
        phone.command("tap Sao chép");
        assertTrue(phone.screen().contains("toast: Bạn đã copy"));
        ClipboardManager clip = (ClipboardManager) phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pin.group(1), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pullOnTheEarningsReloadsFromTheNewest() throws Exception {
        signIn();
        phone.command("tap Lịch sử");
        serverSays(new Runnable() {
            public void run() {
                new ServerApi().importEventCode("2001", "QUATANG01", "imei", NOTHING);
            }
        });
        // The new entry does not show until the list reloads.
        assertFalse(phone.screen().contains("Nhập mã sự kiện"));
        phone.command("pull layout_list_lv_list_hoatdong");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Nhập mã sự kiện: Mã quà tặng tháng này") && screen.contains("+5.000C"));
        // Newest first: the code entry sits above the welcome gift.
        assertTrue(screen, screen.indexOf("Nhập mã sự kiện") < screen.indexOf("Quà chào mừng"));
    }

    @Test
    public void pullOnTheEarningsKeepsEntriesPastTheTenth() throws Exception {
        signIn();
        serverSays(new Runnable() {
            public void run() {
                // The key is md5 of the user id, the turn count (1, as in each call below) and the
                // private key of the api config.
                String key = Utilities.md5("2001" + 1 + AndroidApplication.getApiConfig().getPrivate_key());
                // 11 purchases plus the welcome gift make 12 entries, two past ten, and the pull
                // must keep them all.
                for (int i = 0; i < 11; i++) new ServerApi().buyGacha("2001", 1, key, NOTHING);
            }
        });
        phone.command("tap Lịch sử");
        phone.command("pull layout_list_lv_list_hoatdong");
        assertEquals(12, listed(R.id.layout_list_lv_list_hoatdong));
    }

    @Test
    public void historyScreensAskAFailedPageAgainOnPull() throws Exception {
        signInAndBuyCard();
        ConnectivityManager cm = (ConnectivityManager) phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline while the screen opens, so its first page fails; back online before the pull, so
        // the pull must ask for that page again.
        shadowOf(cm).setActiveNetworkInfo(null);
        phone.command(ACTIVITY + "ActivityHistoryEarn");
        shadowOf(cm).setActiveNetworkInfo(online);
        phone.command("pull layout_list_lv_list");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[item_history_earn_content] Quà chào mừng thành viên mới"));
        // Leaves this screen before the next one is opened.
        phone.command("tap layout_list_img_menu");

        shadowOf(cm).setActiveNetworkInfo(null);
        phone.command(ACTIVITY + "ActivityHistoryPayment");
        shadowOf(cm).setActiveNetworkInfo(online);
        phone.command("pull layout_list_lv_list");
        screen = phone.screen();
        assertTrue(screen, screen.contains("Mệnh giá: 10.000đ"));
    }

    @Test
    public void historyScreensOpenedByTheHostShowTheSameLists() throws Exception {
        signInAndBuyCard();
        phone.command(ACTIVITY + "ActivityHistoryEarn");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[layout_list_tv_title_text] Lịch sử hoạt động")
                && screen.contains("[item_history_earn_content] Quà chào mừng thành viên mới"));
        phone.command("tap Quà chào mừng thành viên mới");
        assertTrue(phone.screen().contains("[popup_info_tv_content] Quà chào mừng thành viên mới"));
        phone.command("back");
        phone.command("tap layout_list_img_menu");

        phone.command(ACTIVITY + "ActivityHistoryPayment");
        screen = phone.screen();
        assertTrue(screen, screen.contains("[layout_list_tv_title_text] Lịch sử đổi thưởng") && screen.contains("Mệnh giá: 10.000đ"));
        phone.command("tap item_history_money_content");
        screen = phone.screen();
        // Opened this way, the card shows as web text with its serial.
        assertTrue(screen, screen.contains("web: Nhấn giữ để sao chép mã thẻ.") && screen.contains("Serial: "));
    }

    /** Taps the divider row under the last item of that list. */
    private void tapFooter(int listId) {
        ListView list = ((PullToRefreshListView) top().findViewById(listId)).getRefreshableView();
        // The last row is the divider under the items; its child index is its position minus the
        // first visible position.
        int footer = list.getCount() - 1;
        list.performItemClick(list.getChildAt(footer - list.getFirstVisiblePosition()), footer, list.getItemIdAtPosition(footer));
        phone.settle(300);
    }

    @Test
    public void tapOnTheDividerUnderAHistoryListOpensNothing() throws Exception {
        signInAndBuyCard();
        phone.command("tap Lịch sử");
        tapFooter(R.id.layout_list_lv_list_hoatdong);
        phone.command("tap btnDoiThuong");
        tapFooter(R.id.layout_list_lv_list_nhanthuong);
        phone.command(ACTIVITY + "ActivityHistoryEarn");
        tapFooter(R.id.layout_list_lv_list);
        phone.command("tap layout_list_img_menu");
        phone.command(ACTIVITY + "ActivityHistoryPayment");
        tapFooter(R.id.layout_list_lv_list);
        String screen = phone.screen();
        // No "web: " text means none of the divider taps opened a card.
        assertTrue(screen, screen.contains("Mệnh giá: 10.000đ") && !screen.contains("web: "));
    }

    @Test
    public void notificationsPageOnPullAndShowTheirText() throws Exception {
        // With 100 added notifications, the first page lists 99 and the pull brings the total to
        // 104.
        restartServers(100);
        signIn();
        phone.command(ACTIVITY + "ActivityNotify");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[layout_list_tv_title_text] Thông báo") && screen.contains("[item_notify_title] Thông báo cũ số 99"));
        assertEquals(99, listed());
        phone.command("pull layout_list_lv_list");
        assertEquals(104, listed());
        phone.command("tap Thông báo cũ số 98");
        assertTrue(phone.screen().contains("[popup_info_tv_content] Thông báo cũ số 98"));
    }

    @Test
    public void noNotificationsSaysSo() throws Exception {
        // -1 empties the list, so the empty message shows.
        restartServers(-1);
        signIn();
        phone.command(ACTIVITY + "ActivityNotify");
        assertTrue(phone.screen().contains("[layout_list_text_no_content] Chưa có thông báo nào."));
    }

    private int listed() {
        return listed(R.id.layout_list_lv_list);
    }

    private int listed(int id) {
        ListView list = ((PullToRefreshListView) top().findViewById(id)).getRefreshableView();
        // Counts through the wrapped adapter, so the header and footer rows the list adds are not
        // counted.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void keepAppOpensTheAppAndCountsTheDayAfterFiveSeconds() throws Exception {
        signIn();
        // Only installed apps are listed; the third app is not installed and must not appear.
        phone.command("install vn.standin.cotuong");
        phone.command("install vn.standin.tienganh");
        phone.command(ACTIVITY + "ActivityKeepApp");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Cờ Tướng Online") && screen.contains("Học Tiếng Anh Mỗi Ngày"));
        assertFalse(screen, screen.contains("Tin Tức 24h"));
        phone.command("tap Cờ Tướng Online");
        screen = phone.screen();
        assertTrue(screen, screen.contains("[layout_popup_money] + 500 C") && screen.contains("Đã nhận thưởng 0/7 ngày"));
        phone.command("tap layout_popup_set_up");
        // The last intent sent out of the app opened the chosen package.
        Intent open = phone.outside.get(phone.outside.size() - 1);
        assertEquals("vn.standin.cotuong", open.getComponent().getPackageName());
        assertEquals(0, server.backend.keepDaysOf("2001", 201));
        // The day counts only after the app has stayed open about five seconds: 30000 + 500 =
        // 30500.
        phone.command("wait 5500");
        assertEquals(1, server.backend.keepDaysOf("2001", 201));
        assertEquals(30500, server.backend.coinsOf("2001"));
    }

    @Test
    public void keepAppRewardedTodayAsksFirstAndCountsNothing() throws Exception {
        signIn();
        serverSays(new Runnable() {
            public void run() {
                // Rewards today's day ahead of time, so opening the app again adds nothing and the
                // count stays 1.
                new ServerApi().addDaykeepApp("2001", 201, NOTHING);
            }
        });
        phone.command("install vn.standin.cotuong");
        phone.command(ACTIVITY + "ActivityKeepApp");
        phone.command("tap Cờ Tướng Online");
        phone.command("tap layout_popup_set_up");
        assertTrue(phone.screen().contains("Bạn đã nhận thưởng. Hãy mở ứng dụng để tiếp tục."));
        phone.command("tap Mở ứng dụng");
        assertEquals("vn.standin.cotuong", phone.outside.get(phone.outside.size() - 1).getComponent().getPackageName());
        phone.command("wait 5500");
        assertEquals(1, server.backend.keepDaysOf("2001", 201));
    }

    @Test
    public void uninstalledKeepAppIsReportedAndLosesItsDays() throws Exception {
        signIn();
        serverSays(new Runnable() {
            public void run() {
                new ServerApi().addDaykeepApp("2001", 201, NOTHING);
            }
        });
        // The app holds a day but is not installed; opening the list reports it, and the days drop
        // to 0.
        assertEquals(1, server.backend.keepDaysOf("2001", 201));
        phone.command(ACTIVITY + "ActivityKeepApp");
        assertTrue(phone.screen().contains("[layout_list_text_no_content] Chưa có ứng dụng nào để mở lại."));
        assertEquals(0, server.backend.keepDaysOf("2001", 201));
    }
}
