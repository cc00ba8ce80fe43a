/*
 * Stand-in for the phone: the device and host that start and drive the app, run in Robolectric.
 * It launches the launcher activity, follows every activity the app starts (and returns on finish),
 * plays the host's part for push messages, tokens and install referrers, and reads one command a
 * line on standard input; after each it prints the screen. Run by stubs/phone/start.sh.
 * Commands: tap ID|TEXT, type ID TEXT, scroll [ID] (a list to its end), back, menu, wait MS, start CLASS, push TEXT, gcm TEXT,
 * token TOKEN, iid, referrer TEXT, crash, restart (a new process: the app's static state anew, its files kept),
 * shot FILE.png, quit.
 */
package com.pridemex.moneybonus.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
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
        startActivity(new Intent(Intent.ACTION_MAIN).setClass(app(), ActivitySplash.class));
    }

    public void command(String line) throws Exception {
        String[] w = line.split(" ", 2);
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "tap": tap(arg); break;
            case "type": { String[] a = arg.split(" ", 2); type(a[0], a.length > 1 ? a[1] : ""); break; }
            case "back": back(); break;
            case "scroll": for (View root : windows()) scroll(root, arg); break;
            case "menu": top().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)); break;
            case "wait": settle(Long.parseLong(arg)); return;
            case "start": startActivity(new Intent().setClassName(app(), arg)); break;
            case "push": push(arg); break;
            case "gcm": gcm(arg); break;
            case "token": token(arg); break;
            case "iid": Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh(); break;
            case "referrer": referrer(arg); break;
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

    /** Runs the main looper for about ms milliseconds while the app's network threads answer. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void follow() {
        ShadowActivity.IntentForResult next;
        while ((next = (ShadowActivity.IntentForResult) host("getNextStartedActivityForResult")) != null) {
            host("getNextStartedActivity");
            Class<?> type = activityClass(next.intent);
            if (type == null) {
                outside.add(next.intent);
                System.out.println("-> outside: " + next.intent);
                continue;
            }
            Activity caller = top();
            if (caller != null && !caller.isFinishing()) stack.getFirst().pause().stop();
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) type, next.intent).setup();
            c.get().getIntent().putExtra("phone.requestCode", next.requestCode);
            stack.addFirst(c);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c != stack.getFirst() && (c.get().isFinishing() || c.get().isDestroyed())) {
                if (!c.get().isDestroyed()) c.destroy();
                it.remove();
            }
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.removeFirst();
            int requestCode = done.get().getIntent().getIntExtra("phone.requestCode", -1);
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (requestCode >= 0) {
                    ShadowActivity finished = shadowOf(done.get());
                    shadowOf(top()).receiveResult(done.get().getIntent(), finished.getResultCode(), finished.getResultIntent());
                }
                stack.getFirst().restart().start().resume();
            }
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

    private Class<?> activityClass(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null || !c.getPackageName().equals(app().getPackageName())) return null;
        try {
            Class<?> type = Class.forName(c.getClassName());
            return Activity.class.isAssignableFrom(type) ? type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Ends the app's process and starts it again from the launcher; preferences and files stay. */
    public void restart() throws Exception {
        for (ActivityController<? extends Activity> c : stack)
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        stack.clear();
        boolean enabled = AppState.enabled;
        newProcess(AppState.class);
        newProcess(PrefStore.class);
        AppState.enabled = enabled;
        launch();
    }

    /** Static fields as a new process has them: empty texts, zero, false, new objects, no activity, no singleton. */
    public static void newProcess(Class<?> type) throws Exception {
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
            f.setAccessible(true);
            Class<?> t = f.getType();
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

    public View find(String key) throws Exception {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key);
            if (v != null) return v;
        }
        throw new Miss("no view " + key);
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v))) return v;
        if (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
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

    public void back() throws Exception {
        List<View> roots = windows();
        View last = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        if (last != null && top() != null && last != top().getWindow().getDecorView()) {
            last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            top().onBackPressed();
        }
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
        b.append("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName());
        for (View root : windows()) {
            if (top() == null || root != top().getWindow().getDecorView()) b.append("\n-- window");
            dump(root, b);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            b.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return b.toString();
    }

    private void dump(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        String id = idName(v);
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t != null && t.length() > 0) || id != null)
                b.append("\n  ").append(id == null ? "" : "[" + id + "] ").append(v instanceof EditText ? "input: " : "").append(t);
        } else if (id != null && (v instanceof ImageView || v.isClickable())) {
            b.append("\n  [").append(id).append("] (").append(v.getClass().getSimpleName()).append(')');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), b);
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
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
