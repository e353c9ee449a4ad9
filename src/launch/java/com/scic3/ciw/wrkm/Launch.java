/*
 * Runs one app screen under Robolectric and turns it into a picture and a text listing. start()
 * builds an Intent from system properties and calls open(), which launches the activity and then
 * settle(). settle() polls the main looper until ApiClient reports no request under way. start()
 * then measures, lays out and draws the window's decor view into a 480x800 bitmap and saves it as
 * a PNG. Last, texts() walks the same view tree, then the latest dialog and toast, and prints what
 * they show.
 */
package com.scic3.ciw.wrkm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.garvotro.libedutto.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * Runs one screen on its own. It starts the backend stand-in, starts the activity named by
 * -Dscreen with the extras of -Dextras (key=value,...; whole numbers as ints) on a 480x800 screen, so that it is laid
 * out at that size from the first, lets its requests finish, prints the texts that show and writes
 * target/screens/&lt;screen&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        Backend.start();
        String screen = System.getProperty("screen", "MyBoardPointGuideActivity");
        Intent intent = new Intent();
        String extras = System.getProperty("extras", "");
        // Empty extras give no pairs. Splitting "" would yield one empty pair whose keyValue[1]
        // does not exist.
        for (String pair : extras.isEmpty() ? new String[0] : extras.split(",")) {
            // Limit 2 keeps any later '=' in the value: "a=b=c" gives key a and value "b=c". Each
            // pair needs an '='; without one the array has a single element and keyValue[1]
            // throws.
            String[] keyValue = pair.split("=", 2);
            // At most nine digits always fit in an int, so parseInt cannot overflow. "id=42" and
            // "id=-7" go in as ints, while "id=1234567890" stays a String.
            if (keyValue[1].matches("-?\\d{1,9}")) {
                intent.putExtra(keyValue[0], Integer.parseInt(keyValue[1]));
            } else {
                intent.putExtra(keyValue[0], keyValue[1]);
            }
        }
        // open() settles before returning, so the picture shows the screen after its responses
        // have arrived.
        Activity activity = open(activityClass(screen), intent);
        File png = new File("target/screens/" + screen + ".png");
        // Creates target/screens when it is missing. Otherwise FileOutputStream would fail on the
        // absent directory.
        png.getParentFile().mkdirs();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Under the mdpi qualifier 1dp is 1px, so these exact 480x800 pixel specs match the
        // configured w480dp-h800dp screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Draws only after measure and layout, so every view has its final size and position in
        // the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen + " shows:\n" + texts(activity) + "== picture: " + png.getPath());
    }

    /** Starts the activity with that intent and lets its requests finish. */
    public static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        // Fills in the component, so the intent names the class built on the next line; extras
        // already put in the intent are kept.
        intent.setClass(RuntimeEnvironment.getApplication(), activityClass);
        // setup() runs the activity through create, start, resume and becoming visible before
        // get() returns it.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main thread until no request is under way and nothing is left to run. */
    public static void settle() {
        // Fifteen-second deadline, measured in wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        do {
            // Runs every main-looper task that is due now, including callbacks that finished
            // requests have posted.
            shadowOf(Looper.getMainLooper()).idle();
            // Both checks are needed. A finished request can post more main-thread work, and that
            // work can start new requests.
            if (ApiClient.isIdle() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                // The short sleep lets request threads progress between polls instead of spinning.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new IllegalStateException("requests still under way");
    }

    /** The texts that show: the screen's, then a showing dialog's, then the last toast's. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        // Lays out again because texts() is public and may be called without start()'s own layout
        // having run.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        collect(root, out);
        // Only the most recent dialog is checked, and only while it still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.append("[dialog]\n");
            collect(dialog.getWindow().getDecorView(), out);
        }
        // Reports the latest toast's text whether or not that toast is still on screen.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    /**
     * Depth-first and in child order, so texts come out top-to-bottom as the tree nests them. An
     * invisible or gone view hides its whole subtree.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String screen) throws Exception {
        // Searches the app's manifest activities in order; the first name that matches wins.
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // The leading dot makes the match a whole simple name: "BoardActivity" matches
            // "a.b.BoardActivity" but not "a.b.MyBoardActivity".
            if (info.name.endsWith("." + screen)) {
                return (Class<? extends Activity>) Class.forName(info.name);
            }
        }
        throw new IllegalArgumentException("no activity named " + screen + " in the manifest");
    }
}
