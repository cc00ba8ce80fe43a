package com.pridemex.moneybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The "Nhận thưởng" tab: phone cards (list, buying) and the lucky wheel (spins, results, buying turns). */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on the phone, so the wheel tab fits its screen
public class CardsAndWheelTest extends AppCase {

    @Override
    protected void data(JsonObject data) {
        // 15000 coins buys a 10.000 card (leaving 5000) but not a 20.000 one, and pays for 4 turns
        // (4000) but not 16 (16000).
        data.addProperty("newUserCoins", 15000);
        // Cards can be bought without confirming a phone number first.
        data.addProperty("cardNeedsVerifiedPhone", false);
        // Three free turns: one spin leaves 2, and buying 4 makes 7.
        data.getAsJsonObject("wheel").addProperty("freeTurns", 3);
    }

    private String cards() throws Exception {
        signIn();
        phone.command("tap Nhận thưởng");
        return phone.screen();
    }

    private String wheel() throws Exception {
        cards();
        phone.command("tap btnThanhTich");
        return phone.screen();
    }

    /** Only the wheel item with this id comes up from now on. */
    private void only(int id) {
        for (JsonElement e : server.backend.data.getAsJsonObject("wheel").getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            // Weight 1 for the chosen id and 0 for every other item, so the backend can only pick
            // that one.
            item.addProperty("_weight", item.get("Id").getAsInt() == id ? 1 : 0);
        }
    }

    private String spin() throws Exception {
        phone.command("tap btnQuay");
        phone.settle(1000);
        return phone.screen();
    }

    private static int count(String screen, String what) {
        // Limit -1 keeps trailing empty pieces, so a match at the very end still counts; n matches
        // give n+1 pieces, e.g. "a|b|" split on "|" gives 3, so 2 matches.
        return screen.split(java.util.regex.Pattern.quote(what), -1).length - 1;
    }

    @Test
    public void cardListShowsTelcosWithTheirDenominationsAndReloadsOnPull() throws Exception {
        String screen = cards();
        assertTrue(screen, screen.contains("[item_card_tv_name] Viettel") && screen.contains("[item_card_tv_name] Mobifone")
                && screen.contains("[item_card_tv_name] Vinaphone"));
        // Seven denomination icons across the three telcos; dropping the third entry leaves 5, so
        // it had 2.
        assertEquals(screen, 7, count(screen, "[item_card_info_img_icon]"));

        server.backend.data.getAsJsonArray("cards").remove(2);
        phone.command("pull srcCard");
        phone.settle(1000);
        screen = phone.screen();
        assertFalse(screen, screen.contains("Vinaphone"));
        assertEquals(screen, 5, count(screen, "[item_card_info_img_icon]"));
    }

