package com.pridemex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.pridemex.standin.StandInServer.num;
import static com.pridemex.standin.StandInServer.str;

/**
 * Stand-in for the race backend of com.garnenor.sdk.GarneNorApi: POST of a plain JSON body
 * {FacebookId, DeviceId, ...} to events, events/ranking, achievements, rewards and banners. Events are put in
 * the current / coming / ended groups by their start and end (days from now in data.json "race"), and each
 * carries the caller's own ranking; event lists and rankings go back as {"data": DESede text}, the rest as
 * plain arrays.
 */
public class RaceService implements StandInServer.Service {

    private final StandInServer.Settings settings;
    /** The race data it answers from, read anew for each request. */
    public final JsonObject race;
    private final BackendService backend;
    /** Start of the day the server started: event times are counted from it. */
    private final long day0;

    public RaceService(StandInServer.Settings settings, JsonObject data, BackendService backend) {
        this.settings = settings;
        this.race = data.getAsJsonObject("race");
        this.backend = backend;
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        this.day0 = midnight.getTimeInMillis();
    }

    @Override
    public String handle(String path, String query, String body) throws Exception {
        JsonObject req = body == null || body.trim().isEmpty() ? new JsonObject()
                : new JsonParser().parse(body).getAsJsonObject();
        String fb = str(req, "FacebookId", "");
        path = path.replaceAll("/+$", "");
        StandInServer.log("race " + path + " for " + fb);
        if (path.equals("/events")) return encrypted(eventList(fb));
        if (path.equals("/events/ranking")) {
            JsonObject ev = event(num(req, "EventId", -1));
            if (ev == null) return null;
            JsonObject r = new JsonObject();
            if (num(ev, "RuleType", 0) == 1) {
                JsonArray list = new JsonArray();
                for (JsonObject row : ranking(ev)) list.add(BackendService.pub(row));
                r.add("ListRanking", list);
            } else {
                StringBuilder html = new StringBuilder("<h3>Bảng xếp hạng: " + str(ev, "Name", "") + "</h3><table>");
                for (JsonObject row : ranking(ev))
                    html.append("<tr><td>").append(num(row, "Rank", 0)).append("</td><td>")
                            .append(str(row, "PlayerName", "")).append("</td><td>").append(num(row, "Value", 0))
                            .append("</td></tr>");
                r.addProperty("Html", html.append("</table>").toString());
            }
            return encrypted(r);
        }
        if (path.equals("/achievements")) {
            int appId = num(req, "AppId", -1);
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("achievements"))
                if (num(e.getAsJsonObject(), "AppId", -2) == appId) list.add(BackendService.pub(e.getAsJsonObject()));
            return list.toString();
        }
        if (path.equals("/rewards")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("apps")) {
                JsonObject app = BackendService.pub(e.getAsJsonObject());
                int count = 0, prize = 0;
                for (JsonElement a : arr("achievements"))
                    if (num(a.getAsJsonObject(), "AppId", -2) == num(app, "AppId", -1)) {
                        count++;
                        prize += num(a.getAsJsonObject(), "Prize", 0);
                    }
                app.addProperty("AchievementCount", count);
                app.addProperty("TotalPrize", prize);
                app.addProperty("TotalAchievementTitle", count + " thành tích");
                list.add(app);
            }
            return list.toString();
        }
        if (path.equals("/banners")) return arr("questions").toString();
        return null;
    }

    private String encrypted(JsonObject reply) throws Exception {
        JsonObject out = new JsonObject();
        out.addProperty("data", StandInServer.encrypt(reply.toString(), settings.raceKey, settings.raceIv));
        return out.toString();
    }

    private JsonObject eventList(String fb) {
        JsonArray current = new JsonArray(), comeUp = new JsonArray(), ended = new JsonArray(), hot = new JsonArray();
        long now = System.currentTimeMillis();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat shown = new SimpleDateFormat("dd/MM/yyyy");
        for (JsonElement e : arr("events")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject ev = BackendService.pub(src);
            long start = day0 + num(src, "_startDays", 0) * 86400000L;
            long end = day0 + num(src, "_endDays", 1) * 86400000L - 1000L;
            ev.addProperty("StartTime", iso.format(new Date(start)));
            ev.addProperty("EndTime", iso.format(new Date(end)));
            ev.addProperty("TimeDisplay", shown.format(new Date(start)) + " - " + shown.format(new Date(end)));
            List<JsonObject> rows = ranking(src);
            ev.addProperty("TotalAttended", rows.size());
            for (JsonObject row : rows)
                if (!fb.isEmpty() && fb.equals(str(row, "_facebookId", null))) {
                    ev.add("PlayerRanking", BackendService.pub(row));
                    ev.addProperty("SubmitedValue", num(row, "Value", 0));
                }
            if (now < start) {
                ev.addProperty("Status", 0);
                comeUp.add(ev);
            } else if (now <= end) {
                ev.addProperty("Status", 1);
                current.add(ev);
            } else {
                ev.addProperty("Status", 2);
                if (ev.has("PlayerRanking")) ev.addProperty("FinalRank", num(ev.getAsJsonObject("PlayerRanking"), "Rank", 0));
                ended.add(ev);
            }
            if (now <= end && ev.has("IsHot") && ev.get("IsHot").getAsBoolean()) hot.add(ev);
        }
        JsonObject r = new JsonObject();
        r.add("Current", current);
        r.add("ComeUp", comeUp);
        r.add("Ended", ended);
        r.add("Hot", hot);
        JsonArray challenges = new JsonArray();
        for (JsonElement c : arr("challenges")) challenges.add(BackendService.pub(c.getAsJsonObject()));
        r.add("Challenges", challenges);
        return r;
    }

    /**
     * The event's players, best value first, numbered, each with the prize of its place (the event's "_prizes",
     * place 1 first). The signed-in user of the app backend takes part under their name when the event lists their
     * facebook id.
     */
    private List<JsonObject> ranking(JsonObject ev) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        JsonArray players = ev.getAsJsonArray("_players");
        if (players != null)
            for (JsonElement p : players) rows.add(p.getAsJsonObject().deepCopy());
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(num(b, "Value", 0), num(a, "Value", 0));
            }
        });
        JsonArray prizes = ev.getAsJsonArray("_prizes");
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i);
            row.addProperty("Rank", i + 1);
            row.addProperty("Money", prizes != null && i < prizes.size() ? prizes.get(i).getAsInt() : 0);
            String fb = str(row, "_facebookId", null);
            if (fb != null) {
                synchronized (backend) {
                    BackendService.User u = backend.users.get(fb);
                    if (u != null) {
                        row.addProperty("PlayerName", u.name);
                        row.addProperty("PridemexCode", u.shareCode);
                    }
                }
            }
        }
        return rows;
    }

    private JsonObject event(int id) {
        for (JsonElement e : arr("events"))
            if (num(e.getAsJsonObject(), "EventId", -2) == id) return e.getAsJsonObject();
        return null;
    }

    private JsonArray arr(String key) {
        JsonArray a = race == null ? null : race.getAsJsonArray(key);
        return a == null ? new JsonArray() : a;
    }
}
