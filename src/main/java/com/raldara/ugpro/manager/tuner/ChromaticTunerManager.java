/*
 * One capture thread serves all listeners: the first connect starts it, and the last disconnect
 * clears its reference and waits for it to end. The thread fills 2048-sample frames at 44100 Hz,
 * turns each into a 0..100 level and, at or above the threshold, into a pitch, and posts one
 * result per frame to the main looper. Any runtime failure ends capture and posts a single
 * microphone error; the recorder is released in every case.
 */
package com.raldara.ugpro.manager.tuner;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.raldara.UGBaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the microphone while at least one listener is connected and reports the detected
 * pitch (YIN on 16-bit PCM) and the input level on the main thread. Below the threshold only the
 * level is reported, with frequency 0.
 */
public class ChromaticTunerManager {

    public interface IChromaticTunerManagerListener {
        void onReceiveFrequency(float frequency, int normVolume);

        void onMicrophoneError();
    }

    private static final int SAMPLE_RATE = 44100;
    /**
     * About 46 ms of audio at 44100 Hz, and one reported result per frame.
     */
    private static final int FRAME_SIZE = 2048;
    /**
     * Half a frame: the longest period searched, so the lowest pitch is about 43 Hz.
     */
    private static final int WINDOW_SIZE = FRAME_SIZE / 2;
    /**
     * 44100 / 2000 = 22 samples in integer division, so the highest pitch found is about 2005 Hz.
     */
    private static final int MIN_PERIOD = SAMPLE_RATE / 2000;
    /**
     * Lower values demand a clearer period before a pitch is accepted.
     */
    private static final float YIN_THRESHOLD = 0.15f;
    /**
     * Levels from -60 dBFS (0 percent) to 0 dBFS (100 percent).
     */
    private static final float VOLUME_RANGE_DB = 60f;

    private final List<IChromaticTunerManagerListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Percent on the level scale; overwritten from preferences whenever capture starts.
     */
    private volatile int mThreshold = 50;
    /**
     * The capture loop runs only while this still refers to that same thread.
     */
    private volatile Thread mCaptureThread;

    public void connectListener(IChromaticTunerManagerListener listener) {
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        // Only the first listener starts capture; later ones receive results from the thread
        // already running.
        if (mListeners.size() == 1) {
            startCapture();
        }
    }

