package host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app under Robolectric: what a device would do around it. It opens a
 * screen by the manifest's launcher, an ARouter path or a class name, lets its work settle, and reads
 * what it shows.
 */
public final class Host {

    private Host() {
    }

    /** One opened screen. */
    public static final class Screen {
        public final Activity activity;
        /** The screens it started while it settled, by class name, and their intents. */
        public final List<String> started = new ArrayList<>();
        public final List<Intent> startedIntents = new ArrayList<>();

        Screen(Activity activity) {
            this.activity = activity;
        }

        /** The texts a user sees: every shown TextView's text, in layout order. */
        public List<String> texts() {
            List<String> out = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), out);
            return out;
        }

        private static void collect(View v, List<String> out) {
            if (!v.isShown()) {
                return;
            }
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                if (t != null && t.toString().trim().length() > 0) {
                    out.add(t.toString().trim());
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    collect(g.getChildAt(i), out);
                }
            }
        }

        /** Draws the window into a PNG file. */
        public void savePng(File file) throws IOException {
            View decor = activity.getWindow().getDecorView();
            int w = decor.getWidth() > 0 ? decor.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
            int h = decor.getHeight() > 0 ? decor.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
            if (decor.getWidth() == 0) {
                decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, w, h);
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Inits ARouter, unless the app's own application did (HostApplication seeded its route cache first). */
    public static void initRouter(Application app) {
        ARouter.init(app);
    }

    /**
     * Opens a screen: "" for the manifest's launcher activity, "/group/path" for an ARouter route, or a
     * class name; extras are "key=value" pairs separated by ";" (a key may end in ":int", ":long",
     * ":boolean", ":double").
     */
    public static Screen open(String target, String extras) throws Exception {
        return open(target, bundle(extras));
    }

    /** As open(target, extras), with the extras as a bundle (for parcelable extras a screen takes). */
    public static Screen open(String target, Bundle bundle) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        initRouter(app);
        Intent intent;
        Fragment fragment = null;
        if (target == null || target.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
            intent.putExtras(bundle);
        } else if (target.startsWith("/")) {
            Postcard postcard = ARouter.getInstance().build(target).with(bundle);
            Object result = postcard.navigation(app);
            if (result instanceof Fragment) {
                fragment = (Fragment) result;
                intent = null;
            } else {
                intent = waitForStart(app);
                if (intent == null) {
                    LogisticsCenter.completion(postcard);
                    throw new IllegalStateException("route " + target + " opened no screen (" + postcard.getType() + ")");
                }
            }
        } else {
            Class<?> cls = Class.forName(target);
            if (Fragment.class.isAssignableFrom(cls)) {
                fragment = (Fragment) cls.newInstance();
                fragment.setArguments(bundle);
                intent = null;
            } else {
                intent = new Intent(app, cls).putExtras(bundle);
            }
        }
        Activity activity;
        if (fragment != null) {
            FragmentActivity hostActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            hostActivity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commitNow();
            activity = hostActivity;
        } else {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            activity = controller.setup().get();
        }
        Screen screen = new Screen(activity);
        settle(Long.getLong("settle", 3000));
        ShadowApplication shadow = shadowOf(app);
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
            ComponentName c = next.getComponent();
            screen.started.add(c != null ? c.getClassName() : next.toString());
            screen.startedIntents.add(next);
        }
        return screen;
    }

    /** The shown text view with these words. */
    public static View shown(View v, String words) {
        if (v instanceof TextView && v.isShown() && words.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The contrast ratio (WCAG) of the view's text colour with the window's pixel just inside its top middle, under its text. */
    public static double textContrast(TextView v) {
        View decor = v.getRootView();
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        double la = luminance(v.getCurrentTextColor()), lb = luminance(b.getPixel(at[0] + v.getWidth() / 2, at[1] + 3));
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int c) {
        double[] v = {Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0};
        for (int i = 0; i < 3; i++) v[i] = v[i] <= 0.03928 ? v[i] / 12.92 : Math.pow((v[i] + 0.055) / 1.055, 2.4);
        return 0.2126 * v[0] + 0.7152 * v[1] + 0.0722 * v[2];
    }

    /** A finger tap at the view's centre, handed to its window's root, so what lies on top there takes it. */
    public static void tap(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(1000);
    }

    /** Runs the main looper while background work (HTTP, timers) finishes, for up to millis. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // the main looper's clock moves with the time waited, so delayed messages come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent waitForStart(Application app) throws InterruptedException {
        // ARouter runs its interceptors on its own thread pool, then starts the activity on the main thread.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static Bundle bundle(String extras) {
        Bundle b = new Bundle();
        if (extras == null || extras.trim().isEmpty()) {
            return b;
        }
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1);
            int colon = key.indexOf(':');
            String type = colon < 0 ? "string" : key.substring(colon + 1);
            key = colon < 0 ? key : key.substring(0, colon);
            switch (type) {
                case "int": b.putInt(key, Integer.parseInt(value)); break;
                case "long": b.putLong(key, Long.parseLong(value)); break;
                case "boolean": b.putBoolean(key, Boolean.parseBoolean(value)); break;
                case "double": b.putDouble(key, Double.parseDouble(value)); break;
                default: b.putString(key, value);
            }
        }
        return b;
    }
}