    @Test
    public void buyingACardTakesTheCoinsAndShowsTheCard() throws Exception {
        cards();
        // The index picks one of the repeated icon ids; the dialog asserted next shows it is the
        // Mobifone 10.000 card.
        phone.command("tap item_card_info_img_icon#4");
        assertTrue(phone.screen().contains("Bạn có chắc chắn muốn lấy thẻ MOBIFONE mệnh giá 10.000 VNĐ"));
        phone.command("tap Đồng ý");
        phone.settle(1000);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Đổi thẻ thành công!") && screen.contains("Mệnh giá: 10.000đ")
                && screen.contains("Mã thẻ: "));
        // 15000 - 10000 = 5000.
        assertEquals(5000, server.backend.coinsOf("2001"));
        assertTrue(screen, screen.contains("[tvXu] 5.000 C"));
    }

    @Test
    public void outOfStockIsRefusedByTheAppAndTooFewCoinsByTheBackend() throws Exception {
        cards();
        // The app refuses this out-of-stock card by itself, before any confirmation dialog.
        phone.command("tap item_card_info_img_icon#3");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[tvMessage] Thẻ này đang tạm hết, vui lòng thử lại sau!"));
        assertFalse(screen, screen.contains("Bạn có chắc chắn"));
        phone.command("tap btnPupop");
        // This card needs 20.000 against the 15.000 held; the app still asks, and only the backend
        // refuses, so the coins stay at 15000.
        phone.command("tap item_card_info_img_icon#2");
        phone.command("tap Đồng ý");
        screen = phone.screen();
        assertTrue(screen, screen.contains("[tvMessage] Số dư của bạn không đủ để đổi thẻ này (cần 20.000 xu)"));
        assertEquals(15000, server.backend.coinsOf("2001"));
    }

    @Test
    public void wheelShowsTurnsAwardedUsersCoinsAndTheWheel() throws Exception {
        String screen = wheel();
        assertTrue(screen, screen.contains("[tvTurns] Còn 3") && screen.contains("[tvCoin] 15.000 C")
                && screen.contains("[tvAwardedUsers] Chưa có ai trúng thưởng hôm nay") && screen.contains("[imgVongQuay]")
                && screen.contains("[btnQuay] Quay"));
    }

    @Test
    public void wheelWithNoItemsIsComingSoon() throws Exception {
        // Emptied before wheel(), so the tab's first load already sees no items.
        server.backend.data.getAsJsonObject("wheel").add("items", new com.google.gson.JsonArray());
        String screen = wheel();
        assertTrue(screen, screen.contains("Tính năng sắp ra mắt."));
        assertFalse(screen, screen.contains("btnQuay"));
    }

    @Test
    public void spinTurnsTheWheelToTheBackendsPickAndAddsItsCoins() throws Exception {
        wheel();
        // Changed after the tab is open; the backend reads the weights when the spin is made.
        only(506);
        String screen = spin();
        // 15000 + 10000 = 25000 coins, and 3 - 1 = 2 turns.
        assertTrue(screen, screen.contains("[tvMessage] Bạn quay được 10.000 xu") && screen.contains("[tvTurns] Còn 2 lượt")
                && screen.contains("[tvCoin] 25.000 C"));
        assertEquals(25000, server.backend.coinsOf("2001"));
        assertEquals(2, server.backend.turnsOf("2001"));
        // The button is usable again once the spin is over.
        assertTrue(phone.find("btnQuay").isEnabled());
    }

    @Test
    public void spinResultsOfAPrizeTheGiftBoxAndBonusTurns() throws Exception {
        wheel();
        only(505);
        String screen = spin();
        assertTrue(screen, screen.contains("[tvNameGacha] Tai nghe Bluetooth")
                && screen.contains("Bạn quay được Tai nghe Bluetooth. Vui lòng chờ quản trị viên"));
        phone.command("tap btnOK");

        // Opening the gift box credits 1.500 on OK: 15000 + 1500 = 16500, since the prize spin
        // added no coins.
        only(503);
        spin();
        phone.command("tap linHop1");
        screen = phone.screen();
        assertTrue(screen, screen.contains("[tvTitleGaCha] Phần thưởng của bạn: 1.500C") && screen.contains("[tvHop1] 1.500 C"));
        phone.command("tap btnOK");
        assertEquals(16500, server.backend.coinsOf("2001"));

        only(504);
        screen = spin();
        // Turns went 3 → 2 → 1 over the first two spins; this spin uses the last one and adds 2,
        // leaving 2.
        assertTrue(screen, screen.contains("[tvMessage] Bạn được thêm 2 lượt quay.") && screen.contains("[tvTurns] Còn 2 lượt"));
        assertEquals(2, server.backend.turnsOf("2001"));
    }

    @Test
    public void noTurnsLeftOffersToBuySome() throws Exception {
        // With zero free turns, the very first spin offers to buy more.
        server.backend.data.getAsJsonObject("wheel").addProperty("freeTurns", 0);
        wheel();
        String screen = spin();
        assertTrue(screen, screen.contains("[tvTitleBuyGaCha] Bạn đã hết lượt quay. Mua thêm lượt để tiếp tục nhé!"));
        phone.command("tap Mua ngay");
        screen = phone.screen();
        assertTrue(screen, screen.contains("[tvTitleBuyGaCha] Mỗi lượt quay giá 1000 C. Nhập số lượt muốn mua:"));
    }

    @Test
    public void buyingTurnsAddsThemAndTakesTheirPrice() throws Exception {
        wheel();
        phone.command("tap btnMuaLuot");
        phone.command("type edtBuyGaCha 4");
        phone.command("tap btnOK");
        String screen = phone.screen();
        // 4 turns at 1000 C each: 15000 - 4000 = 11000 coins, and 3 + 4 = 7 turns.
        assertTrue(screen, screen.contains("[tvMessage] Mua lượt quay thành công!") && screen.contains("[tvTurns] Còn 7 lượt")
                && screen.contains("[tvCoin] 11.000 C"));
        assertEquals(11000, server.backend.coinsOf("2001"));
        assertEquals(7, server.backend.turnsOf("2001"));
    }

    @Test
    public void turnsCostingMoreThanTheCoinsAreRefused() throws Exception {
        wheel();
        phone.command("tap btnMuaLuot");
        // 16 × 1000 = 16000 is more than the 15000 held, so the turns stay at 3.
        phone.command("type edtBuyGaCha 16");
        phone.command("tap btnOK");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[tvMessage] Số tiền của bạn không đủ để mua số lượt"));
        assertEquals(3, server.backend.turnsOf("2001"));
    }
}
