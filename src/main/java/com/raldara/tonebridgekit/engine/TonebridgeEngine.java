/*
 * Keeps preset, gains, demo clip and playback flags in Java fields and pushes them into a native
 * audio library once it is initialized. Setters always store their value but forward it only when
 * isInitialized is true; initEngine then replays the stored state, so callers may set things
 * before or after initialization. A ConnectManager reports device events: a non-USB device with a
 * microphone marks the guitar as connected, requests the record permission through the set
 * activity, and then starts the engine. The notification is shown only while a guitar is connected
 * and processing is on.
 */
package com.raldara.tonebridgekit.engine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.raldara.tonebridgekit.R;
import com.raldara.tonebridgekit.api.entities.Component;
import com.raldara.tonebridgekit.api.entities.Parameter;
import com.raldara.tonebridgekit.api.entities.Preset;

import java.util.Collections;

public class TonebridgeEngine {

    public static final String REQUIRED_PERMISSIONS[] = new String[]{Manifest.permission.RECORD_AUDIO};

    public static final int REQUEST_CODE_AUDIO_PERMISSION = 999;

    public interface IGuitarConnectListener {
        void onGuitarConnected();

        void onGuitarDisconnected();
    }

    public interface INotificationStateListener {
        void showNotification();

        void hideNotification();
    }

    public interface IDemoLoadCallback {
        void onDemoLoaded(PresetFileHelper.PresetDemoFile demoFile);
    }

    /**
     * Set once when the class loads. If the library fails to load, initEngine returns early,
     * isInitialized never becomes true, and so no native method is reached.
     */
    private static boolean isAvailable = false;

    static {
        try {
            System.loadLibrary("TonebridgeLibrary");
            isAvailable = true;
        } catch (Throwable e) {
            e.printStackTrace();
            isAvailable = false;
        }
    }

    /**
     * Java-side copies of the gains and filter depth, defaulting to unity gain and zero depth;
     * generateNativeChain re-sends them after each chain rebuild.
     */
    private float outputGain = 1.0f;
    private float inputGain = 1.0f;
    private float filterDepth = 0.0f;

    private Context context;
    private AudioSettingsManager audioSettingsManager;
    private Activity activity;
    /**
     * Becomes true at most once, in initEngine, and is never reset; it gates the native calls made
     * from the setters and lifecycle methods.
     */
    private boolean isInitialized;

    private PresetFileHelper.PresetDemoFile demoFile;
    private Preset preset;

    private ConnectManager connectManager;
    private boolean isGuitarConnected;
    private boolean isDemoPlaying;
    private IGuitarConnectListener guitarConnectListener;
    private INotificationStateListener notificationStateListener;

    private boolean isProcessing;

