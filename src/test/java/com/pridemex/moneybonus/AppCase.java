package com.pridemex.moneybonus;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.pridemex.moneybonus.phone.Phone;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * Base of the app's tests: the stand-in servers on loopback at the addresses of the app's settings, fresh for each
 * test, and the phone stand-in driving the app from its launcher. Subclasses change the servers' data in
 * {@link #data(JsonObject)} before they start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppCase {
    protected StandInServer server;
    protected final Phone phone = new Phone();

    @Before
    public void startServers() throws Exception {
        // Each test begins from a new app process, before the servers and the login properties are
        // set up.
        Phone.newProcess();
        AppState.enabled = false;
        // The Facebook login in signIn() signs in as this id; the tests read coins, turns and days
        // from the backend by it.
        System.setProperty("facebook.id", "2001");
        System.setProperty("facebook.name", "Tran Thi B");
        server = new StandInServer(StandInServer.parseArgs(new String[] {"--settings", "src/main/res/values"}));
        // data() runs before start(), so a subclass's changes are in place for the very first
        // request.
        data(server.data);
        server.start();
    }

    @After
    public void stopServers() {
        server.stop();
        System.clearProperty("facebook.id");
        System.clearProperty("facebook.name");
    }

    /** Changes the data the servers answer from, before they start. */
    protected void data(JsonObject data) {
    }

    /** First start, through the walk-through and the Facebook login, to the main screen. */
    protected String signIn() throws Exception {
        phone.launch();
        // Three taps get past the walk-through pages.
        for (int i = 0; i < 3; i++) phone.command("tap Tiếp tục");
        phone.command("tap acvitity_login_btn_face");
        // Gives the login requests time to answer before the screen is read.
        phone.settle(1500);
        return phone.screen();
    }

    protected Activity top() {
        return phone.top();
    }
}
