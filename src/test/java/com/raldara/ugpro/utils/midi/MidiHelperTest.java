/*
 * Exercises MidiHelper key learning with a fake keyboard device registered in the shadowed
 * InputManager. A first helper is told to listen for a new code for the scroll-down action, then
 * receives a key-up event from that device and stores the code. A second helper, built on the same
 * context, must read the stored binding from preferences and fire the scroll-down callback for the
 * same event. Every setup and key callback appends a line to mSeen, so the test compares the exact
 * order of callbacks.
 */
package com.raldara.ugpro.utils.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MidiHelperTest {

    /**
     * The device id carried by the registered device and by each KeyEvent, so events resolve to
     * that device.
     */
    private static final int PEDAL_ID = 7;

    private final List<String> mSeen = new ArrayList<>();

    @Test
    public void learnsAKeyFromAKeyboardAndThenFiresItsAction() {
        Context context = RuntimeEnvironment.getApplication();
        InputDevice pedal = ShadowInputDevice.makeInputDeviceNamed("Page turner");
        // Set by reflection, as the shadow factory only takes a name; the keyboard source makes it
        // a keyboard device.
        ReflectionHelpers.setField(pedal, "mId", PEDAL_ID);
        ReflectionHelpers.setField(pedal, "mSources", InputDevice.SOURCE_KEYBOARD);
        shadowOf((InputManager) context.getSystemService(Context.INPUT_SERVICE)).addInputDevice(pedal);

        MidiHelper learning = helper(context);
        // Puts the helper into learning mode for this action, which onStartListening reports
        // first.
        learning.getNewCodeForKey(MidiHelper.SCROLL_DOWN_KEY);
        learning.proceedEvent(KeyEvent.KEYCODE_PAGE_DOWN, keyUp(KeyEvent.KEYCODE_PAGE_DOWN));
        assertEquals("listening " + MidiHelper.SCROLL_DOWN_KEY, mSeen.get(0));
        assertEquals("updated " + MidiHelper.SCROLL_DOWN_KEY + "=" + KeyEvent.KEYCODE_PAGE_DOWN, mSeen.get(1));
        // The learned code is readable at once from the same helper.
        assertEquals(KeyEvent.KEYCODE_PAGE_DOWN, learning.getCodeForKey(MidiHelper.SCROLL_DOWN_KEY));

        // A later session reads the binding from the preferences.
        MidiHelper later = helper(context);
        // Clears the first session's lines so only the second session's callbacks are compared.
        mSeen.clear();
        assertTrue(later.proceedEvent(KeyEvent.KEYCODE_PAGE_DOWN, keyUp(KeyEvent.KEYCODE_PAGE_DOWN)));
        // Here onKeyUpdated arrives with a null key before the action fires, so the expected list
        // carries that null.
        assertEquals(Arrays.asList("updated null=" + KeyEvent.KEYCODE_PAGE_DOWN, "scroll down"), mSeen);
    }

    private static KeyEvent keyUp(int keyCode) {
        // A key-up with no repeat or meta state, with PEDAL_ID passed as the device id argument.
        return new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, 0, PEDAL_ID, 0);
    }

    private MidiHelper helper(Context context) {
        // Each helper gets both callbacks before init, and all of them write to the shared mSeen.
        MidiHelper helper = new MidiHelper(context);
        helper.setSetupCallback(new MidiHelper.SetupCallback() {
            @Override
            public void onKeyUpdated(int code, String key) {
                mSeen.add("updated " + key + "=" + code);
            }

            @Override
            public void onError(String error) {
                mSeen.add("error " + error);
            }

            @Override
            public void onStartListening(String key) {
                mSeen.add("listening " + key);
            }
        });
        helper.setKeyCallback(new MidiHelper.KeyCallback() {
            @Override
            public void onScrollUpMidiSignal() {
                mSeen.add("scroll up");
            }

            @Override
            public void onScrollDownMidiSignal() {
                mSeen.add("scroll down");
            }

            @Override
            public void onPreviousTabMidiSignal() {
                mSeen.add("previous tab");
            }

            @Override
            public void onNextTabMidiSignal() {
                mSeen.add("next tab");
            }

            @Override
            public void onSpeedUpMidiSignal() {
                mSeen.add("speed up");
            }

            @Override
            public void onSpeedDownpMidiSignal() {
                mSeen.add("speed down");
            }

            @Override
            public void onSwitchAutoscrollMidiSignal(Runnable callback) {
                mSeen.add("autoscroll");
            }
        });
        helper.init();
        return helper;
    }
}
