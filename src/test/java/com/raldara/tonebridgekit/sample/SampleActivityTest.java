/*
 * Robolectric tests of the sample screen that check what it passes to the tone engine while the
 * engine's native calls are replaced. The NativeRecorder shadow keeps the last value given to each
 * engine setter in `last` and each added component in `chain`. Both are static, so setUp clears
 * them before the activity is built. setUp also grants microphone permission and installs a
 * Picasso singleton whose downloader records each requested URI and returns a solid orange bitmap.
 * waitFor lets work on background threads finish by polling a condition while it advances the main
 * looper.
 */
package com.raldara.tonebridgekit.sample;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.raldara.tonebridgekit.R;
import com.raldara.tonebridgekit.engine.TonebridgeEngine;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The sample screen over the engine; a shadow records what the engine hands to its native library. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SampleActivityTest.NativeRecorder.class)
public class SampleActivityTest {

    /**
     * Stands in for the engine's native-facing methods, so no native library is loaded and each
     * call leaves a record the tests can read.
     */
    @Implements(TonebridgeEngine.class)
    public static class NativeRecorder {
        /**
         * Keyed by setter ("inputGain", "outputGain", "filterDepth", "processing", "playing",
         * "demoAssets"). A later call to the same setter replaces the earlier value.
         */
        static final Map<String, Object> last = new HashMap<>();
        /**
         * One entry per addComponent call, in call order, formatted as "position:layer/model".
         */
        static final List<String> chain = new ArrayList<>();

        @Implementation
        protected void addComponent(int layer, int model, int mode, int[] ids, float[] values, int count, int position) {
            // Only position, layer and model are kept. Mode, ids, values and count are not
            // recorded.
            chain.add(position + ":" + layer + "/" + model);
        }

        @Implementation
        protected void setInputGain(float gain) { last.put("inputGain", gain); }

        @Implementation
        protected void setOutputGain(float gain) { last.put("outputGain", gain); }

        @Implementation
        protected void setFilterDepth(float depth) { last.put("filterDepth", depth); }

        @Implementation
        protected void setProcessingState(boolean processing) { last.put("processing", processing); }

        /**
         * Stored as a two-element array with the track flag first and the guitar flag second.
         */
        @Implementation
        protected void setPlayingState(boolean track, boolean guitar) { last.put("playing", new boolean[]{track, guitar}); }

        /**
         * The path is dropped. Only offset and length are kept, so they can be compared with the
         * raw resource's file descriptor.
         */
        @Implementation
        protected void setDemoFileAssets(String path, int offset, int length) { last.put("demoAssets", new int[]{offset, length}); }
    }

    private final List<Uri> artworkRequests = new ArrayList<>();
    private SampleActivity activity;