    public void disconnectListener(IChromaticTunerManagerListener listener) {
        // remove returns false for a listener that was never connected, so only a real removal
        // that empties the list stops capture.
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            stopCapture();
        }
    }

    public void setThreshold(int percent) {
        mThreshold = percent;
    }

    private void startCapture() {
        // The saved threshold replaces any value from setThreshold each time capture starts.
        mThreshold = UGBaseApplication.getInstance().preferences.getInt("chtTresholdPercent", 50);
        Thread thread = new Thread(this::capture, "ChromaticTuner");
        mCaptureThread = thread;
        thread.start();
    }

    private void stopCapture() {
        Thread thread = mCaptureThread;
        mCaptureThread = null;
        try {
            // waits for the microphone to be released, at most one frame
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the capture thread may then run until its next loop
            // check.
            Thread.currentThread().interrupt();
        }
    }

    private void capture() {
        AudioRecord record = null;
        try {
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer holds at least one frame: 2048 samples at 2 bytes each is 4096 bytes.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, FRAME_SIZE * 2));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                // Both checks throw into the catch below, so a recorder that cannot start becomes
                // one onMicrophoneError.
                throw new IllegalStateException("AudioRecord not initialized");
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IllegalStateException("AudioRecord not recording");
            }
            short[] frame = new short[FRAME_SIZE];
            float[] difference = new float[WINDOW_SIZE];
            while (mCaptureThread == Thread.currentThread()) {
                int read = 0;
                // read may return fewer samples than asked, so this keeps reading until the frame
                // is full.
                while (read < FRAME_SIZE) {
                    int count = record.read(frame, read, FRAME_SIZE - read);
                    // A negative count is an AudioRecord error code.
                    if (count < 0) {
                        throw new IllegalStateException("AudioRecord read error " + count);
                    }
                    read += count;
                }
                int volume = getVolumePercent(frame);
                float frequency = volume >= mThreshold ? detectFrequency(frame, difference) : 0;
                // frequency and volume are fresh locals each frame, so each posted lambda keeps
                // its own values.
                mHandler.post(() -> dispatchFrequency(frequency, volume));
            }
        } catch (RuntimeException e) {
            mHandler.post(this::dispatchMicrophoneError);
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    private static int getVolumePercent(short[] frame) {
        double sum = 0;
        for (short sample : frame) {
            // sample * sample is an int of at most 32768² = 1,073,741,824, which fits before it is
            // added to the double.
            sum += sample * sample;
        }
        // RMS against full scale; e.g. a constant amplitude of 3277 gives about 0.1, which is -20
        // dB and level round(100 * 40 / 60) = 67.
        double rms = Math.sqrt(sum / frame.length) / Short.MAX_VALUE;
        // Silence would give log10(0) = -infinity, so it maps to 0 first.
        if (rms <= 0) {
            return 0;
        }
        double db = 20 * Math.log10(rms);
        // Anything below -60 dBFS clamps to 0, and anything above 0 dBFS to 100.
        return (int) Math.max(0, Math.min(100, Math.round(100 * (db + VOLUME_RANGE_DB) / VOLUME_RANGE_DB)));
    }

    /**
     * YIN: the first period whose cumulative mean normalized difference falls below the
     * threshold, refined by a parabola through its neighbours. Returns 0 when no period is found.
     */
    private static float detectFrequency(short[] frame, float[] difference) {
        // Lag 0 always has zero difference, so it is set to 1 and the search never picks it.
        difference[0] = 1;
        float runningSum = 0;
        for (int tau = 1; tau < WINDOW_SIZE; tau++) {
            float sum = 0;
            for (int i = 0; i < WINDOW_SIZE; i++) {
                // i + tau is at most 1023 + 1023 = 2046, which stays inside the 2048-sample frame.
                float delta = frame[i] - frame[i + tau];
                sum += delta * delta;
            }
            runningSum += sum;
            // Each lag's difference is divided by the mean of lags 1..tau; a zero running sum
            // (silence) gives 1 instead of a division by zero.
            difference[tau] = runningSum == 0 ? 1 : sum * tau / runningSum;
        }
        // Stops one lag early so tau + 1 exists for the parabola; tau starts at 22, so tau - 1
        // always exists.
        for (int tau = MIN_PERIOD; tau < WINDOW_SIZE - 1; tau++) {
            if (difference[tau] < YIN_THRESHOLD) {
                // Having crossed the threshold, moves on to the bottom of that dip.
                while (tau + 1 < WINDOW_SIZE - 1 && difference[tau + 1] < difference[tau]) {
                    tau++;
                }
                float previous = difference[tau - 1];
                float current = difference[tau];
                float next = difference[tau + 1];
                float denominator = previous - 2 * current + next;
                // Vertex of the parabola through the three points; e.g. 0.2, 0.1, 0.15 gives
                // denominator 0.15 and shift 0.05 / 0.3 ≈ 0.167, so tau 100 reports 44100 /
                // 100.167 ≈ 440.3 Hz.
                float shift = denominator == 0 ? 0 : (previous - next) / (2 * denominator);
                return SAMPLE_RATE / (tau + shift);
            }
        }
        // If no lag from 22 to 1022 falls below the threshold, the frame is reported with
        // frequency 0, like a quiet one.
        return 0;
    }

    private void dispatchFrequency(float frequency, int volume) {
        // A copy, because a listener may disconnect itself inside the callback.
        for (IChromaticTunerManagerListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveFrequency(frequency, volume);
        }
    }

    private void dispatchMicrophoneError() {
        for (IChromaticTunerManagerListener listener : new ArrayList<>(mListeners)) {
            listener.onMicrophoneError();
        }
    }
}
