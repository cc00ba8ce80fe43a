package com.pridemex.moneybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.pridemex.moneybonus.activity.ActivityLikeFacebook;
import com.pridemex.moneybonus.activity.ActivityMain;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The events tab: the list and its reload, the code event, the import-text event and the fan-page like. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsTest extends AppCase {

    private String events() throws Exception {
        signIn();
        phone.command("tap Sự kiện");
        // The list loads after the tab shows; this polls at most 20 × 500 ms = 10 s for it.
        for (int i = 0; i < 20 && !phone.screen().contains("list_event_name"); i++) phone.settle(500);
        return phone.screen();
    }

    private String does(String command) throws Exception {
        phone.command(command);
        phone.settle(800);
        return phone.screen();
    }

    private String tap(String key) throws Exception {
        return does("tap " + key);
    }

    private void backTo(Activity under) throws Exception {
        // At most three backs, so a stack that never reaches `under` cannot loop forever.
        for (int i = 0; i < 3 && top() != under; i++) phone.command("back");
    }

    @Test
    public void listShowsTheEventsAndPullReloadsThem() throws Exception {
        String screen = events();
        assertTrue(screen, screen.contains("[list_event_name] Mã quà tặng tháng này") && screen.contains("[list_event_money] +5.000 C"));
        assertTrue(screen, screen.contains("Gửi ý kiến đóng góp") && screen.contains("Like fanpage Pridemex"));
        // deepCopy so the new event does not share its object with the second event; changing Id
        // and Title would otherwise change both.
        JsonObject added = server.backend.data.getAsJsonArray("events").get(1).getAsJsonObject().deepCopy();
        added.addProperty("Id", 399);
        added.addProperty("Title", "Sự kiện mới thêm");
        server.backend.data.getAsJsonArray("events").add(added);
        phone.command("pull Mã quà tặng tháng này");
        phone.settle(1000);
        screen = phone.screen();
        assertTrue(screen, screen.contains("[list_event_name] Sự kiện mới thêm"));
    }

    @Test
    public void scrollingToTheLastEventLoadsTheNextPage() throws Exception {
        events();
        // Ten more events go past the first page, so the last of them shows only after scrolling
        // loads the next page.
        for (int i = 0; i < 10; i++) {
            JsonObject added = server.backend.data.getAsJsonArray("events").get(1).getAsJsonObject().deepCopy();
            added.addProperty("Id", 400 + i);
            added.addProperty("Title", "Sự kiện thêm " + i);
            server.backend.data.getAsJsonArray("events").add(added);
        }
        phone.command("pull Mã quà tặng tháng này");
        phone.settle(1000);
        // After the reload the last added event is still off the first page.
        assertFalse(phone.screen().contains("Sự kiện thêm 9"));
        phone.command("scroll");
        phone.settle(1000);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[list_event_name] Sự kiện thêm 9"));
    }

    @Test
    public void codeEventCreditsOnceThenSaysItIsDone() throws Exception {
        events();
        String screen = tap("Mã quà tặng tháng này");
        assertTrue(screen, screen.contains("[popup_event_tv_help] Nhập mã quà tặng (8 ký tự)"));
        phone.command("type layout_import_text_edt_text_import quatang01");
        screen = tap("Gửi");
        // A new user starts with 1000 coins; the code adds 5000, giving 6000.
        assertTrue(screen, screen.contains("[tvMessage] Nhập mã thành công! Bạn được cộng 5.000 xu."));
        assertTrue(screen, screen.contains("[tvXu] 6.000 C"));
        phone.command("back");
        screen = tap("Mã quà tặng tháng này");
        assertTrue(screen, screen.contains("[tvMessage] Bạn đã nhận thưởng sự kiện này rồi"));
        // The second time, only the message shows, with no send button.
        assertFalse(screen, screen.contains("popup_event_btn_left"));
        assertEquals(6000, server.backend.coinsOf("2001"));
    }

    @Test
    public void codeDialogChecksEmptyAndUnknownCodes() throws Exception {
        events();
        tap("Mã quà tặng tháng này");
        String screen = tap("Gửi");
        assertTrue(screen, screen.contains("toast: Vui lòng nhập mã giới thiệu."));
        phone.command("type layout_import_text_edt_text_import KHONGCO");
        screen = tap("Gửi");
        assertTrue(screen, screen.contains("[tvMessage] Mã không hợp lệ, vui lòng kiểm tra lại"));
        // Neither the empty code nor the unknown one changes the starting 1000.
        assertEquals(1000, server.backend.coinsOf("2001"));
    }

    @Test
    public void eventWithNoSlotsLeftOnlyShowsTheMessage() throws Exception {
        events();
        // Changed after the list loaded, so the refusal comes from what the backend answers when
        // the event is opened.
        server.backend.data.getAsJsonArray("events").get(0).getAsJsonObject().addProperty("AmountNum", 0);
        String screen = tap("Mã quà tặng tháng này");
        assertTrue(screen, screen.contains("[tvMessage] Sự kiện đã hết lượt tham gia"));
        assertFalse(screen, screen.contains("popup_event_btn_left"));
    }

    @Test
    public void importEventSendsTheTextAndChecksEmptyFields() throws Exception {
        events();
        tap("Gửi ý kiến đóng góp");
        String screen = tap("Nhập thông tin");
        assertTrue(screen, screen.contains("toast: Vui lòng nhập đầy đủ thông tin."));
        phone.command("type layout_import_text_edt_text_import Ứng dụng rất hay");
        screen = tap("Nhập thông tin");
        assertTrue(screen, screen.contains("[tvMessage] Gửi thông tin thành công! Phần thưởng 3.000 xu"));
        assertFalse(screen, screen.contains("popup_event_tv_name"));
        assertEquals("Ứng dụng rất hay", server.backend.importOf("2001", 302));
    }

    /** The link with the marker on the backend's stand-in page of the fan page. */
    private String fanLink(String marker) throws Exception {
        URL page = new URL("http://127.0.0.1:" + server.getBackendPort() + "/page/100000000000000");
        try (InputStream in = page.openStream()) {
            // "\\A" reads the whole page as one token; "?" + marker + "&" keeps "fan" from
            // matching an "?unfan&" link.
            Matcher m = Pattern.compile("href=\"([^\"]*\\?" + marker + "&[^\"]*)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue(m.find());
            return m.group(1);
        }
    }

    @Test
    public void fanPageLikeCreditsOnceAndBackReturnsLiked() throws Exception {
        events();
        tap("Like fanpage Pridemex");
        tap("Thực hiện");
        // The main screen is kept so backTo() knows where to stop; the like screen is kept to read
        // its result afterwards.
        Activity main = phone.stack.get(1).get(), like = top();
        assertTrue(like instanceof ActivityLikeFacebook);
        String screen = does("link webview " + fanLink("fan"));
        assertTrue(screen, screen.contains("[tvMessage] Cảm ơn bạn đã like fanpage! Bạn được cộng 1.000 xu."));
        assertTrue(screen, screen.contains("[tvXu] 2.000 C"));
        // Following the link again gives only the "already rewarded" message, and the coins stay
        // at 2000.
        phone.command("back");
        screen = does("link webview " + fanLink("fan"));
        assertTrue(screen, screen.contains("[tvMessage] Bạn đã nhận thưởng like fanpage rồi"));
        assertEquals(2000, server.backend.coinsOf("2001"));
        backTo(main);
        assertTrue(top() instanceof ActivityMain);
        // Backing out returns RESULT_OK with like=true to the screen that opened the like screen.
        assertEquals(Activity.RESULT_OK, shadowOf(like).getResultCode());
        assertTrue(shadowOf(like).getResultIntent().getBooleanExtra("like", false));
    }

    @Test
    public void unlikeLinkCreditsNothingAndReturnsNotLiked() throws Exception {
        events();
        tap("Like fanpage Pridemex");
        tap("Thực hiện");
        Activity main = phone.stack.get(1).get(), like = top();
        does("link webview " + fanLink("unfan"));
        backTo(main);
        // Default true, so only an explicit false passes; a missing extra would fail.
        assertFalse(shadowOf(like).getResultIntent().getBooleanExtra("like", true));
        // The unlike link leaves the starting 1000 coins untouched.
        assertEquals(1000, server.backend.coinsOf("2001"));
    }
}
