/*
 * Resolves a demo audio clip for a preset and hands it to a callback, either as a local file or as
 * an offset and length inside the app package. When the preset has no demo URL, getDemoFile uses
 * the bundled clip directly. Otherwise a background thread checks a per-preset cache file,
 * downloads into it if absent, and falls back to the bundled clip when the download fails. Results
 * from the background thread are posted to the main looper, so those callbacks run on the main
 * thread.
 */
package com.raldara.tonebridgekit.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.raldara.tonebridgekit.R;
import com.raldara.tonebridgekit.api.entities.Preset;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class PresetFileHelper {

    /**
     * Only one of the two constructors sets these fields: the file form leaves fromAssets false,
     * and the byte-range form sets it true. The fields the chosen constructor does not set keep
     * their defaults.
     */
    public static class PresetDemoFile {

        public File file;
        public int fileOffset;
        public int fileLength;
        public boolean fromAssets;

        PresetDemoFile(File file) {
            fromAssets = false;
            this.file = file;
        }

        PresetDemoFile(int fileOffset, int fileLength) {
            fromAssets = true;
            this.fileLength = fileLength;
            this.fileOffset = fileOffset;
        }

    }

    public interface GetFileCallback {
        void onFileReceived(PresetDemoFile file);
    }

    /**
     * When preset.demo is empty, the callback runs synchronously on the calling thread; otherwise
     * it runs later on the main thread. The cache path is keyed by preset.id, so id 7 maps to
     * preset_demo_7.wav. A file already there is reused without checking its contents.
     */
    public static void getDemoFile(Context context, Preset preset, GetFileCallback callback) {
        if (TextUtils.isEmpty(preset.demo)) {
            callback.onFileReceived(getFileFromAssets(context, preset));
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());

            new Thread(() -> {
                String filePath = context.getDir("filesdir", Context.MODE_PRIVATE) + "/preset_demo_" + preset.id + ".wav";
                File file = new File(filePath);

                if (file.exists()) {
                    handler.post(() -> callback.onFileReceived(new PresetDemoFile(file)));
                } else {
                    File downloadedFile = downloadFile(preset.demo, filePath);

                    if (downloadedFile == null) {
                        handler.post(() -> callback.onFileReceived(getFileFromAssets(context, preset)));
                    } else {
                        handler.post(() -> callback.onFileReceived(new PresetDemoFile(downloadedFile)));
                    }

                }
            }).start();
        }
    }

    /**
     * Picks the electric clip unless the type is BASS or ACOUSTIC. It reads the clip's start
     * offset and length within the package file, narrows both from long to int, and closes the
     * descriptor so only the numbers outlive this call.
     */
    private static PresetDemoFile getFileFromAssets(Context context, Preset preset) {
        int res = R.raw.demo_electric;

        Preset.PresetType presetType = preset.getType();
        if (presetType == Preset.PresetType.BASS) {
            res = R.raw.demo_bass;
        } else if (presetType == Preset.PresetType.ACOUSTIC) {
            res = R.raw.demo_acoustic;
        }

        AssetFileDescriptor afdDescripotr = context.getResources().openRawResourceFd(res);
        int fileOffset = (int) afdDescripotr.getStartOffset();
        int fileLength = (int) afdDescripotr.getLength();
        try {
            afdDescripotr.getParcelFileDescriptor().close();
        } catch (IOException e) {
            Log.d("", "Close error.");
        }

        return new PresetDemoFile(fileOffset, fileLength);
    }

    /**
     * Uses a 10-second connect timeout and a 5-second read timeout, then copies the stream in 5 KB
     * chunks. Any exception, including a timeout, returns null after deleting whatever sits at
     * fileName.
     */
    private static File downloadFile(String path, String fileName) {
        try {
            URL url = new URL(path);
            URLConnection conection = url.openConnection();
            conection.setReadTimeout(5000);
            conection.setConnectTimeout(10000);
            InputStream input = conection.getInputStream();

            BufferedInputStream bufferedInput = new BufferedInputStream(input, 1024 * 5);
            File file = new File(fileName);
            // The stream is already open at this point, so an existing file is returned without
            // reading it, and the stream is closed.
            if (file.exists()) {
                bufferedInput.close();
                return file;
            } else {
                file.createNewFile();
            }
            FileOutputStream outputFileStream = new FileOutputStream(file);

            byte dataBuffer[] = new byte[5 * 1024];
            int bytesRead;
            // read returns -1 at end of stream, and each chunk writes only bytesRead bytes, so a
            // short final read adds no padding.
            while ((bytesRead = bufferedInput.read(dataBuffer)) != -1) {
                outputFileStream.write(dataBuffer, 0, bytesRead);
            }
            outputFileStream.flush();
            outputFileStream.close();

            bufferedInput.close();

            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is deleted, so a later call does not take it as cached.
            new File(fileName).delete();
            return null;
        }
    }
}
