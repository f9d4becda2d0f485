/*
 * Android helpers: reading a tablet flag from resources, finding the app's cache path, and copying
 * a bundled asset into the app's private files so it can be reached by path.
 */
package com.raldara.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppUtils {
    public static boolean isTablet(Context context) {
        // The value comes from whichever resource set the current device configuration selects.
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    public static String getPrivateDir(Context context) {
        // Returns the cache directory, not the files directory, so anything kept there may be
        // cleared by the system.
        return context.getApplicationContext().getCacheDir().getPath();
    }

    /**
     * Copies the asset to a private file with the same name and returns its absolute path, or null
     * on an IOException. The name must contain no path separator, because openFileOutput rejects
     * one with an unchecked exception. An existing file of that name is overwritten.
     */
    public static String copyFromAssetsToInternalMemory(Context context, String assetName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new BufferedInputStream(context.getAssets().open(assetName));
            outputStream = new BufferedOutputStream(context.openFileOutput(assetName, Context.MODE_PRIVATE));
            byte[] buff = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. With a 1024-byte buffer, a
            // 2500-byte asset is written in chunks of 1024, 1024 and 452.
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
        } catch (IOException e) {
            // A missing asset or a failed write gives no path.
            return null;
        } finally {
            // Close failures are swallowed, so the path is still returned after a successful copy.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // The path is built from the name alone; the method never checks that the file exists.
        return context.getFileStreamPath(assetName).toString();
    }
}
