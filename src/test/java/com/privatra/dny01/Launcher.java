package com.privatra.dny01;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would: the book server stand-in on a free loopback port, then the
 * manifest's launcher activity. Each argument is a step on the current screen: "tap:TEXT" (a view
 * showing that text, or an id name, touched at its centre), "type:ID=TEXT" (an edit field), "back" (the back key, to the
 * topmost window), "wait:SECONDS" or "-" (the steps that follow are read from standard input, one a
 * line, as the screens are seen, up to an empty line). After the start and each step it prints the texts on the
 * screen's windows, topmost first, and a toast shown since, and saves a screenshot in target/screens/. Not a test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {
    public static void main(String[] args) {
        // JUnitCore runs the class without arguments, so the steps travel in a system property
        // joined by newlines; a step cannot contain a newline.
        System.setProperty("launcher.steps", String.join("\n", args));
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit code is 0 only if the run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private Application app;
    /** The screens, bottom first, and the request code each was started with. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * A code of -1 marks a screen started without a result request; close then skips
     * onActivityResult.
     */
    private final Map<Activity, Integer> codes = new HashMap<>();
    /**
     * Toasts already reported, so each new toast is printed once.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle(1500);
        show(0, "start");
        String steps = System.getProperty("launcher.steps", "");
        // An empty property gives no steps, not one empty step.
        List<String> todo = new ArrayList<>(Arrays.asList(steps.isEmpty() ? new String[0] : steps.split("\n")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int n = 0;
        // Ends once the last screen has closed.
        for (int i = 0; i < todo.size() && !screens.isEmpty(); i++) {
            String step = todo.get(i);
            if (step.equals("-")) {
                step = in.readLine();
                if (step == null || step.isEmpty()) {
                    break;
                }
                // Re-inserting "-" after the current step keeps reading input until an empty line
                // or its end.
                todo.add(i + 1, "-");
            }
            if (step.equals("back")) {
                // The back key goes to the topmost focusable window; windows flagged as not
                // focusable take no keys and are skipped.
                View w = windows().stream().filter(r -> (params(r).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0)
                        .findFirst().orElse(null);
                if (w != null) {
                    w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
            } else if (step.startsWith("type:")) {
                // Split at the first '=' only, so the typed text may itself contain '='.
                String[] kv = step.substring(5).split("=", 2);
                ((EditText) find(kv[0], EditText.class)).setText(kv[1]);
            } else if (step.startsWith("tap:")) {
                View v = find(step.substring(4), View.class);
                if (v == null) {
                    System.out.println("no view: " + step);
                } else {
                    int[] at = new int[2];
                    // Window coordinates, since the touch is dispatched to the root view of that
                    // same window.
                    v.getLocationInWindow(at);
                    long now = SystemClock.uptimeMillis();
                    // Down and up share one time, making a zero-length tap rather than a long
                    // press.
                    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                                at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
                    }
                }
            }
            // "wait:3" settles for 3000 ms; every other step settles for 1500 ms.
            settle(step.startsWith("wait:") ? 1000 * Long.parseLong(step.substring(5)) : 1500);
            show(++n, step);
        }
    }

    private ActivityController<? extends Activity> top() {
        return screens.get(screens.size() - 1);
    }

    /**
     * Opens the screen that the intent names, as a device does: the screen on top is paused and
     * stopped; a singleTask screen already open gets the intent, and the screens above it close.
     */
    private void open(Intent intent, int code) throws Exception {
        // Intents that resolve outside the app, or not at all, are only reported.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
            System.out.println("started outside the app: " + intent);
            return;
        }
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The top is paused first; it is stopped only if a new screen ends up covering it.
        ActivityController<? extends Activity> below = screens.isEmpty() ? null : top().pause();
        int at = screens.size() - 1;
        // Searches downwards for an open singleTask screen of the same class; in any other launch
        // mode a new screen is always added.
        while (at >= 0 && !(info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && cls.isInstance(screens.get(at).get()))) {
            at--;
        }
        if (at < 0) {
            screens.add(Robolectric.buildActivity(cls, intent).setup());
            codes.put(top().get(), code);
            if (below != null) {
                below.stop();
            }
            return;
        }
        // Screens above the reused singleTask screen are destroyed.
        while (screens.size() > at + 1) {
            destroy(screens.remove(screens.size() - 1));
        }
        top().newIntent(intent);
        // If the reused screen was already on top, it was only paused, so it needs no restart.
        if (top() != below) {
            top().restart();
        }
        top().resume();
    }

    /**
     * Closes a screen that finished: when it was on top, it is paused, the screen beneath restarts,
     * gets its result and resumes; then it is stopped and destroyed with its windows.
     */
    private void close(int i) {
        ActivityController<? extends Activity> c = screens.remove(i);
        Activity done = c.get();
        // After the removal, i equal to the size means the closed screen was the top one.
        if (i == screens.size()) {
            c.pause();
            if (!screens.isEmpty()) {
                top().restart();
                // Only screens started for a result, with code 0 or more, report back.
                if (codes.get(done) >= 0) {
                    shadowOf(top().get()).callOnActivityResult(codes.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                top().resume();
            }
        }
        destroy(c);
    }

    private void destroy(ActivityController<? extends Activity> c) {
        // The token is read before destroy, while the decor view is still attached.
        IBinder window = c.get().getWindow().getDecorView().getWindowToken();
        c.stop().destroy();
        // Closing by both tokens removes the dialogs and popups the screen left open, so windows()
        // no longer lists them.
        for (IBinder token : new IBinder[]{window, c.get().getActivityToken()}) {
            if (token != null) {
                WindowManagerGlobal.getInstance().closeAll(token, c.get().getClass().getName(), "Activity");
            }
        }
        codes.remove(c.get());
    }

    /**
     * Waits as a user does, moving the main looper's clock on with it: answers arrive, delayed work
     * runs, started services run, started screens open and finished ones close.
     */
    private void settle(long millis) throws Exception {
        // Real time and looper time advance together in 100 ms steps, so answers from other
        // threads can arrive; stops early once the app has closed.
        for (long t = 0; t < millis && !screens.isEmpty(); t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Implicit service intents, with no component, are skipped.
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                if (s.getComponent() != null) {
                    Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s)
                            .create().startCommand(0, 1);
                }
            }
            // Only the top screen's starts are read, and the top may change as each one opens.
            for (ShadowActivity.IntentForResult f; (f = shadowOf(top().get()).getNextStartedActivityForResult()) != null; ) {
                open(f.intent, f.requestCode);
            }
            // Runs top down, so removing index i leaves the lower indices valid.
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (screens.get(i).get().isFinishing()) {
                    close(i);
                }
            }
        }
    }

    private static WindowManager.LayoutParams params(View root) {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    /**
     * The windows shown, topmost first: the top screen's own window and dialogs, in the order of
     * their types, each with the popups that hang on it above it.
     */
    private List<View> windows() {
        // The top screen's token has rank 0; a window on it is ranked by its window type, and a
        // popup takes the rank of the window it hangs on. A popup is found only if its parent was
        // listed before it.
        Map<IBinder, Integer> ranks = new HashMap<>(Collections.singletonMap(top().get().getActivityToken(), 0));
        List<View> out = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            Integer parent = ranks.get(params(root).token);
            if (parent != null) {
                ranks.put(root.getWindowToken(), parent == 0 ? params(root).type : parent);
                out.add(root);
            }
        }
        // The sort is stable, so after the reverse a popup added later than its parent window
        // comes before it, as topmost.
        out.sort(Comparator.comparingInt(r -> ranks.get(r.getWindowToken())));
        Collections.reverse(out);
        // Hidden windows are dropped only after ranking, so popups on them were still found.
        out.removeIf(r -> !r.isShown());
        return out;
    }

    private View find(String key, Class<? extends View> kind) {
        for (View w : windows()) {
            View f = find(w, key, kind);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private View find(View v, String key, Class<? extends View> kind) {
        // Views without an id never match by id; the key must then equal the whole text.
        String id = v.getId() > 0 ? idName(v) : "";
        if (kind.isInstance(v) && (key.equals(id) || v instanceof TextView && key.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key, kind);
                // A match inside a hidden subtree is passed over and the search goes on with the
                // next child.
                if (f != null && f.isShown()) {
                    return f;
                }
            }
        }
        return null;
    }

    private String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private void texts(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  [").append(idName(v)).append("] ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private void show(int n, String step) throws Exception {
        if (screens.isEmpty()) {
            System.out.println("== " + n + " " + step + ": the app has closed");
            return;
        }
        StringBuilder out = new StringBuilder("== " + n + " " + step + ": " + top().get().getClass().getSimpleName() + "\n");
        // Only the latest toast's text is printed, even if several were shown since the last
        // print.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        List<View> windows = windows();
        windows.forEach(w -> texts(w, out));
        System.out.print(out);
        View base = top().get().getWindow().getDecorView();
        // At least 1×1, since a bitmap cannot have a zero size before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Reversed to bottom first, so the windows above paint over the ones below.
        Collections.reverse(windows);
        for (View w : windows) {
            if ((params(w).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim darkens what lies below a dialog before the dialog is drawn; a dimAmount
                // of 0.6 gives alpha 153.
                canvas.drawColor(Color.argb((int) (255 * params(w).dimAmount), 0, 0, 0));
            }
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            canvas.translate(at[0], at[1]);
            w.draw(canvas);
            canvas.translate(-at[0], -at[1]);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // "%02d" names the start 00.png and the first step 01.png; step 100 and later get three
        // digits.
        try (FileOutputStream png = new FileOutputStream(new File(dir, String.format("%02d.png", n)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
