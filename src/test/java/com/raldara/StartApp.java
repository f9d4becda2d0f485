/*
 * Starts the app in Robolectric from its launch intent, or from the manifest activity that
 * findActivity resolves from the -Dactivity name, and follows each activity the current one
 * starts. Before any activity is built, a synthetic sine source is installed for AudioRecord, so
 * recorders opened during setup already read it. The last activity's decor view is drawn into a
 * bitmap and saved as a PNG. printTexts then walks that view tree depth first and prints every
 * non-empty visible text.
 */
package com.raldara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not part of the test run): boots the app, starts the launcher or the activity
 * named by -Dactivity (full or simple class name) by intent, follows the activities it opens,
 * saves a screenshot to target/start-NAME.png and prints the texts on the screen. The microphone
 * (Robolectric's AudioRecord shadow) hears a tone of -Dtone Hz, or silence, in real time.
 * mvn -B test -Dtest=StartApp [-Dactivity=MetronomeActivity] [-Dtone=110]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An empty default keeps the launch intent from the package manager.
        String name = System.getProperty("activity", "");
        if (!name.isEmpty()) {
            // findActivity turns a simple name such as MetronomeActivity into the manifest's full
            // class name, or throws when nothing matches.
            intent = new Intent().setClassName(context, findActivity(context, name));
        }
        // With the default of 0 the phase never moves, so every sample is sin(0) = 0, which is
        // silence.
        double tone = Double.parseDouble(System.getProperty("tone", "0"));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private double mPhase;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    // The phase step per sample at 44100 Hz: a tone of 110 gives 2π·110/44100 ≈
                    // 0.0157 rad, so one cycle spans about 401 samples.
                    mPhase += 2 * Math.PI * tone / 44100;
                    // An amplitude of 8000 stays well inside the short range of ±32767, so the
                    // cast never wraps.
                    data[offset + i] = (short) (8000 * Math.sin(mPhase));
                }
                try {
                    // Sleeping for the duration of the samples makes reads keep real-time pace:
                    // 4410 samples take 100 ms. Integer division makes reads of under 45 samples
                    // sleep 0 ms.
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored instead of swallowed, and the filled samples
                    // are still returned.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        Activity activity = null;
        // Follows the activities each screen opens (the launcher opens the React host).
        for (int i = 0; intent != null && i < 5; i++) {
            System.out.println("start: " + intent.getComponent().getClassName());
            // setup() drives the activity through create, start, resume and becoming visible, so
            // its views are laid out before drawing.
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Runs the posted main-looper work, so activities started from posted tasks are
            // recorded too.
            ShadowLooper.idleMainLooper();
            // This returns null once nothing new was started, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        if (tone > 0) {
            // a second of readings, drawn before and after so that animations reach their end
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            root.draw(new Canvas(bitmap));
            // Advances the looper clock by a second, so time-based animations finish before the
            // final draw.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project root under mvn.
        File png = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("screenshot: " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Returns the first manifest activity whose name equals the given name or ends with a dot plus
     * it. "MetronomeActivity" matches "com.x.MetronomeActivity" but not
     * "com.x.SubMetronomeActivity", because of the dot.
     */
    private static String findActivity(Context context, String name) throws Exception {
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            if (info.name.equals(name) || info.name.endsWith("." + name)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("no activity " + name + " in the manifest");
    }

    /**
     * Pre-order walk: a view that is not VISIBLE is skipped together with its whole subtree, and
     * TextViews with empty text print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
