/*
 * Maps hardware key codes from input devices with D-pad or keyboard sources to seven scroll, tab,
 * speed and autoscroll actions, and keeps those codes in the application preferences. The
 * constructor loads the stored codes into keyMap (action to code) and codeMap (code to action);
 * init must then be called to register for device changes and fill idsAvailable. The host passes
 * key events to proceedEvent, which drops events that come too close together, completes a pending
 * setup started by getNewCodeForKey, and sends the mapped action to the KeyCallback.
 */
package com.raldara.ugpro.utils.midi;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.raldara.UGBaseApplication;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MidiHelper implements InputManagerCompat.InputDeviceListener {
    public static final String SCROLL_UP_KEY = "MidiHelper.SCROLL_UP_KEY";
    public static final String SCROLL_DOWN_KEY = "MidiHelper.SCROLL_DOWN_KEY";
    public static final String PREV_TAB_KEY = "MidiHelper.PREV_TAB_KEY";
    public static final String NEXT_TAB_KEY = "MidiHelper.NEXT_TAB_KEY";
    public static final String SPEED_UP_KEY = "MidiHelper.SPEED_UP_KEY";
    public static final String SPEED_DOWN_KEY = "MidiHelper.SPEED_DOWN_KEY";
    public static final String ON_OFF_AUTOSCROLL_KEY = "MidiHelper.ON_OFF_AUTOSCROLL_KEY";
    /**
     * Minimum gap in milliseconds between two handled key releases; a release 500 ms or less after
     * the last handled one is not acted on.
     */
    public static final long push_delay = 500l;

    private Context context;
    private InputManagerCompat mInputManager;
    /**
     * Device ids whose events proceedEvent accepts; empty until init has run, and getNewCodeForKey
     * refuses setup while it is empty.
     */
    private Set<Integer> idsAvailable = new HashSet<>();

    /**
     * keyMap holds an entry for every action, with 0 meaning no code is assigned; codeMap holds
     * only assigned codes, so a lookup of 0 finds no action.
     */
    private HashMap<String, Integer> keyMap = new HashMap<>();
    private HashMap<Integer, String> codeMap = new HashMap<>();

    /**
     * The action waiting to be bound to the next handled key, or null when no setup is pending.
     */
    private String KEY_FOR_SETUP;
    private SetupCallback setupCallback;
    private KeyCallback keyCallback;

    private Handler handler = new Handler();
    /**
     * Wall-clock time of the last handled release; 0 means none yet, which skips the delay check
     * for the first event.
     */
    private long lastCallTime = 0;

    public interface SetupCallback {
        void onKeyUpdated(int code, String key);
        void onError(String error);
        void onStartListening(String key);
    }

    public interface KeyCallback {
        void onScrollUpMidiSignal();
        void onScrollDownMidiSignal();
        void onPreviousTabMidiSignal();
        void onNextTabMidiSignal();
        void onSpeedUpMidiSignal();
        void onSpeedDownpMidiSignal();
        /**
         * The Runnable passed here runs the same action lookup again for the same key code.
         */
        void onSwitchAutoscrollMidiSignal(final Runnable callback);
    }

    public MidiHelper(Context context) {
        this.context = context;
        // Only the stored mappings are loaded here; device tracking starts only when init is
        // called.
        updateMap();
    }

    public void init() {
        Log.i("MIDI", "initialization");
        mInputManager = InputManagerCompat.Factory.getInputManager(context);
        // The listener is registered before the list is built, so add, change and remove
        // notifications keep idsAvailable current from then on.
        mInputManager.registerInputDeviceListener(this, null);
        updateDeviceList();
    }

    private void updateMap() {
        KEY_FOR_SETUP = null;
        keyMap.clear();
        codeMap.clear();


        keyMap.put(SCROLL_UP_KEY, getCodeForKey(SCROLL_UP_KEY));
        keyMap.put(SCROLL_DOWN_KEY, getCodeForKey(SCROLL_DOWN_KEY));
        keyMap.put(NEXT_TAB_KEY, getCodeForKey(NEXT_TAB_KEY));
        keyMap.put(PREV_TAB_KEY, getCodeForKey(PREV_TAB_KEY));
        keyMap.put(SPEED_UP_KEY, getCodeForKey(SPEED_UP_KEY));
        keyMap.put(SPEED_DOWN_KEY, getCodeForKey(SPEED_DOWN_KEY));
        keyMap.put(ON_OFF_AUTOSCROLL_KEY, getCodeForKey(ON_OFF_AUTOSCROLL_KEY));

        // If two actions were stored with the same code, the later put wins, e.g. when
        // SCROLL_UP_KEY and ON_OFF_AUTOSCROLL_KEY both hold 24, code 24 triggers the autoscroll
        // toggle.
        int code = getCodeForKey(SCROLL_UP_KEY);
        if (code != 0) {
            codeMap.put(code, SCROLL_UP_KEY);
        }

        code = getCodeForKey(SCROLL_DOWN_KEY);
        if (code != 0) {
            codeMap.put(code, SCROLL_DOWN_KEY);
        }

        code = getCodeForKey(NEXT_TAB_KEY);
        if (code != 0) {
            codeMap.put(code, NEXT_TAB_KEY);
        }

        code = getCodeForKey(PREV_TAB_KEY);
        if (code != 0) {
            codeMap.put(code, PREV_TAB_KEY);
        }

        code = getCodeForKey(SPEED_UP_KEY);
        if (code != 0) {
            codeMap.put(code, SPEED_UP_KEY);
        }

        code = getCodeForKey(SPEED_DOWN_KEY);
        if (code != 0) {
            codeMap.put(code, SPEED_DOWN_KEY);
        }

        code = getCodeForKey(ON_OFF_AUTOSCROLL_KEY);
        if (code != 0) {
            codeMap.put(code, ON_OFF_AUTOSCROLL_KEY);
        }

    }

    /********* INPUT DEVICES LISTENER ************************************************************/

    private void updateDeviceList() {
        // Without a manager the list is built through init, which also registers the listener.
        if (mInputManager == null) {
            init();
        } else {
            // The set is cleared first because isDeviceAccepted returns true for any id already in
            // it, so every device is checked again by its sources.
            idsAvailable.clear();
            final int[] ids = mInputManager.getInputDeviceIds();
            if (ids != null) {
                for (int id : ids) {
                    if (isDeviceAccepted(id)) {
                        idsAvailable.add(id);
                    }
                }
            }

            Log.i("MIDI", "idsAvailable: " + idsAvailable.toString());
        }
    }

    private boolean isDeviceAccepted(int id) {
        // An id already in the set is accepted without reading the device again; -1 is rejected
        // before any lookup.
        if (idsAvailable.contains(id)) {
            return true;
        } else if (id == -1){
            return false;
        }

        // get device
        final InputDevice device = mInputManager.getInputDevice(id);
        if (device == null) {
            return false;
        }

        // check device input sources
        final int source = device.getSources();
        // Each mask must match in full, so a device qualifies only if its sources contain all bits
        // of SOURCE_DPAD or all bits of SOURCE_KEYBOARD, not just the class bit those constants
        // share with other sources.
        return ((source & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD
                || (source & InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD);
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        Log.i("MIDI", "onInputDeviceAdded: deviceId=" + deviceId);
        if (!idsAvailable.contains(deviceId) && isDeviceAccepted(deviceId)) {
            idsAvailable.add(deviceId);
        }
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
        Log.i("MIDI", "onInputDeviceChanged: deviceId=" + deviceId);
        // The id is removed first so isDeviceAccepted reads the device's sources again instead of
        // returning true from the set; a device that lost both sources is dropped.
        if (idsAvailable.contains(deviceId)) {
            idsAvailable.remove(deviceId);
        }

        if (isDeviceAccepted(deviceId)) {
            idsAvailable.add(deviceId);
        }
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        Log.i("MIDI", "onInputDeviceRemoved: deviceId=" + deviceId);
        if (idsAvailable.contains(deviceId)) {
            idsAvailable.remove(deviceId);
        }
    }

    /********* HANDLE KEYS ***********************************************************************/


    public boolean proceedEvent(int keyCode, KeyEvent event) {
        final int deviceId = event.getDeviceId();
        Log.i("MIDI", "proceedEvent: deviceId=" + deviceId + " keyCode=" + keyCode);
        // Events from devices not in the set return false, so the caller sees them as not
        // consumed.
        if (idsAvailable.contains(deviceId)) {
            boolean proceed = true;
            long testTime = new Date().getTime();
            // For example, with the last handled release at 10,000 ms, a release at 10,400 ms
            // falls within 10,500 and is not handled, while one at 10,501 ms is.
            if (lastCallTime != 0 && testTime <= (lastCallTime + push_delay)) {
                proceed = false;
            }

            // Only key releases act; key presses and releases that came too soon return whether
            // the code is mapped, so a mapped key is consumed on both press and release but acts
            // only once.
            if (proceed && event.getAction() == KeyEvent.ACTION_UP) {
                Log.i("MIDI", "proceedEvent: handled " + keyCode);
                lastCallTime = testTime;
                if (setupCallback != null) {
                    // A handled key is always reported to the setup listener, even when no key is
                    // waiting for setup, in which case KEY_FOR_SETUP is null. Setup mode lasts for
                    // one key only: the key is stored for KEY_FOR_SETUP and setup ends below.
                    setupCallback.onKeyUpdated(keyCode, KEY_FOR_SETUP);
                }
                // After updateKeyCode the code maps to the setup action, so handleActions below
                // fires that action at once.
                if (KEY_FOR_SETUP != null) {
                    updateKeyCode(keyCode, KEY_FOR_SETUP);
                }
                KEY_FOR_SETUP = null;
                return handleActions(keyCode, deviceId);
            } else {
                return codeMap.containsKey(keyCode);
            }
        } else {
            return false;
        }
    }

    /**
     * An unmapped code gives a null action and returns false, as does a missing KeyCallback.
     */
    private boolean handleActions(int keyCode, int deviceId) {
        String action = codeMap.get(keyCode);
        Log.i("MIDI", "PUSH: " + action + " code=" + keyCode);
        if (!TextUtils.isEmpty(action) && keyCallback != null) {
            if (action.equalsIgnoreCase(NEXT_TAB_KEY)) {
                keyCallback.onNextTabMidiSignal();
            } else if (action.equalsIgnoreCase(PREV_TAB_KEY)) {
                keyCallback.onPreviousTabMidiSignal();
            } else if (action.equalsIgnoreCase(SCROLL_UP_KEY)) {
                keyCallback.onScrollUpMidiSignal();
            } else if (action.equalsIgnoreCase(SCROLL_DOWN_KEY)) {
                keyCallback.onScrollDownMidiSignal();
            } else if (action.equalsIgnoreCase(SPEED_UP_KEY)) {
                keyCallback.onSpeedUpMidiSignal();
            } else if (action.equalsIgnoreCase(SPEED_DOWN_KEY)) {
                keyCallback.onSpeedDownpMidiSignal();
            } else if (action.equalsIgnoreCase(ON_OFF_AUTOSCROLL_KEY)) {
                // The Runnable looks the code up again when it runs, so it performs whatever
                // action the code maps to at that time.
                keyCallback.onSwitchAutoscrollMidiSignal(() -> handleActions(keyCode, deviceId));
            }

            return true;
        } else {
            return false;
        }
    }

    public void getNewCodeForKey(String KEY) {
        // Setup needs at least one accepted device; without one the error is reported and no
        // action is left pending.
        if (idsAvailable.isEmpty()) {
            if (setupCallback != null) {
                setupCallback.onError("No device paired!");
            }
            KEY_FOR_SETUP = null;
        } else {
            // A second call replaces the pending action; the next handled release ends setup.
            KEY_FOR_SETUP = KEY;
            if (setupCallback != null) {
                setupCallback.onStartListening(KEY);
            }
        }
    }

    public void setSetupCallback(SetupCallback setupCallback) {
        this.setupCallback = setupCallback;
    }

    public void setKeyCallback(KeyCallback keyCallback) {
        this.keyCallback = keyCallback;
    }

    /********* SAVE KEYS IN STORAGE **************************************************************/

    private void updateKeyCode(int code, String KEY) {
        // The code may only map to one action. Any other action that holds this code is reset to
        // 0, both in memory and in preferences, before the code is reassigned, and the code KEY
        // held before no longer triggers it.
        codeMap.remove(keyMap.get(KEY));
        // This also drops the code's previous owner from codeMap; the loop below clears that owner
        // in keyMap and preferences.
        codeMap.remove(code);
        // Assigning 0 only unassigns KEY, since 0 is shared by every unassigned action and must
        // not clear the others.
        if (code != 0) {
            for (String key : keyMap.keySet()) {
                // For example, if SPEED_UP_KEY holds 24 and SCROLL_DOWN_KEY is set to 24,
                // SPEED_UP_KEY becomes 0 here and code 24 then maps to SCROLL_DOWN_KEY.
                if (keyMap.get(key) == code) {
                    keyMap.put(key, 0);
                    UGBaseApplication.getInstance().preferences.edit().putInt(key, 0).apply();
                }
            }
            codeMap.put(code, KEY);
        }
        keyMap.put(KEY, code);
        UGBaseApplication.getInstance().preferences.edit().putInt(KEY, code).apply();
    }

    /**
     * Returns 0 for an action never stored, the same value used for an unassigned action.
     */
    public int getCodeForKey(String KEY) {
        return UGBaseApplication.getInstance().preferences.getInt(KEY, 0);
    }

}
