/*
 * Tracks USB devices and wired headsets in a map keyed by device id, and keeps at most one of them
 * as the connected device. Device changes arrive through usbReceiver, which the host registers
 * with onResume and unregisters with onPause, while updateConnections rebuilds the map from the
 * current system state. Both paths go through devicePlugged and deviceUnplugged, which update the
 * map, pick or drop the connected device and report each step to the ConnectionCallback. The
 * AudioSettingsManager created here supplies the output sample rate and buffer size.
 */
package com.raldara.tonebridgekit.engine;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ConnectManager {
    /**
     * Private broadcast action for the USB permission reply; the PendingIntent built in the
     * constructor sends it, and the filter routes it back to usbReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.superpowered.USBAudio.USB_PERMISSION";
    private Map<Integer, AudioDevice> availableDevices;
    private AudioDevice connectedDevice;
    private PendingIntent permissionUsbIntent;
    private IntentFilter filter;
    private Context context;
    private AudioSettingsManager audioSettingsManager;
    /**
     * Only set and read by callers through setProcessState and isProcessing; no logic in this
     * class reads it.
     */
    private boolean processing = false;
    /**
     * Tracks registration because unregisterReceiver throws if the receiver is not currently
     * registered.
     */
    private boolean recieverIsRegister = false;
    private ConnectionCallback connectionCallback;
    private ProgressBar progressBar;
    private Timer timer = new Timer();

    /**
     * Plug-in and plug-out report changes to the available set, while connected and disconnected
     * report changes to the selected device.
     */
    public interface ConnectionCallback {
        void onDevicePlugIn(AudioDevice device);
        void onDeviceConnected(AudioDevice device);
        void onDevicePlugOut(int deviceId);
        void onDeviceDisconnected(int deviceId);
    }

    public void setVisualizationProgress(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    private BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("ConnectManager", "action=" + action);
            // Without USB permission the device is not added yet; the system answers the request
            // with an ACTION_USB_PERMISSION broadcast, handled below.
            if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                UsbDevice dev = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if(dev != null) {
                    UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                    if(manager != null) {
                        if(manager.hasPermission(dev)) {
                            devicePlugged(AudioDevice.createUSB(dev.getDeviceId(), dev.getDeviceName()));
                        } else {
                            manager.requestPermission(dev, permissionUsbIntent);
                        }
                    }
                }
            } else if(UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice dev = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if(dev != null) {
                    deviceUnplugged(dev.getDeviceId());
                }
            } else if(ACTION_USB_PERMISSION.equals(action)) {
                UsbDevice dev = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if(dev != null) {
                    UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                    if(manager != null) {
                        if(manager.hasPermission(dev)) {
                            devicePlugged(AudioDevice.createUSB(dev.getDeviceId(), dev.getDeviceName()));
                        } else {
                            manager.requestPermission(dev, permissionUsbIntent);
                        }

                    }
                }
            } else if(Intent.ACTION_HEADSET_PLUG.equals(action)) {
                    // State 1 means a headset was plugged in; any other value is treated as
                    // unplugged and removes the single headset entry.
                    int state = intent.getIntExtra("state", 0);
                    int microphone = intent.getIntExtra("microphone", 0);
                    String name = intent.getStringExtra("name");
                    if(state == 1) {
                        devicePlugged(AudioDevice.createHeadset(name, microphone));
                    } else {
                        deviceUnplugged(AudioDevice.DEVICE_ID_HEADSET);
                    }
            }
        }
    };

    public ConnectManager(Context context, ConnectionCallback callback) {
        this.context = context;
        this.audioSettingsManager = new AudioSettingsManager(context);

        // Permission replies come back as a broadcast with ACTION_USB_PERMISSION, which the filter
        // below includes.
        this.permissionUsbIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        connectionCallback = callback;
        availableDevices = new HashMap<Integer, AudioDevice>();
        filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
        }
    }

    public AudioSettingsManager getAudioSettingsManager() {
        return audioSettingsManager;
    }

    private void registerConnectReceivers(boolean isNeedRegister){
        if(isNeedRegister){
            context.registerReceiver(usbReceiver, filter);
            recieverIsRegister = true;
        } else {
            if(recieverIsRegister){
                context.unregisterReceiver(usbReceiver);
                recieverIsRegister = false;
            }
        }
    }

    /**
     * Ignores the current device and ids not in the map. Otherwise the previous device is marked
     * inactive and reported disconnected before the new one is activated and reported connected,
     * so callbacks see the old device leave before the new one arrives.
     */
    public void selectDevice(int deviceId) {
        if(connectedDevice != null && deviceId == connectedDevice.getDeviceId()) return;
        if(availableDevices.get(deviceId) == null) {
            return;
        }

        if(connectedDevice != null) {
            connectedDevice.setActive(false);
            if(connectionCallback != null) connectionCallback.onDeviceDisconnected(connectedDevice.getDeviceId());
        }
        connectedDevice = availableDevices.get(deviceId);
        connectedDevice.setActive(true);
        // For USB devices only a toast is shown; no further setup happens here.
        if(connectedDevice.isUSB()) {
            Toast.makeText(context, "WAIT FOR SUUPORT USB", Toast.LENGTH_LONG).show();
        } else {
            if(connectedDevice.isHasMic()) {

            }
        }
        if(connectionCallback != null) connectionCallback.onDeviceConnected(connectedDevice);
    }

    /**
     * An entry with the same id is replaced. Auto-selection needs both no connected device and a
     * mic, so a headset with a mic is picked when nothing is connected, while USB devices, whose
     * hasMic stays false, are only connected through selectDevice.
     */
    private void devicePlugged(AudioDevice device) {
        availableDevices.put(device.getDeviceId(), device);
        if(connectionCallback != null) connectionCallback.onDevicePlugIn(device);
        if(connectedDevice == null && device.isHasMic()) {
            selectDevice(device.getDeviceId());
            startAudio();
        }
    }

    public void startAudio() {}

    /**
     * If the removed device was connected, audio is stopped, the connection is cleared and
     * onDeviceDisconnected fires before onDevicePlugOut; for any other device only the plug-out is
     * reported.
     */
    private void deviceUnplugged(int deviceId) {
        availableDevices.remove(deviceId);
        if(connectedDevice != null && connectedDevice.getDeviceId() == deviceId) {
            stopAudio();
            connectedDevice = null;
            if(connectionCallback != null) connectionCallback.onDeviceDisconnected(deviceId);
        }
        if(connectionCallback != null) connectionCallback.onDevicePlugOut(deviceId);
    }

    public void onResume() {
        registerConnectReceivers(true);
    }

    public void onPause() {
        registerConnectReceivers(false);
    }

    /**
     * Only resets the progress bar, and only if one was given through setVisualizationProgress.
     */
    public void stopAudio() {
        if(progressBar != null) progressBar.setProgress(0);
    }

    public void startOrStop() {
        startAudio();
    }

    public boolean isAudioPlaying() {
        return false;
    }

    public void setProcessState(boolean processState) {
        this.processing = processState;
    }

    public boolean isProcessing() {
        return this.processing;
    }

    /**
     * Clears the map without plug-out callbacks and keeps connectedDevice, so devices are re-added
     * through devicePlugged and auto-selection only happens when nothing is connected. USB devices
     * without permission trigger a request whose reply arrives only while the receiver is
     * registered.
     */
    public void updateConnections() {
        availableDevices.clear();
        // USB DEVICES
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if(manager != null) {
            HashMap<String, UsbDevice> devices = manager.getDeviceList();
            for(UsbDevice dev : devices.values()) {
                if(dev != null) {
                    if(manager.hasPermission(dev)) {
                        devicePlugged(AudioDevice.createUSB(dev.getDeviceId(), dev.getDeviceName()));
                    } else {
                        manager.requestPermission(dev, permissionUsbIntent);
                    }
                }
            }
        }
        // HEADSET
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null) {
            if(audioManager.isWiredHeadsetOn()){
                // The last headset plug broadcast is sticky and tells whether the headset has a mic.
                Intent headsetPlug = context.registerReceiver(null, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
                // With no sticky broadcast yet, the headset counts as having no mic.
                devicePlugged(AudioDevice.createHeadset("Headset", headsetPlug == null ? 0 : headsetPlug.getIntExtra("microphone", 0)));
            }
        }
    }
}
