package com.pridemex.moneybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridemex.moneybonus.activity.ActivityLogin;
import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.activity.ActivitySplash;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.standin.StandInServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;

/** The start: splash, walk-through, login, the saved user, the update prompt and the crash restart. */
public class StartTest extends AppCase {
    /**
     * Null leaves the config without updateInfo. "forced" sends force 1, and any other value sends
     * 0.
     */
    private String update;
    /**
     * Blocks "2001", the Facebook id that signIn uses (see nextStartWithSavedUserGoesToMain), so
     * the login is refused.
     */
    private boolean blocked;

    @Override
    protected void data(JsonObject data) {
        // Applied when the servers start, so a test sets these fields and then stops and starts
        // the servers.
        if (update != null) {
            JsonObject info = new JsonObject();
            info.addProperty("version", "99");
            info.addProperty("title", "Cập nhật");
            info.addProperty("content", "Đã có bản mới");
            info.addProperty("url", "http://127.0.0.1/store");
            info.addProperty("force", update.equals("forced") ? 1 : 0);
            JsonObject app = data.getAsJsonObject("config").getAsJsonObject("applicationInfo");
            app.add("updateInfo", info);
        }
        if (blocked) {
            JsonArray ids = new JsonArray();
            ids.add("2001");
            data.add("blockedFacebookIds", ids);
        }
    }

    @Test
    public void firstStartShowsWalkThroughThenLoginWithHotline() throws Exception {
        phone.launch();
        assertTrue(top() instanceof ActivitySplash);
        assertTrue(phone.screen().contains("Tiếp tục"));
        // One tap for each walk-through page before the login.
        for (int i = 0; i < 3; i++) phone.command("tap Tiếp tục");
        assertTrue(top() instanceof ActivityLogin);
        assertTrue(phone.screen().contains("[activity_login_tv_website] 0900000000"));
        phone.command("tap activity_login_tv_website");
        Intent dial = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0900000000", dial.getDataString());
    }

    @Test
    public void configReplyWithoutDataGoesOnToTheWalkThrough() throws Exception {
        // Frees the backend port so a plain server can answer every path with a reply that has a
        // code but no data.
        server.stop();
        HttpServer backend = HttpServer.create(new InetSocketAddress(StandInServer.HOST, server.settings.backendPort), 0);
        backend.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] body = "{\"code\":0}".getBytes("UTF-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        backend.start();
        try {
            phone.launch();
            phone.settle(1000);
            assertTrue(phone.screen(), phone.screen().contains("Tiếp tục"));
        } finally {
            // A zero delay frees the port at once for the next test.
            backend.stop(0);
        }
    }

    @Test
    public void refusedLoginShowsTheMessageAndStays() throws Exception {
        blocked = true;
        server.stop();
        startServers();
        String screen = signIn();
        assertTrue(top() instanceof ActivityLogin);
        assertTrue(screen, screen.contains("Tài khoản của bạn đã bị khóa"));
    }

    @Test
    public void nextStartWithSavedUserGoesToMain() throws Exception {
        signIn();
        phone.restart();
        assertTrue(top() instanceof ActivityMain);
        assertEquals("2001", AppState.userInfo.getFacebookId());
    }

    @Test
    public void updatePromptCancelGoesOnAndForcedHasNoCancel() throws Exception {
        update = "optional";
        server.stop();
        startServers();
        phone.launch();
        assertTrue(phone.screen().contains("Đã có bản mới"));
        phone.command("tap Cancel");
        for (int i = 0; i < 3; i++) phone.command("tap Tiếp tục");
        assertTrue(top() instanceof ActivityLogin);

        // The new config is read only after the servers restart and the phone starts a new
        // process.
        update = "forced";
        server.stop();
        startServers();
        phone.restart();
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Đã có bản mới"));
        assertFalse(screen, screen.contains("Cancel"));
    }

    @Test
    public void crashRestartsAtSplashAndReportsTheError() throws Exception {
        signIn();
        // Phone.restart keeps enabled across the new process, so the crash handler is on when the
        // crash comes.
        AppState.enabled = true;
        phone.restart();
        phone.crash(new IllegalStateException("boom in test"));
        phone.settle(1500);
        // the splash got the stack trace, sent it with writeLog, and went on to the saved user's main screen
        assertTrue(server.backend.logs.toString(), server.backend.logs.toString().contains("boom in test"));
        assertTrue(top() instanceof ActivityMain);
    }
}
