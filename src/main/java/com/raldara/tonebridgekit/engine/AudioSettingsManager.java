/*
 * Reads the device's native output sample rate and buffer size once, in the constructor, and
 * serves them to the audio setup. Static methods check for the pro audio and low latency system
 * features.
 */
package com.raldara.tonebridgekit.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

public class AudioSettingsManager {
    private int samplerate;
    private int buffersize;
    private Context context;

    public AudioSettingsManager(Context context) {
        this.context = context;

        String sampleRateString = null;
        String bufferSizeString = null;
        // The AudioManager output properties exist only from API 17; on older releases, or when a
        // property is not reported, the defaults below are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            sampleRateString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            bufferSizeString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        }
        if (sampleRateString == null) sampleRateString = "44100";
        if (bufferSizeString == null) bufferSizeString = "512";

        samplerate = Integer.parseInt(sampleRateString);
        buffersize = Integer.parseInt(bufferSizeString);
    }

    public static boolean hasProAudio(Context context) {
        // The pro audio feature constant exists from API 23, so older releases report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
        }
        return false;
    }

    public static boolean hasLowLatency(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
    }

    public int getSamplerate() {
        return samplerate;
    }

    public void setSamplerate(int samplerate) {
        this.samplerate = samplerate;
    }

    /**
     * Capped at 256 frames: a reported 480, or the 512 default, gives 256, while 192 stays 192.
     * getOriginalBuffersize returns the uncapped value.
     */
    public int getBuffersize() {
        return Math.min(buffersize, 256);
    }

    public int getOriginalBuffersize() {
        return buffersize;
    }

    public void setBuffersize(int buffersize) {
        this.buffersize = buffersize;
    }
}
