/*
 * Stand-in for the phone: the device and host that start and drive the app, run in Robolectric.
 * It launches the launcher activity, follows every activity the app starts (and returns on finish),
 * plays the host's part for push messages, tokens and install referrers, and reads one command a
 * line on standard input; after each it prints the screen (with the notifications posted since). It creates and
 * starts the services the app starts. Run by stubs/phone/start.sh.
 * Commands: tap ID|TEXT (ID#N: the N-th), type ID TEXT, pull ID (drag a list down to reload), link ID URL, scroll [ID] (a list to its end), back, menu,
 * wait MS, start CLASS [DATA-URI], push TEXT, gcm TEXT, token TOKEN, iid, referrer TEXT, install PKG, uninstall PKG
 * (another app, with a launcher entry), crash, restart (a new process: the app's static state anew, its files kept),
 * shot FILE.png, quit.
 */
package com.pridemex.moneybonus.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brironex.sdk.ApiClient;
import com.brironex.sdk.AppIds;
import com.google.firebase.messaging.RemoteMessage;
import com.pridemex.moneybonus.CustomReceiver;
import com.pridemex.moneybonus.FirebaseIDService;
import com.pridemex.moneybonus.MyFirebaseMessagingService;
import com.pridemex.moneybonus.MyGcmListenerService;
import com.pridemex.moneybonus.MyInstanceIDListenerService;
import com.pridemex.moneybonus.PridemexBroadcastReceiver;
import com.pridemex.moneybonus.activity.ActivitySplash;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.storage.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Phone {

    /** Activities on screen, the top one first. */
    public final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();
    /** Intents the app sent outside itself (dialer, browser, store, mail chooser). */
    public final List<Intent> outside = new ArrayList<>();
    /** Services the app started, which the phone created and started. */
    public final List<Intent> services = new ArrayList<>();
    private final List<Notification> shown = new ArrayList<>();
    private int toasts;

    @Test
    public void run() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        launch();
        System.out.println(screen());
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Miss m) {
                System.out.println("! " + m.getMessage());
            } catch (Throwable t) {
                System.out.println("! crash: " + t);
                crash(t);
                settle(600);
            }
            System.out.println(screen());
        }
    }

    /** A command the phone can't carry out (not the app's fault). */
    public static class Miss extends RuntimeException {
        Miss(String message) { super(message); }
    }

    public void launch() {
        // the phone plays every sound the app asks for (its raw resources): a one-second clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        startActivity(new Intent(Intent.ACTION_MAIN).setClass(app(), ActivitySplash.class));
    }

    public void command(String line) throws Exception {
        String[] w = line.split(" ", 2);
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "tap": tap(arg); break;
            case "type": { String[] a = arg.split(" ", 2); type(a[0], a.length > 1 ? a[1] : ""); break; }
            case "pull": pull(arg); break;
            case "link": { String[] a = arg.split(" ", 2); link(a[0], a.length > 1 ? a[1] : ""); break; }
            case "back": back(); break;
            case "scroll": for (View root : windows()) scroll(root, arg); break;
            case "menu": top().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)); break;
            case "wait": settle(Long.parseLong(arg)); return;
            case "start": { String[] a = arg.split(" ", 2); startActivity(new Intent().setClassName(app(), a[0]).setData(a.length > 1 ? Uri.parse(a[1]) : null)); break; }
            case "push": push(arg); break;
            case "gcm": gcm(arg); break;
            case "token": token(arg); break;
            case "iid": Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh(); break;
            case "referrer": referrer(arg); break;
            case "install": install(arg); break;
            case "uninstall": shadowOf(app().getPackageManager()).removePackage(arg); break;
            case "restart": restart(); break;
            case "crash": crash(new RuntimeException("crash asked by the phone")); break;
            case "shot": shot(arg); break;
            default: throw new Miss("unknown command " + w[0]);
        }
        settle(600);
    }

    // ---- host: activities ----

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.getFirst().get();
    }

    public void startActivity(Intent intent) {
        app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle(600);
    }

    /** Runs the main looper and the app's clock for about ms milliseconds while the app's network threads answer. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        int n = 0;
        do {
            // the app's clock goes on with the wall clock, so its animations and delayed posts run as on a device
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            if (++n % 10 == 0) frame();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        frame();
    }

    /** Draws the windows frame by frame while something scrolls, as a screen does (a pager's page change runs in draw). */
    private void frame() {
        try {
            for (int i = 0, last = 0; i < 40; i++) {
                int scrolled = 0;
                for (View root : windows()) {
                    if (root.getWidth() > 0 && root.getHeight() > 0)
                        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                    scrolled = scrolled * 31 + scrolls(root);
                }
                if (i > 0 && scrolled == last) break;
                last = scrolled;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int scrolls(View v) {
        int s = v.getScrollX() * 31 + v.getScrollY();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s = s * 17 + scrolls(((ViewGroup) v).getChildAt(i));
        return s;
    }

    private void follow() {
        Intent started;
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            Class<?> type = appClass(started, Service.class);
            if (type == null) continue;
            services.add(started);
            System.out.println("-> service: " + type.getSimpleName());
            @SuppressWarnings("unchecked")
            Class<? extends Service> service = (Class<? extends Service>) type;
            // Each start gets a new service instance with start id 1 and is never stopped, whereas
            // a device reuses a running service and counts its start ids up.
            Robolectric.buildService(service, started).create().startCommand(0, 1);
        }
        ShadowActivity.IntentForResult next;
        while ((next = (ShadowActivity.IntentForResult) host("getNextStartedActivityForResult")) != null) {
            host("getNextStartedActivity");
            Class<?> type = appClass(next.intent, Activity.class);
            if (type == null) {
                outside.add(next.intent);
                System.out.println("-> outside: " + next.intent);
                continue;
            }
            Activity caller = top();
            if (caller != null && !caller.isFinishing()) stack.getFirst().pause().stop();
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) type, next.intent).setup();
            // Unlike a device, the started activity's intent carries this extra, which records its
            // request code.
            c.get().getIntent().putExtra("phone.requestCode", next.requestCode);
            stack.addFirst(c);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c != stack.getFirst() && (c.get().isFinishing() || c.get().isDestroyed())) {
                if (!c.get().isDestroyed()) c.destroy();
                closeLeaked(c.get());
                it.remove();
            }
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.removeFirst();
            int requestCode = done.get().getIntent().getIntExtra("phone.requestCode", -1);
            done.pause().stop().destroy();
            closeLeaked(done.get());
            if (!stack.isEmpty()) {
                if (requestCode >= 0) {
                    ShadowActivity finished = shadowOf(done.get());
                    shadowOf(top()).receiveResult(done.get().getIntent(), finished.getResultCode(), finished.getResultIntent());
                }
                stack.getFirst().restart().start().resume();
            }
        }
    }

    /** As the device does when an activity is gone: removes the dialogs it left showing (leaked windows). */
    private void closeLeaked(Activity a) {
        try {
            for (View root : windows()) {
                Context c = root.getContext();
                while (c instanceof ContextWrapper && c != a) c = ((ContextWrapper) c).getBaseContext();
                if (c == a) a.getWindowManager().removeViewImmediate(root);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host's record of started activities (package-private in Robolectric). */
    private static Object host(String method) {
        try {
            Object host = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Method m = ShadowInstrumentation.class.getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(host);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Class<?> appClass(Intent intent, Class<?> kind) {
        ComponentName c = intent.getComponent();
        if (c == null || !c.getPackageName().equals(app().getPackageName())) return null;
        try {
            Class<?> type = Class.forName(c.getClassName());
            return kind.isAssignableFrom(type) ? type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Ends the app's process and starts it again from the launcher; preferences and files stay. */
    public void restart() throws Exception {
        for (ActivityController<? extends Activity> c : stack) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
            closeLeaked(c.get());
        }
        stack.clear();
        // A real new process would reset AppState.enabled as well; here it survives the restart.
        boolean enabled = AppState.enabled;
        newProcess();
        AppState.enabled = enabled;
        launch();
    }

    /** The static state of the app and the SDKs it embeds, as a new process has it. */
    public static void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {AppState.class, PrefStore.class, AppIds.class, ApiClient.class, com.jirbo.adcolony.d.class})
            newProcess(type);
    }

    /** Static fields as a new process has them: empty texts, zero, false, new objects, no activity, no singleton, empty lists. */
    public static void newProcess(Class<?> type) throws Exception {
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m)) continue;
            f.setAccessible(true);
            if (Modifier.isFinal(m)) {
                // Final statics keep their objects, and only collections among them are emptied.
                // No field initializer runs again, as it would in a new process.
                if (f.get(null) instanceof Collection) ((Collection<?>) f.get(null)).clear();
                continue;
            }
            Class<?> t = f.getType();
            // In a new process, String and object fields without an initializer are null. Here a
            // String gets "", and an object field gets a new instance when its type has a public
            // no-argument constructor.
            Object v = t == String.class ? "" : t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
            if (v == null && !t.isPrimitive() && t != type && !Context.class.isAssignableFrom(t)) {
                try {
                    v = t.getConstructor().newInstance();
                } catch (Exception e) {
                    v = null;
                }
            }
            f.set(null, v);
        }
    }

    /** What a crash does on the device: the app's own crash handler takes it. */
    public void crash(Throwable t) {
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        // With no handler set, the throwable comes back wrapped in a RuntimeException, whereas the
        // device's default handler would end the process.
        if (h == null) throw new RuntimeException(t);
        h.uncaughtException(Thread.currentThread(), t);
    }

    // ---- user: touch and keys ----

    /** The root views of the visible windows (activity, dialogs, popups), the top one last. */
    public List<View> windows() throws Exception {
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object global = g.getMethod("getInstance").invoke(null);
        Method rootView = g.getMethod("getRootView", String.class);
        List<View> roots = new ArrayList<>();
        for (String name : (String[]) g.getMethod("getViewRootNames").invoke(global)) {
            View v = (View) rootView.invoke(global, name);
            if (v != null && v.isShown()) roots.add(v);
        }
        return roots;
    }

    /** The view with that id name or text in the top window that has one; KEY#N: its N-th (from 1) there. */
    public View find(String key) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                return look(key);
            } catch (Miss m) {
                if (System.currentTimeMillis() > end) throw m;
                settle(100); // as a user waits for the screen to show it
            }
        }
    }

    private View look(String key) throws Exception {
        int n = 1;
        if (key.matches(".+#\\d+")) {
            n = Integer.parseInt(key.substring(key.lastIndexOf('#') + 1));
            key = key.substring(0, key.lastIndexOf('#'));
        }
        List<View> roots = windows();
        for (boolean onScreen : new boolean[] {true, false})
            for (int i = roots.size() - 1; i >= 0; i--) {
                List<View> found = new ArrayList<>();
                find(roots.get(i), key, onScreen, found);
                if (found.size() >= n) return found.get(n - 1);
                if (!found.isEmpty()) break;
            }
        throw new Miss("no view " + key + (n > 1 ? " #" + n : ""));
    }

    /** The views with that id name or text; on screen first (not on a page of a pager that is out of sight). */
    private void find(View v, String key, boolean onScreen, List<View> found) {
        if (v.getVisibility() != View.VISIBLE || (onScreen && !v.getGlobalVisibleRect(new Rect()))) return;
        if (key.equals(idName(v))) found.add(v);
        else if (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()).trim())) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), key, onScreen, found);
        }
    }

    public void tap(String key) throws Exception {
        View v = find(key);
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable() && p.performClick()) return;
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        v.performClick();
    }

    /** Scrolls the list with that id name (every list when none is named) to its end, so its footer shows. */
    public void scroll(View v, String key) {
        if (v instanceof ListView && (key.isEmpty() || key.equals(idName(v)))) {
            ListView list = (ListView) v;
            list.setSelection(list.getCount() - 1);
            settle(100);
            View last = list.getChildAt(list.getChildCount() - 1);
            if (last != null) list.setSelectionFromTop(list.getCount() - 1, list.getHeight() - last.getHeight());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i), key);
    }

    public void type(String key, String text) throws Exception {
        ((TextView) find(key)).setText(text);
    }

    /** A finger drags down from the top of the view and lets go (pull to refresh). */
    public void pull(String key) throws Exception {
        View v = find(key);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + 5;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + 40 * i, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + 400, 0));
    }

    /** The web view follows a link to url (pages don't render here): its client is told as a WebView tells it. */
    public void link(String key, String url) throws Exception {
        WebView view = (WebView) find(key);
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client.shouldOverrideUrlLoading(view, url)) return;
        view.loadUrl(url);
        client.onPageStarted(view, url, null);
        client.onLoadResource(view, url);
        client.onPageFinished(view, url);
    }

    public void back() throws Exception {
        List<View> roots = windows();
        View last = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        if (last != null && top() != null && last != top().getWindow().getDecorView()) {
            last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            // as the device does: the key goes to the activity (onKeyDown/onKeyUp; unhandled, it is onBackPressed)
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /** Another app on the phone: the package, with a launcher activity (it opens outside the app). */
    public void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The installed app has only a launcher entry named after the package with ".Main", and no
        // code behind it.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    // ---- host: services and receivers ----

    public void push(String text) {
        Bundle data = new Bundle();
        data.putString("message", text);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    public void gcm(String text) {
        Bundle data = new Bundle();
        data.putString("notification", text);
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived("phone", data);
    }

    public void token(String token) {
        System.setProperty("firebase.token", token);
        Robolectric.setupService(FirebaseIDService.class).onTokenRefresh();
    }

    public void referrer(String referrer) {
        Intent i = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
        new PridemexBroadcastReceiver().onReceive(app(), i);
        new CustomReceiver().onReceive(app(), i);
    }

    // ---- screen ----

    public String screen() throws Exception {
        StringBuilder b = new StringBuilder();
        for (View root : windows()) frame(root);
        shadowOf(Looper.getMainLooper()).idle();
        b.append("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName());
        for (View root : windows()) {
            if (top() == null || root != top().getWindow().getDecorView()) b.append("\n-- window");
            dump(root, b);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            b.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        for (Notification n : notifications()) {
            if (shown.contains(n)) continue;
            shown.add(n);
            Intent open = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
            b.append("\n  notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT))
                    .append(open == null ? "" : " (opens " + open.getComponent().getShortClassName() + ")");
        }
        return b.toString();
    }

    /** The notifications the app has on the status bar. */
    public List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void dump(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE || !(v.getGlobalVisibleRect(new Rect()) || v instanceof WebView || v.getWidth() == 0 && web(v))) return;
        String id = idName(v);
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t != null && t.length() > 0) || id != null)
                b.append("\n  ").append(id == null ? "" : "[" + id + "] ").append(v instanceof EditText ? "input: " : "").append(t);
        } else if (v instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
            b.append("\n  ").append(id == null ? "" : "[" + id + "] ").append("web: ")
                    .append(page == null ? ((WebView) v).getUrl() : page.data.replaceAll("<br/?>", " / ").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        } else if (id != null && (v instanceof ImageView || v.isClickable())) {
            b.append("\n  [").append(id).append("] (").append(v.getClass().getSimpleName()).append(')');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), b);
        }
    }

    /** A web view (or a box around one) has no size here: its page doesn't render, but its text is shown. */
    private static boolean web(View v) {
        if (v instanceof WebView) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (web(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** A frame: the window laid out and drawn as the screen does it, which also runs its scrolls (a pager turning its page). */
    private void frame(View root) {
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    public void shot(String file) throws Exception {
        List<View> roots = windows();
        View root = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        if (top() != null && root != top().getWindow().getDecorView()) top().getWindow().getDecorView().draw(new Canvas(bitmap));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
