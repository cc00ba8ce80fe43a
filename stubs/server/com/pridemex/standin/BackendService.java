package com.pridemex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static com.pridemex.standin.StandInServer.num;
import static com.pridemex.standin.StandInServer.str;

/**
 * Stand-in for the app's backend (com.library.api, the commands of ServerApi): checks the request key, answers
 * each "cmd" from data.json and from the state it keeps in memory. Keys of data.json that start with "_" are the
 * server's own (answers, codes, prices, weights, quotas) and are never sent.
 */
public class BackendService implements StandInServer.Service {

    static final String CONFIG_REQUEST_ID = "7878554323423434";

    private final StandInServer.Settings settings;
    public final JsonObject data;
    private final Random random = new Random();

    /** Users by facebook id, created at loginPridemex. */
    final Map<String, User> users = new LinkedHashMap<String, User>();
    /** Push tokens by device id (registerUser). */
    public final Map<String, String> pushTokens = new LinkedHashMap<String, String>();
    public final List<String> referrers = new ArrayList<String>();
    public final List<String> logs = new ArrayList<String>();
    /** Cards left by card Id, offer rewards left by offer Id, event slots taken by event Id. */
    final Map<Integer, Integer> cardStock = new HashMap<Integer, Integer>();
    final Map<Integer, Integer> offerQuota = new HashMap<Integer, Integer>();
    final Map<Integer, Integer> eventTaken = new HashMap<Integer, Integer>();
    /** Offers rewarded per device id, so one phone is paid once per offer. */
    final Map<String, Set<Integer>> deviceRewards = new HashMap<String, Set<Integer>>();
    /** Single-use event gift codes already used, with the facebook id that used them. */
    final Map<String, String> usedCodes = new HashMap<String, String>();
    final LinkedList<String> recentWins = new LinkedList<String>();
    private long nextUserId = 1001;
    private int nextHistoryId = 1;

    public static class User {
        long id;
        String facebookId, name = "", avatar = "", shareCode, identity, phone = "", referredBy;
        boolean verified, checkPackage, enableImportCode = true;
        long money, earn;
        int turns;
        final List<JsonObject> earnHistory = new ArrayList<JsonObject>();
        final List<JsonObject> paymentHistory = new ArrayList<JsonObject>();
        /** Install status by offer id: 0 none, 1 going to install, 2 installed/opened, 3 rewarded, 4 other source. */
        final Map<Integer, Integer> offerStatus = new HashMap<Integer, Integer>();
        /** When each offer's install status was last set (ms). */
        final Map<Integer, Long> statusSince = new HashMap<Integer, Long>();
        final Map<Integer, Keep> keeps = new HashMap<Integer, Keep>();
        final Set<Integer> eventsDone = new HashSet<Integer>();
        final Map<Integer, String> eventImports = new HashMap<Integer, String>();
        final Set<String> devices = new HashSet<String>();
        final Set<String> videoUtc = new HashSet<String>();
        final Map<String, Integer> videosByDay = new HashMap<String, Integer>();
        String otpPhone, otpCode;
        long otpTime;
        String packages = "", allPackages = "";
    }

    /** Days an app was kept: the day of the last reward and of the last "play" (OA). */
    public static class Keep {
        int days;
        String lastRewardDay = "", acceptedDay = "";
    }

    public BackendService(StandInServer.Settings settings, JsonObject data) {
        this.settings = settings;
        this.data = data;
        for (JsonElement telco : arr("cards"))
            for (JsonElement c : telco.getAsJsonObject().getAsJsonArray("Cards"))
                cardStock.put(num(c.getAsJsonObject(), "Id", 0), num(c.getAsJsonObject(), "Amount", 0));
        for (JsonElement o : arr("offers"))
            offerQuota.put(num(o.getAsJsonObject(), "Id", 0), num(o.getAsJsonObject(), "_quota", 100));
    }

    // ---------------------------------------------------------------- wire

