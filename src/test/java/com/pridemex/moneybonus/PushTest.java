package com.pridemex.moneybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.provider.Settings;

import com.google.android.gms.analytics.Tracker;
import com.library.entity.AndroidApplication;
import com.pridemex.moneybonus.activity.ActivitySplash;
import com.pridemex.moneybonus.phone.Phone;
import com.pridemex.moneybonus.storage.AppState;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Push messages, tokens and install referrers, as the host delivers them to the app's services and receivers. */
public class PushTest extends AppCase {

    /**
     * Exactly one notification is allowed, so a second post for the same message fails here.
     */
    private Notification posted() {
        assertEquals(1, phone.notifications().size());
        return phone.notifications().get(0);
    }

    private void assertOpensSplash(Notification n) {
        // Tapping the notification must start ActivitySplash.
        assertEquals(ActivitySplash.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void firebaseMessageNotifiesAndShowsItsTextOnMain() throws Exception {
        signIn();
        phone.command("push Bạn được tặng 500 xu");
        Notification n = posted();
        assertEquals("Pridemex", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bạn được tặng 500 xu", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOpensSplash(n);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[tvMessage] Bạn được tặng 500 xu"));
    }

    @Test
    public void firebaseMessagePlaysItsSoundOnceAndReleasesThePlayer() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created. One push must create exactly one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        signIn();
        phone.command("push Bạn được tặng 500 xu");
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Once the sound has finished, the player must be released, which is the END state.
        phone.settle(1000);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void tokenRefreshRegistersTheTokenForTheDevice() throws Exception {
        phone.launch();
        phone.command("token fcm-token-0123456789abcdef");
        assertEquals("fcm-token-0123456789abcdef", server.backend.pushTokens.get(AppState.getDeviceId()));
    }

    @Test
    public void tokenRefreshInANewProcessRegistersTheStoredDeviceId() throws Exception {
        // ANDROID_ID is set before the first launch. The device id taken from it must still be
        // used after Phone.newProcess().
        Settings.Secure.putString(phone.app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        phone.launch();
        assertEquals("a1b2c3d4e5f60718", AppState.getDeviceId());
        Phone.newProcess();
        phone.command("token fcm-token-0123456789abcdef");
        assertEquals("fcm-token-0123456789abcdef", server.backend.pushTokens.get("a1b2c3d4e5f60718"));
    }

    @Test
    public void tokenOfFifteenCharactersOrLessIsNotSent() throws Exception {
        phone.launch();
        // Exactly 15 characters is too short to be sent. The longer token in the other tests is
        // registered.
        phone.command("token 123456789012345");
        assertTrue(server.backend.pushTokens.toString(), server.backend.pushTokens.isEmpty());
    }

    @Test
    public void gcmNotificationEntryPostsItsTitleAndBody() throws Exception {
        phone.launch();
        phone.command("gcm {title=Khuyến mãi, body=Nạp thẻ x2 hôm nay}");
        Notification n = posted();
        assertEquals("Khuyến mãi", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Nạp thẻ x2 hôm nay", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOpensSplash(n);
    }

    @Test
    public void gcmBodyWithACommaPostsTheWholeBody() throws Exception {
        phone.launch();
        // The comma inside the body must not cut the entry in two.
        phone.command("gcm {title=Khuyến mãi, body=Nạp thẻ x2, hôm nay}");
        assertEquals("Nạp thẻ x2, hôm nay", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void gcmEntryWithoutBodyOrNotAMapPostsNothing() throws Exception {
        phone.launch();
        // An entry with only a title, and a plain string, each post nothing.
        phone.command("gcm {title=Chỉ có tiêu đề}");
        phone.command("gcm xin chào");
        assertTrue(phone.notifications().isEmpty());
    }

    @Test
    public void instanceIdRefreshStartsTheRegistrationService() throws Exception {
        phone.launch();
        phone.command("iid");
        assertEquals(1, phone.services.size());
        assertEquals(RegistrationIntentService.class.getName(), phone.services.get(0).getComponent().getClassName());
    }

    @Test
    public void installReferrerGoesToTheBackendAndTheFirstAnalyticsHit() throws Exception {
        // The referrer arrives before any sign-in. It reaches the backend at once and is carried
        // on the first analytics hit.
        phone.command("referrer utm_source=fb&utm_medium=cpc&utm_campaign=tet");
        assertEquals("[utm_source=fb&utm_medium=cpc&utm_campaign=tet]", server.backend.referrers.toString());
        signIn();
        Tracker tracker = ((AndroidApplication) phone.app()).getDefaultTracker();
        Map<String, String> first = tracker.getSentHits().get(0);
        assertEquals(first.toString(), "tet", first.get("utm_campaign"));
    }
}
