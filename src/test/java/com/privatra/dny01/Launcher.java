package com.privatra.dny01;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would: the book server stand-in on a free loopback port, then the
 * manifest's launcher activity. Each argument is a step on the current screen: "tap:TEXT" (a view
 * showing that text, or an id name), "type:ID=TEXT" or "back". After the start and each step it
 * prints the texts on the screen and saves a screenshot in target/screens/. Not a test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {
    public static void main(String[] args) {
        System.setProperty("launcher.steps", String.join("\n", args));
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    private final List<Activity> screens = new ArrayList<>();

    @Test
    public void run() throws Exception {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(start);
        show(0, "start");
        String steps = System.getProperty("launcher.steps", "");
        int n = 0;
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\n")) {
            Activity top = screens.get(screens.size() - 1);
            if (step.equals("back")) {
                top.onBackPressed();
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                ((EditText) find(top.getWindow().getDecorView(), kv[0])).setText(kv[1]);
            } else if (step.startsWith("tap:")) {
                View v = find(top.getWindow().getDecorView(), step.substring(4));
                if (v == null) {
                    System.out.println("no view: " + step);
                } else {
                    while (!v.isClickable() && v.getParent() instanceof View) {
                        v = (View) v.getParent();
                    }
                    v.performClick();
                }
            }
            settle();
            show(++n, step);
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(cls, intent).setup().get());
        settle();
    }

    /** Lets answers arrive, follows a screen that was started and drops the ones that finished. */
    private void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(next);
        }
        screens.removeIf(Activity::isFinishing);
    }

    private View find(View v, String key) {
        String id = v.getId() > 0 ? idName(v) : "";
        if (key.equals(id) || v instanceof TextView && key.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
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
        Activity top = screens.get(screens.size() - 1);
        View root = top.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("== " + n + " " + step + ": " + top.getClass().getSimpleName() + "\n");
        texts(root, out);
        System.out.print(out);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(dir, String.format("%02d.png", n)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