    @Override
    public String handle(String path, String query, String body) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        StandInServer.parseForm(query, form);
        StandInServer.parseForm(body, form);
        String enc = form.get("data");
        if (enc == null) throw new SecurityException("no data field");
        JsonObject req;
        try {
            req = new JsonParser().parse(StandInServer.decrypt(enc, settings.desKey, settings.desIv)).getAsJsonObject();
        } catch (Exception e) {
            throw new SecurityException("data does not decrypt to a JSON object");
        }
        Map<String, String> f = new HashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : req.entrySet())
            f.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        if (!settings.appId.equals(f.get("appid"))) throw new SecurityException("wrong appid " + f.get("appid"));
        StringBuilder keyGen = new StringBuilder();
        String names = f.get("params");
        if (names != null && !names.isEmpty())
            for (String n : names.replaceAll("\\s+", "").split(","))
                keyGen.append(f.containsKey(n) ? f.get(n) : "null");
        String key = StandInServer.md5(settings.privateKey + settings.appId + CONFIG_REQUEST_ID + keyGen);
        if (!key.equals(f.get("key"))) throw new SecurityException("wrong key for cmd " + f.get("cmd"));

        String cmd = f.containsKey("cmd") ? f.get("cmd") : "";
        JsonObject reply = command(cmd, f);
        StandInServer.log("backend " + cmd + " -> " + num(reply, "code", 0) + " " + str(reply, "message", ""));
        JsonObject out = new JsonObject();
        out.addProperty("data", StandInServer.encrypt(reply.toString(), settings.desKey, settings.desIv));
        return out.toString();
    }

    JsonObject command(String cmd, Map<String, String> f) {
        if (cmd.equals("getConfig")) return getConfig();
        if (cmd.equals("loginPridemex")) return login(f);
        if (cmd.equals("writeLog")) {
            logs.add(f.get("imei") + ": " + f.get("content"));
            return ok("Đã ghi nhận");
        }
        if (cmd.equals("registerUser")) {
            pushTokens.put(f.get("deviceid"), f.get("tokenid"));
            return ok("Đã đăng ký nhận thông báo");
        }
        if (cmd.equals("referenceInstall")) {
            referrers.add(f.get("data"));
            return ok("Đã ghi nhận");
        }
        if (cmd.equals("getListNotify")) return page(sortedById(arr("notifications")), f);
        if (cmd.equals("getListCardInfo2")) return cardList();
        if (cmd.equals("topMakeMoney")) return topUsers();

        // the commands below act for one user
        User u = users.get(cmd.equals("getEventCode") || cmd.equals("importEventCode") ? f.get("facebooid") : f.get("facebookid"));
        if (u == null) return err(1, "Tài khoản không tồn tại, vui lòng đăng nhập lại");
        if (cmd.equals("getAccountInfo")) {
            JsonObject r = ok("OK");
            r.add("info", userInfo(u));
            return r;
        }
        if (cmd.equals("getEventCode")) return eventInfo(u, f);
        if (cmd.equals("importEventCode")) return importCode(u, f);
        if (cmd.equals("sendEventImport")) return eventImport(u, f);
        if (cmd.equals("getListEvent")) return events(f);
        if (cmd.equals("likeFanpage")) return likeFanpage(u, f);
        if (cmd.equals("getCard")) return getCard(u, f);
        if (cmd.equals("updateStatusInstall")) return updateStatus(u, f);
        if (cmd.equals("CI")) return checkInstall(u, f);
        if (cmd.equals("confirmInstall")) return confirmInstall(u, f);
        if (cmd.equals("loadAdsAndKeepApps")) return adsAndKeepApps(u, f);
        if (cmd.equals("loadKeepApps")) return keepApps(u, f);
        if (cmd.equals("addDaykeepApp")) return rewardKeepDay(u, f, false);
        if (cmd.equals("OA")) return offerAccept(u, f);
        if (cmd.equals("ROA")) return rewardKeepDay(u, f, true);
        if (cmd.equals("notifyUnInstallApp")) return uninstalled(u, f);
        if (cmd.equals("getHistoryAction")) return page(newestFirst(u.earnHistory), f);
        if (cmd.equals("getHistoryPayment")) return page(newestFirst(u.paymentHistory), f);
        if (cmd.equals("sendOTP")) return sendOtp(u, f);
        if (cmd.equals("verifyOTP")) return verifyOtp(u, f);
        if (cmd.equals("reportPackageName")) {
            u.packages = f.get("packagename");
            return ok("Đã ghi nhận");
        }
        if (cmd.equals("reportAllPackageName")) {
            u.allPackages = f.get("packagename");
            u.checkPackage = false;
            return ok("Đã ghi nhận");
        }
        if (cmd.equals("getGacha")) return getGacha(u, f);
        if (cmd.equals("turnGacha")) return turnGacha(u, f);
        if (cmd.equals("buyGacha")) return buyGacha(u, f);
        if (cmd.equals("WV")) return videoReward(u, f);
        return err(99, "Lệnh không được hỗ trợ: " + cmd);
    }

    // ---------------------------------------------------------------- config and account

    JsonObject getConfig() {
        JsonObject r = data.getAsJsonObject("config").deepCopy();
        r.addProperty("code", 0);
        r.addProperty("message", "OK");
        return r;
    }

    JsonObject login(Map<String, String> f) {
        String fb = f.get("facebookid");
        if (fb == null || fb.trim().isEmpty())
            return err(2, "Không lấy được thông tin tài khoản Facebook, vui lòng đăng nhập lại");
        for (JsonElement b : arr("blockedFacebookIds"))
            if (b.getAsString().equals(fb)) return err(3, "Tài khoản của bạn đã bị khóa, vui lòng liên hệ hỗ trợ");
        User u = users.get(fb);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.facebookId = fb;
            u.shareCode = "PM" + u.id;
            u.identity = StandInServer.md5(fb + u.id + System.nanoTime()).substring(0, 16);
            u.turns = num(data.getAsJsonObject("wheel"), "freeTurns", 0);
            users.put(fb, u);
            for (JsonElement c : arr("checkPackageFacebookIds"))
                if (c.getAsString().equals(fb)) u.checkPackage = true;
            int gift = num(data, "newUserCoins", 0);
            if (gift > 0) credit(u, gift, "Quà chào mừng thành viên mới");
        }
        if (!isEmpty(f.get("name"))) u.name = f.get("name");
        if (!isEmpty(f.get("avatar"))) u.avatar = f.get("avatar");
        if (!isEmpty(f.get("imei"))) u.devices.add(f.get("imei"));
        JsonObject r = ok("Đăng nhập thành công");
        r.addProperty("urlShareAppPridemex", str(data, "shareUrl", "") + "?ref=" + u.shareCode);
        r.add("info", userInfo(u));
        return r;
    }

    JsonObject userInfo(User u) {
        JsonObject level = null, next = null;
        for (JsonElement e : arr("levels")) {
            JsonObject l = e.getAsJsonObject();
            if (num(l, "Money", 0) <= u.earn) level = l;
            else if (next == null) next = l;
        }
        JsonObject o = new JsonObject();
        o.addProperty("Id", u.id);
        o.addProperty("FacebookId", u.facebookId);
        o.addProperty("Name", u.name);
        o.addProperty("Avatar", u.avatar);
        o.addProperty("ShareCode", u.shareCode);
        o.addProperty("MoneyCurrent", u.money);
        o.addProperty("EarnMoney", u.earn);
        o.addProperty("PhoneNumber", u.phone);
        o.addProperty("VerifyOTP", u.verified ? "true" : "false");
        o.addProperty("CheckPackage", u.checkPackage);
        o.addProperty("Level", num(level, "Level", 1));
        o.addProperty("LevelIcon", str(level, "Icon", ""));
        o.addProperty("CurrentLevelMoney", num(level, "Money", 0));
        o.addProperty("NextLevelMoney", next == null ? num(level, "Money", 0) : num(next, "Money", 0));
        o.addProperty("EnableImportCode", u.enableImportCode);
        o.addProperty("Identity", u.identity);
        return o;
    }

    JsonObject topUsers() {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : arr("topUsers")) all.add(e.getAsJsonObject());
        for (User u : users.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", u.id);
            o.addProperty("EarnMoney", u.earn);
            o.addProperty("FacebookId", u.facebookId);
            o.addProperty("Name", u.name);
            all.add(o);
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(num(b, "EarnMoney", 0), num(a, "EarnMoney", 0));
            }
        });
        JsonObject r = ok("OK");
        JsonArray list = new JsonArray();
        for (int i = 0; i < all.size() && i < 20; i++) list.add(all.get(i));
        r.add("data", list);
        r.addProperty("total", list.size());
        return r;
    }

    // ---------------------------------------------------------------- OTP

    JsonObject sendOtp(User u, Map<String, String> f) {
        String phone = phone(f.get("PhoneNumber"));
        if (!phone.matches("0[35789][0-9]{8}")) return err(2, "Số điện thoại không hợp lệ");
        if (u.verified) return err(3, "Tài khoản của bạn đã xác thực số điện thoại " + u.phone);
        for (User o : users.values())
            if (o != u && o.verified && o.phone.equals(phone))
                return err(4, "Số điện thoại này đã được dùng cho tài khoản khác");
        if (phone.equals(u.otpPhone) && System.currentTimeMillis() - u.otpTime < 60000L)
            return err(5, "Vui lòng đợi 60 giây trước khi lấy mã mới");
        u.otpPhone = phone;
        u.otpCode = String.format("%06d", random.nextInt(1000000));
        u.otpTime = System.currentTimeMillis();
        StandInServer.log("OTP for " + u.facebookId + " to " + phone + ": " + u.otpCode);
        return ok("Mã xác thực đã được gửi tới số " + phone + ". Mã có hiệu lực trong 5 phút.");
    }

    JsonObject verifyOtp(User u, Map<String, String> f) {
        if (u.verified) return err(3, "Tài khoản của bạn đã xác thực số điện thoại " + u.phone);
        if (u.otpCode == null || !phone(f.get("phonenumber")).equals(u.otpPhone)
                || !u.otpCode.equals(trim(f.get("passOTP"))))
            return err(2, "Mã xác thực không đúng, vui lòng kiểm tra lại");
        if (System.currentTimeMillis() - u.otpTime > 5 * 60000L)
            return err(6, "Mã xác thực đã hết hạn, vui lòng lấy mã mới");
        u.verified = true;
        u.phone = u.otpPhone;
        u.otpCode = null;
        int bonus = num(data, "otpBonus", 0);
        if (bonus > 0) credit(u, bonus, "Xác thực số điện thoại " + u.phone);
        JsonObject r = ok("Xác thực số điện thoại thành công!" + (bonus > 0 ? " Bạn được cộng " + money(bonus) + " xu." : ""));
        JsonObject info = new JsonObject();
        info.addProperty("MoneyCurrent", u.money);
        info.addProperty("PhoneNumber", u.phone);
        r.add("info", info);
        return r;
    }

    // ---------------------------------------------------------------- events

    JsonObject events(Map<String, String> f) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : arr("events")) {
            JsonObject ev = pub(e.getAsJsonObject());
            ev.addProperty("AmountNum", eventLeft(e.getAsJsonObject()));
            list.add(ev);
        }
        return page(list, f);
    }

    int eventLeft(JsonObject ev) {
        Integer taken = eventTaken.get(num(ev, "Id", 0));
        return Math.max(0, num(ev, "AmountNum", 0) - (taken == null ? 0 : taken));
    }

    /** getEventCode: may this user import a code for the event? The reply message is the help text. */
    JsonObject eventInfo(User u, Map<String, String> f) {
        JsonObject ev = byId("events", f.get("eventId"));
        if (ev == null || num(ev, "TypeEvent", 0) != 1) return err(2, "Sự kiện không tồn tại hoặc đã kết thúc");
        if (u.eventsDone.contains(num(ev, "Id", 0))) return err(3, "Bạn đã nhận thưởng sự kiện này rồi");
        if (eventLeft(ev) <= 0) return err(4, "Sự kiện đã hết lượt tham gia");
        return ok(str(ev, "_help", "Nhập mã quà tặng của sự kiện để nhận thưởng"));
    }

    /** importEventCode: an event's gift code or another user's share code. */
    JsonObject importCode(User u, Map<String, String> f) {
        String code = trim(f.get("giftcode")).toUpperCase();
        if (code.isEmpty()) return err(6, "Vui lòng nhập mã");
        for (JsonElement e : arr("events")) {
            JsonObject ev = e.getAsJsonObject();
            JsonArray codes = ev.getAsJsonArray("_codes");
            if (codes == null) continue;
            for (JsonElement c : codes) {
                if (!c.getAsString().equalsIgnoreCase(code)) continue;
                int id = num(ev, "Id", 0);
                if (u.eventsDone.contains(id)) return err(3, "Bạn đã nhận thưởng sự kiện này rồi");
                if (usedCodes.containsKey(code)) return err(7, "Mã này đã được sử dụng");
                if (eventLeft(ev) <= 0) return err(4, "Sự kiện đã hết lượt tham gia");
                usedCodes.put(code, u.facebookId);
                takeEvent(u, ev);
                credit(u, num(ev, "Money", 0), "Nhập mã sự kiện: " + str(ev, "Title", ""));
                return ok("Nhập mã thành công! Bạn được cộng " + money(num(ev, "Money", 0)) + " xu.");
            }
        }
        for (User owner : users.values()) {
            if (!owner.shareCode.equalsIgnoreCase(code)) continue;
            if (owner == u) return err(8, "Bạn không thể nhập mã giới thiệu của chính mình");
            if (u.referredBy != null || !u.enableImportCode) return err(9, "Bạn đã nhập mã giới thiệu rồi");
            u.referredBy = owner.facebookId;
            u.enableImportCode = false;
            int bonus = num(data, "refBonus", 0), ownerBonus = num(data, "refOwnerBonus", 0);
            credit(u, bonus, "Nhập mã giới thiệu của " + owner.name);
            credit(owner, ownerBonus, "Bạn " + u.name + " đã nhập mã giới thiệu của bạn");
            return ok("Nhập mã giới thiệu thành công! Bạn được cộng " + money(bonus) + " xu.");
        }
        return err(6, "Mã không hợp lệ, vui lòng kiểm tra lại");
    }

    /** sendEventImport: the text of an import event, kept for review; no coins until then. */
    JsonObject eventImport(User u, Map<String, String> f) {
        String value = trim(f.get("value"));
        if (!StandInServer.md5(u.facebookId + f.get("value") + settings.privateKey).equals(f.get("secretkey")))
            return err(5, "Mã bảo mật không hợp lệ");
        JsonObject ev = byId("events", f.get("eventId"));
        if (ev == null || num(ev, "TypeEvent", 0) != 2) return err(2, "Sự kiện không tồn tại hoặc đã kết thúc");
        int id = num(ev, "Id", 0);
        if (value.isEmpty()) return err(6, "Vui lòng nhập thông tin");
        if (u.eventImports.containsKey(id)) return err(3, "Bạn đã gửi thông tin cho sự kiện này rồi, vui lòng chờ xét duyệt");
        if (eventLeft(ev) <= 0) return err(4, "Sự kiện đã hết lượt tham gia");
        u.eventImports.put(id, value);
        eventTaken.put(id, (eventTaken.containsKey(id) ? eventTaken.get(id) : 0) + 1);
        return ok("Gửi thông tin thành công! Phần thưởng " + money(num(ev, "Money", 0))
                + " xu sẽ được cộng sau khi thông tin được xét duyệt.");
    }

    JsonObject likeFanpage(User u, Map<String, String> f) {
        JsonObject ev = byId("events", f.get("eventId"));
        if (ev == null || num(ev, "TypeEvent", 0) != 5) return err(2, "Sự kiện không tồn tại hoặc đã kết thúc");
        if (u.eventsDone.contains(num(ev, "Id", 0))) return err(3, "Bạn đã nhận thưởng like fanpage rồi");
        if (eventLeft(ev) <= 0) return err(4, "Sự kiện đã hết lượt tham gia");
        takeEvent(u, ev);
        credit(u, num(ev, "Money", 0), "Like fanpage: " + str(ev, "Title", ""));
        return ok("Cảm ơn bạn đã like fanpage! Bạn được cộng " + money(num(ev, "Money", 0)) + " xu.");
    }

    void takeEvent(User u, JsonObject ev) {
        int id = num(ev, "Id", 0);
        u.eventsDone.add(id);
        eventTaken.put(id, (eventTaken.containsKey(id) ? eventTaken.get(id) : 0) + 1);
    }

    // ---------------------------------------------------------------- cards

    JsonObject cardList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr("cards")) {
            JsonObject telco = pub(e.getAsJsonObject());
            JsonArray cards = new JsonArray();
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("Cards")) {
                JsonObject card = pub(c.getAsJsonObject());
                card.addProperty("Amount", cardStock.get(num(card, "Id", 0)));
                cards.add(card);
            }
            telco.add("Cards", cards);
            list.add(telco);
        }
        JsonObject r = ok("OK");
        r.add("data", list);
        r.addProperty("total", list.size());
        return r;
    }

    JsonObject getCard(User u, Map<String, String> f) {
        if (!StandInServer.md5(u.facebookId + f.get("telco") + f.get("denomination") + settings.privateKey)
                .equals(f.get("secretkey")))
            return err(5, "Mã bảo mật không hợp lệ");
        JsonObject card = null;
        String telcoName = "";
        for (JsonElement e : arr("cards"))
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("Cards"))
                if (String.valueOf(num(c.getAsJsonObject(), "Telco", -1)).equals(f.get("telco"))
                        && String.valueOf(num(c.getAsJsonObject(), "Denomination", -1)).equals(f.get("denomination"))) {
                    card = c.getAsJsonObject();
                    telcoName = str(e.getAsJsonObject(), "Name", "");
                }
        if (card == null) return err(2, "Thẻ không tồn tại");
        if (num(card, "Status", 1) != 1) return err(2, "Thẻ này đang tạm ngưng đổi");
        int id = num(card, "Id", 0);
        if (cardStock.get(id) <= 0) return err(3, "Thẻ này đang tạm hết, vui lòng thử lại sau!");
        if (data.has("cardNeedsVerifiedPhone") && data.get("cardNeedsVerifiedPhone").getAsBoolean() && !u.verified)
            return err(4, "Bạn cần xác thực số điện thoại trước khi đổi thẻ");
        int denomination = num(card, "Denomination", 0);
        int price = num(card, "_price", denomination);
        if (u.money < price) return err(6, "Số dư của bạn không đủ để đổi thẻ này (cần " + money(price) + " xu)");
        cardStock.put(id, cardStock.get(id) - 1);
        u.money -= price;
        String pin = digits(13), serial = digits(11);
        String content = "Nhà mạng: " + telcoName + "<br/>Mệnh giá: " + money(denomination) + "đ<br/>Mã thẻ: <b>" + pin
                + "</b><br/>Serial: " + serial;
        JsonObject h = history(price, content);
        h.addProperty("Title", pin);
        h.addProperty("PaymentContent", content);
        h.remove("Content");
        u.paymentHistory.add(h);
        return ok("Đổi thẻ thành công!<br/>" + content + "<br/>Thẻ đã được lưu trong lịch sử nhận thưởng.");
    }

    // ---------------------------------------------------------------- offers and keep-apps

    int status(User u, int id) {
        Integer s = u.offerStatus.get(id);
        return s == null ? 0 : s;
    }

    JsonObject offerOrKeepApp(String id) {
        JsonObject o = byId("offers", id);
        return o != null ? o : byId("keepApps", id);
    }

    JsonObject updateStatus(User u, Map<String, String> f) {
        JsonObject o = offerOrKeepApp(f.get("advid"));
        if (o == null) return err(2, "Ứng dụng không tồn tại");
        int id = num(o, "Id", 0), st = toInt(f.get("status"), -1);
        if (status(u, id) == 3) return err(3, "Bạn đã nhận thưởng ứng dụng này rồi");
        if (st < 0 || st > 4 || st == 3) return err(6, "Trạng thái không hợp lệ");
        u.offerStatus.put(id, st);
        u.statusSince.put(id, System.currentTimeMillis());
        return ok("Cập nhật trạng thái thành công");
    }

    JsonObject checkInstall(User u, Map<String, String> f) {
        JsonObject o = byId("offers", f.get("advid"));
        if (o == null) return err(2, "Ứng dụng không tồn tại");
        int st = status(u, num(o, "Id", 0));
        if (st == 3) return err(3, "Bạn đã nhận thưởng ứng dụng này rồi");
        // an offer's "_checkAfterSeconds": the install is seen only that long after the app was opened (type 5: the link)
        Long since = u.statusSince.get(num(o, "Id", 0));
        boolean seen = since == null || System.currentTimeMillis() - since >= num(o, "_checkAfterSeconds", 0) * 1000L;
        if (seen && (st == 2 || (st == 1 && num(o, "TypeAd", 0) == 5))) return ok("Hãy trả lời câu hỏi để nhận thưởng");
        return err(8, "Bạn chưa mở ứng dụng. Hãy cài đặt, mở và chơi thử ứng dụng rồi quay lại nhận thưởng.");
    }

    JsonObject confirmInstall(User u, Map<String, String> f) {
        if (!StandInServer.md5(u.facebookId + f.get("imei") + f.get("advid") + settings.privateKey).equals(f.get("secretkey")))
            return err(5, "Mã bảo mật không hợp lệ");
        JsonObject o = byId("offers", f.get("advid"));
        if (o == null) return err(2, "Ứng dụng không tồn tại");
        int id = num(o, "Id", 0), st = status(u, id);
        if (st == 3) return err(3, "Bạn đã nhận thưởng ứng dụng này rồi");
        if (st == 4) return err(7, "Ứng dụng đã được cài từ nguồn khác nên không được nhận thưởng");
        if (st == 0) return err(8, "Bạn chưa cài đặt ứng dụng này từ Pridemex");
        Set<Integer> paid = deviceRewards.get(f.get("imei"));
        if (paid != null && paid.contains(id)) return err(9, "Thiết bị này đã nhận thưởng ứng dụng này");
        if (offerQuota.get(id) <= 0) return err(4, "Ứng dụng đã hết lượt nhận thưởng");
        if (num(o, "HaveQuestion", 0) == 1 && !answerMatches(str(o, "_answer", ""), f.get("answer")))
            return err(10, "Câu trả lời chưa chính xác, hãy mở ứng dụng để tìm câu trả lời");
        u.offerStatus.put(id, 3);
        offerQuota.put(id, offerQuota.get(id) - 1);
        if (paid == null) deviceRewards.put(f.get("imei"), paid = new HashSet<Integer>());
        paid.add(id);
        credit(u, num(o, "PriceUser", 0), "Cài đặt ứng dụng " + str(o, "Name", ""));
        return ok("Chúc mừng! Bạn được cộng " + money(num(o, "PriceUser", 0)) + " xu khi cài đặt " + str(o, "Name", "") + ".");
    }

    JsonObject advertise(User u, JsonObject o) {
        JsonObject a = pub(o);
        int id = num(o, "Id", 0);
        a.addProperty("StatusInstall", status(u, id));
        if (offerQuota.containsKey(id)) a.addProperty("Missing", String.valueOf(offerQuota.get(id)));
        return a;
    }

    JsonObject keepApp(User u, JsonObject k) {
        JsonObject a = advertise(u, k);
        Keep keep = u.keeps.get(num(k, "Id", 0));
        int days = keep == null ? 0 : keep.days, max = num(k, "MaxDayKeepApp", 1);
        boolean today = keep != null && keep.lastRewardDay.equals(today());
        a.addProperty("DayKeep", days);
        a.addProperty("EnableKeepApp", today ? 0 : 1);
        a.addProperty("TotalBonus", num(k, "PriceUser", 0) * max);
        a.addProperty("KeepAppInfo", "Đã nhận thưởng " + days + "/" + max + " ngày"
                + (today ? " - hôm nay đã nhận, hãy quay lại vào ngày mai" : ""));
        return a;
    }

    boolean keepFinished(User u, JsonObject k) {
        Keep keep = u.keeps.get(num(k, "Id", 0));
        return keep != null && keep.days >= num(k, "MaxDayKeepApp", 1);
    }

    JsonObject adsAndKeepApps(User u, Map<String, String> f) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : arr("offers")) {
            JsonObject o = e.getAsJsonObject();
            int id = num(o, "Id", 0);
            if (status(u, id) != 3 && offerQuota.get(id) > 0) list.add(advertise(u, o));
        }
        for (JsonElement e : arr("keepApps"))
            if (!keepFinished(u, e.getAsJsonObject())) list.add(keepApp(u, e.getAsJsonObject()));
        return page(list, f);
    }

    JsonObject keepApps(User u, Map<String, String> f) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : arr("keepApps"))
            if (!keepFinished(u, e.getAsJsonObject())) list.add(keepApp(u, e.getAsJsonObject()));
        return page(list, f);
    }

    /** OA: the user starts playing a keep-app today. */
    JsonObject offerAccept(User u, Map<String, String> f) {
        JsonObject k = byId("keepApps", f.get("advid"));
        if (k == null) return err(2, "Ứng dụng không tồn tại");
        if (keepFinished(u, k)) return err(3, "Bạn đã nhận đủ thưởng của ứng dụng này");
        Keep keep = keep(u, k);
        if (keep.lastRewardDay.equals(today()))
            return err(4, "Bạn đã nhận thưởng từ app " + str(k, "Name", "") + " ngày hôm nay, hãy mở app vào hôm sau để tiếp tục nhận thưởng.");
        keep.acceptedDay = today();
        return ok("Hãy chơi " + str(k, "Name", "") + " rồi quay lại bấm \"Nhận thưởng\"");
    }

    /** ROA (after OA today) and addDaykeepApp (old screen, after 5 s of the app): one day's reward. */
    JsonObject rewardKeepDay(User u, Map<String, String> f, boolean needAccept) {
        JsonObject k = byId("keepApps", f.get("advid"));
        if (k == null) return err(2, "Ứng dụng không tồn tại");
        if (keepFinished(u, k)) return err(3, "Bạn đã nhận đủ thưởng của ứng dụng này");
        Keep keep = keep(u, k);
        String name = str(k, "Name", "");
        if (keep.lastRewardDay.equals(today()))
            return err(4, "Bạn đã nhận thưởng từ app " + name + " ngày hôm nay, hãy mở app vào hôm sau để tiếp tục nhận thưởng.");
        if (needAccept && !keep.acceptedDay.equals(today()))
            return err(5, "Bạn cần bấm \"Chơi game\" và mở app " + name + " trước khi nhận thưởng");
        keep.days++;
        keep.lastRewardDay = today();
        int max = num(k, "MaxDayKeepApp", 1), price = num(k, "PriceUser", 0);
        credit(u, price, "Giữ ứng dụng " + name + " ngày " + keep.days + "/" + max);
        return ok("Bạn được cộng " + money(price) + " xu (ngày " + keep.days + "/" + max + ")."
                + (keep.days >= max ? " Bạn đã hoàn thành ứng dụng " + name + "." : ""));
    }

    Keep keep(User u, JsonObject k) {
        int id = num(k, "Id", 0);
        if (!u.keeps.containsKey(id)) u.keeps.put(id, new Keep());
        return u.keeps.get(id);
    }

    /** notifyUnInstallApp: a removed keep-app loses its kept days. */
    JsonObject uninstalled(User u, Map<String, String> f) {
        JsonObject o = offerOrKeepApp(f.get("advid"));
        if (o == null) return err(2, "Ứng dụng không tồn tại");
        int id = num(o, "Id", 0);
        u.keeps.remove(id);
        if (status(u, id) != 3) u.offerStatus.put(id, 0);
        return ok("Đã ghi nhận");
    }

    // ---------------------------------------------------------------- wheel and videos

    JsonObject getGacha(User u, Map<String, String> f) {
        if (!StandInServer.md5(u.facebookId + settings.privateKey).equals(f.get("secretkey")))
            return err(5, "Mã bảo mật không hợp lệ");
        JsonObject wheel = data.getAsJsonObject("wheel");
        JsonObject r = ok("OK");
        r.addProperty("turns", u.turns);
        r.addProperty("price", num(wheel, "price", 0));
        StringBuilder awarded = new StringBuilder();
        for (String w : recentWins) awarded.append(awarded.length() > 0 ? " | " : "").append(w);
        r.addProperty("awardedUsers", awarded.length() > 0 ? awarded.toString() : str(wheel, "awardedText", ""));
        r.addProperty("circleImage", str(wheel, "circleImage", ""));
        JsonArray items = new JsonArray();
        for (JsonElement e : wheel.getAsJsonArray("items")) items.add(pub(e.getAsJsonObject()));
        r.add("gachas", items);
        return r;
    }

    JsonObject turnGacha(User u, Map<String, String> f) {
        if (!StandInServer.md5(u.facebookId + settings.privateKey).equals(f.get("secretkey")))
            return err(5, "Mã bảo mật không hợp lệ");
        if (u.turns <= 0) return err(2, "Bạn đã hết lượt quay, hãy mua thêm lượt");
        JsonArray items = data.getAsJsonObject("wheel").getAsJsonArray("items");
        int sum = 0;
        for (JsonElement e : items) sum += num(e.getAsJsonObject(), "_weight", 1);
        if (sum <= 0) return err(3, "Vòng quay đang bảo trì");
        int pick = random.nextInt(sum);
        JsonObject item = null;
        for (JsonElement e : items) {
            item = e.getAsJsonObject();
            pick -= num(item, "_weight", 1);
            if (pick < 0) break;
        }
        u.turns--;
        String name = str(item, "Name", "");
        int type = num(item, "Type", 1), value = num(item, "Value", 0);
        if (type == 1 || type == 3) {
            credit(u, value, "Vòng quay may mắn: " + name);
        } else if (type == 4) {
            u.turns += num(data.getAsJsonObject("config"), "bonusspin", 0);
        } else {
            JsonObject h = history(0, "Vòng quay may mắn: " + name);
            h.addProperty("Title", name);
            h.addProperty("PaymentContent", "Bạn quay được <b>" + name + "</b>. Vui lòng liên hệ bộ phận hỗ trợ để nhận quà.");
            h.remove("Content");
            u.paymentHistory.add(h);
        }
        if (type != 4) {
            recentWins.addFirst(u.name + " vừa quay được " + name);
            while (recentWins.size() > 5) recentWins.removeLast();
        }
        JsonObject r = ok("Bạn quay được " + name);
        r.addProperty("turnedGachaId", num(item, "Id", 0));
        return r;
    }

    JsonObject buyGacha(User u, Map<String, String> f) {
        String turns = f.get("buyingTurn");
        if (!StandInServer.md5(u.facebookId + turns + settings.privateKey).equals(f.get("secretkey")))
            return err(5, "Mã bảo mật không hợp lệ");
        int n = toInt(turns, 0);
        if (n <= 0 || n >= 1000) return err(6, "Số lượt mua không hợp lệ");
        long cost = (long) n * num(data.getAsJsonObject("wheel"), "price", 0);
        if (u.money < cost) return err(7, "Số tiền của bạn không đủ để mua số lượt");
        u.money -= cost;
        u.turns += n;
        u.earnHistory.add(history((int) -cost, "Mua " + n + " lượt quay"));
        return ok("Mua thành công " + n + " lượt quay");
    }

    /** WV: the reward of one video; the payout must be the one config gives that network. */
    JsonObject videoReward(User u, Map<String, String> f) {
        Map<String, String> infoOf = new HashMap<String, String>();
        infoOf.put("Vapo Ads", "vapoinfo");
        infoOf.put("Admob Ads", "admobinfo");
        infoOf.put("Adcolony Ads", "adcolonyinfo");
        infoOf.put("Unity Ads", "unityinfo");
        String infoKey = infoOf.get(f.get("name"));
        if (infoKey == null) return err(2, "Nguồn video không hợp lệ");
        JsonObject info = data.getAsJsonObject("config").getAsJsonObject(infoKey);
        if (!String.valueOf(num(info, "rewardcoin", -1)).equals(trim(f.get("payout"))))
            return err(3, "Phần thưởng không hợp lệ");
        String utc = f.get("utc");
        if (isEmpty(utc) || u.videoUtc.contains(utc)) return err(4, "Phần thưởng của video này đã được ghi nhận");
        String day = today();
        int seen = u.videosByDay.containsKey(day) ? u.videosByDay.get(day) : 0;
        if (seen >= num(data, "videoDailyLimit", 10))
            return err(6, "Bạn đã xem đủ video hôm nay, hãy quay lại vào ngày mai");
        u.videoUtc.add(utc);
        u.videosByDay.put(day, seen + 1);
        int coins = num(info, "rewardcoin", 0);
        credit(u, coins, "Xem video " + f.get("name"));
        return ok("Bạn được cộng " + money(coins) + " xu");
    }

    // ---------------------------------------------------------------- helpers

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    void credit(User u, int amount, String content) {
        if (amount <= 0) return;
        u.money += amount;
        u.earn += amount;
        u.earnHistory.add(history(amount, content));
    }

    JsonObject history(int amount, String content) {
        JsonObject h = new JsonObject();
        h.addProperty("Id", nextHistoryId++);
        h.addProperty("Money", amount);
        h.addProperty("Content", content);
        h.addProperty("CreateDate", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        return h;
    }

    JsonArray arr(String key) {
        JsonArray a = data.getAsJsonArray(key);
        return a == null ? new JsonArray() : a;
    }

    JsonObject byId(String list, String id) {
        for (JsonElement e : arr(list))
            if (String.valueOf(num(e.getAsJsonObject(), "Id", -1)).equals(trim(id))) return e.getAsJsonObject();
        return null;
    }

    /** A copy without the server's own "_" keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
        return c;
    }

    static List<JsonObject> sortedById(JsonArray a) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : a) list.add(pub(e.getAsJsonObject()));
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Integer.compare(num(y, "Id", 0), num(x, "Id", 0));
            }
        });
        return list;
    }

    static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> copy = new ArrayList<JsonObject>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** One page ("page" from 1, "pagesize") of a list, with "total" the size of the whole list. */
    static JsonObject page(List<JsonObject> list, Map<String, String> f) {
        int page = Math.max(1, toInt(f.get("page"), 1));
        int size = Math.max(1, toInt(f.get("pagesize"), 99));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) out.add(list.get(i));
        JsonObject r = ok("OK");
        r.add("data", out);
        r.addProperty("total", list.size());
        return r;
    }

    static boolean answerMatches(String answers, String given) {
        for (String a : answers.split("\\|"))
            if (!a.trim().isEmpty() && plain(a).equals(plain(given))) return true;
        return false;
    }

    /** Lower case, no accents (Vietnamese "đ" as "d"), single spaces. */
    static String plain(String s) {
        String n = Normalizer.normalize(trim(s).toLowerCase().replace('đ', 'd'), Normalizer.Form.NFD);
        return n.replaceAll("\\p{M}", "").replaceAll("\\s+", " ");
    }

    static String phone(String s) {
        String p = trim(s).replaceAll("[\\s.-]", "");
        return p.startsWith("+84") ? "0" + p.substring(3) : p;
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    static String money(long v) {
        return String.format(Locale.US, "%,d", v).replace(',', '.');
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JsonObject ok(String message) {
        return err(0, message);
    }

    static JsonObject err(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }

    /** The OTP last sent to a user (tests read it, since no SMS is sent). */
    public synchronized String otpOf(String facebookId) {
        User u = users.get(facebookId);
        return u == null ? null : u.otpCode;
    }

    /** The last package reports of a user: {reportPackageName, reportAllPackageName}. */
    public synchronized String[] packagesOf(String facebookId) {
        User u = users.get(facebookId);
        return u == null ? null : new String[] {u.packages, u.allPackages};
    }

    /** A user's install status of an offer (0 when none). */
    public synchronized int statusOf(String facebookId, int offerId) {
        User u = users.get(facebookId);
        return u == null ? -1 : status(u, offerId);
    }

    /** The text a user sent for an import event (sendEventImport), or null. */
    public synchronized String importOf(String facebookId, int eventId) {
        User u = users.get(facebookId);
        return u == null ? null : u.eventImports.get(eventId);
    }

    /** Days of a keep-app rewarded to a user. */
    public synchronized int keepDaysOf(String facebookId, int appId) {
        User u = users.get(facebookId);
        return u == null || !u.keeps.containsKey(appId) ? 0 : u.keeps.get(appId).days;
    }

    public synchronized long coinsOf(String facebookId) {
        User u = users.get(facebookId);
        return u == null ? -1 : u.money;
    }

    public synchronized int turnsOf(String facebookId) {
        User u = users.get(facebookId);
        return u == null ? -1 : u.turns;
    }
}