    @Before
    public void setUp() throws Exception {
        // The recorder's maps are static and shared by every test, so they are emptied before the
        // activity can call the engine again.
        NativeRecorder.last.clear();
        NativeRecorder.chain.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is created, so its start does not meet a denied
        // audio-recording permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The artwork comes from this downloader instead of the network: a plain orange square.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        // Picasso refuses to set a singleton once one exists, so the static field is reset above
        // before each test installs its own.
        Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) {
                // Each requested URI is recorded so a test can check which artwork URL the screen
                // asked for.
                artworkRequests.add(uri);
                Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.rgb(255, 128, 0));
                // Reported as not loaded from cache.
                return new Response(bitmap, false);
            }

            @Override
            public void shutdown() {
            }
        }).build());
        // setupActivity takes the activity through create, start and resume, so the engine calls
        // made on start-up are already recorded.
        activity = Robolectric.setupActivity(SampleActivity.class);
    }

    /**
     * Runs up to 200 rounds. Each round sleeps 20 ms of real time for background threads, then
     * advances the main looper by 50 ms to run posted work. The loop stops early once the
     * condition holds, and the final assert fails the test if it never does.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pedalShowsFirstPresetsMaskedArtworkAndEngineBuildsItsChain() throws Exception {
        ImageView cover = activity.findViewById(R.id.cover_image_iv);
        // Waits until the downloaded image has reached the view: the drawable is a bitmap and its
        // centre pixel is the downloader's orange.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(32, 32) == Color.rgb(255, 128, 0));
        // The first request made is the preset's artwork URL.
        assertEquals("https://cdn.presets.example/storage/preset/image/7/377198e276bef641916a4c1ddb7b42ff.png",
                artworkRequests.get(0).toString());
        Bitmap shown = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        // The downloaded square is opaque in every pixel, so a transparent corner shows that the
        // activity masked the image before showing it.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        // Components in index order, with entity Pedal 0 / Amplifier 1 / Cabinet 2.
        assertEquals(List.of("0:0/1", "1:0/4", "2:1/10", "3:2/12", "4:0/13", "5:0/14"), NativeRecorder.chain);
    }

    @Test
    public void effectVolumeAndNoiseGateControlsSetTheEngine() {
        ((SeekBar) activity.findViewById(R.id.effect_seekbar)).setProgress(22250);
        ((SeekBar) activity.findViewById(R.id.volume_seekbar)).setProgress(26000);
        ((SeekBar) activity.findViewById(R.id.noise_gate_seekbar)).setProgress(250);

        // Effect: +6.25 steps times the preset's input gain factor 3.2 = +20 dB; volume: +10 dB.
        assertEquals(10f, (Float) NativeRecorder.last.get("inputGain"), 1e-3f);
        // Both gains reach the engine as linear factors. +20 dB gives 10^(20/20) = 10, as asserted
        // above, and +10 dB gives 10^(10/20) ≈ 3.1623.
        assertEquals(3.1623f, (Float) NativeRecorder.last.get("outputGain"), 1e-3f);
        // Noise-gate progress 250 reaches the engine as a filter depth of 0.2.
        assertEquals(0.2f, (Float) NativeRecorder.last.get("filterDepth"), 1e-6f);
    }

    @Test
    public void processButtonTogglesProcessingAndRedLight() {
        View processButton = activity.findViewById(R.id.process_btn_iv);
        View redLight = activity.findViewById(R.id.red_light_iv);

        // The first click turns processing on and shows the red light.
        processButton.performClick();
        assertEquals(true, NativeRecorder.last.get("processing"));
        assertEquals(View.VISIBLE, redLight.getVisibility());

        // The second click turns processing off and hides the light as GONE, not INVISIBLE.
        processButton.performClick();
        assertEquals(false, NativeRecorder.last.get("processing"));
        assertEquals(View.GONE, redLight.getVisibility());
    }

    @Test
    public void demoSwitchLoadsPackagedElectricDemoAndPlaysIt() throws Exception {
        Switch demoSwitch = activity.findViewById(R.id.play_demo_switch);
        // The preset's demo URL cannot be fetched here, so the packaged demo for its type is used.
        waitFor(() -> demoSwitch.getVisibility() == View.VISIBLE);
        // Once the switch is shown, the loader is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.demo_loader).getVisibility());
        // A toast says that the default demo was chosen.
        assertEquals("Default demo", ShadowToast.getTextOfLatestToast());
        // Opens the packaged electric demo so its start offset and length in the package can be
        // compared with what the engine received.
        AssetFileDescriptor electric = activity.getResources().openRawResourceFd(R.raw.demo_electric);
        assertArrayEquals(new int[]{(int) electric.getStartOffset(), (int) electric.getLength()},
                (int[]) NativeRecorder.last.get("demoAssets"));

        demoSwitch.performClick();
        // The switch starts playback of the demo track only; the guitar flag stays false.
        assertArrayEquals(new boolean[]{true, false}, (boolean[]) NativeRecorder.last.get("playing"));
    }

    @Test
    public void headsetWithMicrophoneShowsGuitarConnected() {
        View indicator = activity.findViewById(R.id.guitar_indicator_view);

        // A headset plug broadcast with state 1 and microphone 1 is a plugged-in headset that has
        // a microphone.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG)
                .putExtra("state", 1).putExtra("microphone", 1).putExtra("name", "Headset"));
        // Idling the main looper delivers the broadcast to the activity's receiver.
        shadowOf(Looper.getMainLooper()).idle();

        // The guitar indicator's background turns green.
        assertEquals(Color.GREEN, ((ColorDrawable) indicator.getBackground()).getColor());
        // Guitar playing is now on and the track is off.
        assertArrayEquals(new boolean[]{false, true}, (boolean[]) NativeRecorder.last.get("playing"));
    }
}