    /**
     * Construction already calls connectManager.onResume, so device callbacks may arrive before
     * setActivity or initEngine have been called.
     */
    public TonebridgeEngine(Context context) {
        this.context = context;
        audioSettingsManager = new AudioSettingsManager(context);

        initConnectManager(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A preset with the same id as the current one returns early, so edits to it are not rebuilt
     * into the native chain.
     */
    public void setPreset(Preset preset) {
        if (this.preset != null && preset.id.equals(this.preset.id))
            return;

        this.preset = preset;

        if (isInitialized) {
            generateNativeChain(preset);
        }
    }

    public boolean isGuitarConnected() {
        return isGuitarConnected;
    }

    public boolean isDemoPlaying() {
        return isDemoPlaying;
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    /**
     * Stores the flag even before initialization. Once initialized, it forwards the flag natively
     * and shows the notification only if a guitar is also connected, hiding it otherwise.
     */
    public void setProcessing(boolean processing){
        this.isProcessing = processing;
        if (isInitialized) {
            setProcessingState(processing);
            if (notificationStateListener != null) {
                if (isProcessing && isGuitarConnected) {
                    notificationStateListener.showNotification();
                } else {
                    notificationStateListener.hideNotification();
                }
            }
        }
    }

    public void setIsDemoPlaying(boolean demoPlaying) {
        this.isDemoPlaying = demoPlaying;
    }

    public void setVolume(float volume) {
        this.outputGain = volume;

        if (isInitialized) {
            setOutputGain(volume);
        }
    }

    public void setGuitarConnectListener(IGuitarConnectListener listener) {
        this.guitarConnectListener = listener;
    }

    public void setNotificationStateListener(INotificationStateListener listener) {
        this.notificationStateListener = listener;
    }

    public void setEffect(float gain) {
        this.inputGain = gain;

        if (isInitialized) {
            setInputGain(gain);
        }
    }

    public void setNoiseGate(float depth) {
        this.filterDepth = depth;

        if (isInitialized) {
            setFilterDepth(depth);
        }
    }

    /**
     * The callback stores the clip, reports it, and then loads it natively if the engine is ready.
     * If the engine is not ready, initEngine loads it later, but only when a preset has been set.
     */
    public void downloadDemo(Preset preset, IDemoLoadCallback callback) {

        PresetFileHelper.getDemoFile(context, preset, demoFile -> {
            this.demoFile = demoFile;
            callback.onDemoLoaded(demoFile);

            loadDemoIntoEngine();
        });
    }

    /**
     * A bundled clip is passed as the package path plus its byte range, because raw resources live
     * inside the package file rather than as separate files.
     */
    private void loadDemoIntoEngine() {
        if (isInitialized && demoFile != null) {
            if (!demoFile.fromAssets) {
                setDemoFile(demoFile.file.getAbsolutePath());
            } else {
                setDemoFileAssets(context.getPackageResourcePath(), demoFile.fileOffset, demoFile.fileLength);
            }
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * On a repeated call, native setup and chain building are skipped, but the notification and
     * playing state are still re-applied.
     */
    public void initEngine() {
        if (!isAvailable) {
            return;
        }

        if (!isInitialized) {
            isInitialized = true;

            // The processing state is pushed right after setup so that it reflects any
            // setProcessing call made before initialization.
            initAudioEngine(audioSettingsManager.getSamplerate(), audioSettingsManager.getBuffersize());
            setProcessingState(isProcessing);

            if (preset != null) {
                generateNativeChain(preset);
                loadDemoIntoEngine();
            }
        }

        if (isGuitarConnected && isProcessing) {
            if (notificationStateListener != null) {
                notificationStateListener.showNotification();
            }
        }
        setPlayingState(isDemoPlaying, isGuitarConnected);
    }

    /**
     * Only connect and disconnect events are acted on; plug-in and plug-out events are ignored,
     * and the disconnect device id is discarded.
     */
    private void initConnectManager(Context context) {
        connectManager = new ConnectManager(context, new ConnectManager.ConnectionCallback() {
            @Override
            public void onDeviceConnected(AudioDevice audioDevice) {
                TonebridgeEngine.this.onDeviceConnected(audioDevice);
            }

            @Override
            public void onDeviceDisconnected(int deviceId) {
                TonebridgeEngine.this.onDeviceDisconnected();
            }

            @Override
            public void onDevicePlugIn(AudioDevice device)
            {
                // empty
            }

            @Override
            public void onDevicePlugOut(int id)
            {
                // empty
            }
        });
        connectManager.onResume();
    }

    /**
     * The flag is cleared first, so a USB device or one without a microphone leaves the guitar
     * marked as not connected. With no activity set, the flag stays true but no permission
     * request, listener call or engine start happens.
     */
    private void onDeviceConnected(AudioDevice audioDevice) {
        isGuitarConnected = false;
        audioDevice.setActive(true);
        if (audioDevice.isUSB()) {
            Toast.makeText(context, "USB will be supported in future updates \uD83D\uDE09", Toast.LENGTH_LONG).show();
        } else {
            if (audioDevice.isHasMic()) {
                isGuitarConnected = true;
                if (activity == null) {
                    return;
                }
                requestPermissions(activity, () -> {
                    if (guitarConnectListener != null) {
                        guitarConnectListener.onGuitarConnected();
                    }

                    initEngine();
                }, null);
            }
        }
    }

    /**
     * Returns early if no guitar was marked connected, so events for USB or microphone-less
     * devices leave the listeners untouched. Otherwise only guitar playback is turned off, and the
     * demo state is kept.
     */
    private void onDeviceDisconnected() {
        if (!isGuitarConnected)
            return;

        isGuitarConnected = false;
        if (isInitialized) {
            setPlayingState(isDemoPlaying, false);
        }

        if (guitarConnectListener != null) {
            guitarConnectListener.onGuitarDisconnected();
        }

        if (notificationStateListener != null) {
            notificationStateListener.hideNotification();
        }
    }

    /**
     * This mutates the preset: components are sorted in place by index, so the position argument i
     * follows index order. Each component with on == 1 also gets a parameter 0 with value 1
     * appended to its own list.
     */
    private void generateNativeChain(Preset preset) {
        if (preset.feedbackFilterEnabled == 1) {
            addFeedbackFilter(preset.feedbackFilterDepth);
        }

        Collections.sort(preset.components, (component, t1) -> component.index.compareTo(t1.index));

        for (int i = 0; i < preset.components.size(); i++) {
            Component component = preset.components.get(i);
            if (component.on == 1) {
                Parameter parameter = new Parameter();
                parameter.param = "0";
                parameter.value = "1";
                component.parameters.add(parameter);
            }
            int params_count = component.parameters.size();
            int[] params_ids = new int[params_count];
            float[] params_values = new float[params_count];

            for (int k = 0; k < params_count; k++) {
                // Parameter ids and values are stored as strings and parsed here; a non-numeric
                // entry throws NumberFormatException.
                params_ids[k] = Integer.parseInt(component.parameters.get(k).param);
                params_values[k] = Float.parseFloat(component.parameters.get(k).value);
            }


            // Maps entity names to layer codes: Pedal is 0, Amplifier is 1 and Cabinet is 2. Any
            // other name keeps the default 0, the same as Pedal.
            int entityType = 0;
            switch (component.entity) {
                case "Pedal": {
                    entityType = 0;
                    break;
                }
                case "Amplifier": {
                    entityType = 1;
                    break;
                }
                case "Cabinet": {
                    entityType = 2;
                    break;
                }
            }

            addComponent(entityType, component.model, component.channel, params_ids, params_values, params_count, i);
        }

        // The stored gains and depth are re-applied after the components are added, and
        // updateChain then commits the new chain.
        setInputGain(inputGain);
        setOutputGain(outputGain);
        setFilterDepth(filterDepth);

        updateChain();
    }

    /**
     * Delegates to PermissionsHelper with RECORD_AUDIO and request code 999; either runnable may
     * be null and is then skipped.
     */
    public void requestPermissions(Activity activity, Runnable onAlreadyHaveRunnable, Runnable onDismissRunnable) {
        PermissionsHelper.requestPermissions(REQUIRED_PERMISSIONS, activity,
                R.string.record_permission_1, R.string.record_permission_2,
                REQUEST_CODE_AUDIO_PERMISSION, new PermissionsHelper.RequestPermissionsCallback() {
                    @Override
                    public void onSuccess() {
                        if (onAlreadyHaveRunnable != null) {
                            onAlreadyHaveRunnable.run();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (onDismissRunnable != null) {
                            onDismissRunnable.run();
                        }
                    }
                });
    }

    /**
     * Stops both demo and guitar playback natively but leaves isDemoPlaying and isGuitarConnected
     * unchanged, so a later onResume or initEngine restores them.
     */
    public void stop() {
        if (isInitialized) {
            setPlayingState(false, false);

            if (notificationStateListener != null) {
                notificationStateListener.hideNotification();
            }
        }
    }

    /**
     * The demo stops, while guitar playback continues only if a guitar is connected and processing
     * is on. onResume restores the stored demo flag and the plain connection state.
     */
    public void onPause() {
        if (isInitialized) {
            setPlayingState(false, isGuitarConnected && isProcessing);
        }

        connectManager.onPause();
    }

    public void onResume() {
        if (isInitialized) {
            setPlayingState(isDemoPlaying, isGuitarConnected);
        }

        connectManager.onResume();
    }

    /**
     * These methods are implemented in TonebridgeLibrary. None is reached unless the library
     * loaded and initEngine has run.
     */
    private native void addComponent(int layer, int modelIndex, int mode, int[] param_ids, float[] param_values, int param_count, int position);

    private native void addFeedbackFilter(float depth);

    private native void initAudioEngine(int samplerate, int buffersize);

    private native void updateChain();

    private native void setPlayingState(boolean isPlayingTrack, boolean isGuitarPlaying);

    private native void setProcessingState(boolean isProcessing);

    private native void setDemoFile(String path);

    private native void setDemoFileAssets(String path, int offset, int length);

    private native void setOutputGain(float gain);

    private native void setInputGain(float gain);

    private native void setFilterDepth(float depth);
}
