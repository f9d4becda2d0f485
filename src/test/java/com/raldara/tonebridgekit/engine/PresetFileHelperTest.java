/*
 * Tests how PresetFileHelper.getDemoFile picks a preset's demo. Without a URL it uses the packaged
 * raw demo for the preset type, an existing cached file wins over a download, and a cut-off
 * download falls back to the packaged demo. The result arrives through a callback that sets
 * received; the tests that may download poll for it while idling the main looper.
 */
package com.raldara.tonebridgekit.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.raldara.tonebridgekit.R;
import com.raldara.tonebridgekit.api.entities.Preset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PresetFileHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by the callback; the polling loops wait until it is non-null.
     */
    private PresetFileHelper.PresetDemoFile received;

    private static Preset preset(int id, String specialization, String demo) {
        Preset preset = new Preset();
        preset.id = id;
        preset.specialization = specialization;
        preset.demo = demo;
        return preset;
    }

    /**
     * Raw resources share one packaged file, so the start offset tells which raw demo was picked.
     */
    private long offsetOf(int rawId) {
        return context.getResources().openRawResourceFd(rawId).getStartOffset();
    }

    @Test
    public void withoutDemoUrlThePackagedDemoOfThePresetTypeIsUsed() {
        // Asserted right away without idling, so this case is expected to call back synchronously;
        // "Acoustic Bass" maps to demo_bass and "Acoustic" to demo_acoustic.
        PresetFileHelper.getDemoFile(context, preset(1, "Acoustic Bass", null), file -> received = file);
        assertTrue(received.fromAssets);
        assertEquals(offsetOf(R.raw.demo_bass), received.fileOffset);

        PresetFileHelper.getDemoFile(context, preset(2, "Acoustic", null), file -> received = file);
        assertEquals(offsetOf(R.raw.demo_acoustic), received.fileOffset);
    }

    @Test
    public void aCachedDemoIsUsedInsteadOfTheDownload() throws Exception {
        // The cache name follows preset_demo_<id>.wav in the private "filesdir" directory; even an
        // empty file counts.
        File cached = new File(context.getDir("filesdir", Context.MODE_PRIVATE), "preset_demo_5.wav");
        assertTrue(cached.createNewFile());

        PresetFileHelper.getDemoFile(context, preset(5, "Electric", "https://cdn.presets.example/demo/5"), file -> received = file);
        // Polls up to 100 × 20 ms = 2 s, idling the main looper so a callback posted from another
        // thread is delivered.
        for (int i = 0; i < 100 && received == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(received.fromAssets);
        assertEquals(cached, received.file);
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoCachedDemo() throws Exception {
        // Port 0 lets the system pick a free local port.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                // A chunked answer that ends after 100 of its 1024 announced bytes.
                try (Socket socket = server.accept()) {
                    OutputStream out = socket.getOutputStream();
                    // The chunk size 400 is hex for 1024 bytes; only 100 follow before the socket
                    // closes.
                    out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.write(new byte[100]);
                    out.flush();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).start();

            PresetFileHelper.getDemoFile(context, preset(6, "Electric", "http://127.0.0.1:" + server.getLocalPort() + "/6"), file -> received = file);
            // Waits up to 250 × 20 ms = 5 s, longer than the cache case, because this one goes
            // through the network.
            for (int i = 0; i < 250 && received == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        // The failed download falls back to the packaged demo and leaves no partial cache file
        // behind.
        assertTrue(received.fromAssets);
        assertFalse(new File(context.getDir("filesdir", Context.MODE_PRIVATE), "preset_demo_6.wav").exists());
    }
}
