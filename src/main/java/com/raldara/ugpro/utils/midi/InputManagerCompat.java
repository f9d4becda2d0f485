package com.raldara.ugpro.utils.midi;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.view.InputDevice;

/**
 * Input devices of the system: lists them and reports devices being added, changed or removed.
 */
public interface InputManagerCompat {

    InputDevice getInputDevice(int id);

    int[] getInputDeviceIds();

    void registerInputDeviceListener(InputDeviceListener listener, Handler handler);

    /**
     * The platform listener: added, changed and removed device ids.
     */
    interface InputDeviceListener extends InputManager.InputDeviceListener {
    }

    final class Factory {
        /**
         * Hands on to the platform InputManager.
         */
        public static InputManagerCompat getInputManager(Context context) {
            // Looked up once. Every method below forwards to this same InputManager.
            final InputManager inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
            return new InputManagerCompat() {
                @Override
                public InputDevice getInputDevice(int id) {
                    return inputManager.getInputDevice(id);
                }

                @Override
                public int[] getInputDeviceIds() {
                    // Ids are returned as the platform gives them. A device removed since may then
                    // give null from getInputDevice.
                    return inputManager.getInputDeviceIds();
                }

                @Override
                public void registerInputDeviceListener(InputDeviceListener listener, Handler handler) {
                    // With a null handler, the platform delivers the callbacks on the calling
                    // thread's looper.
                    inputManager.registerInputDeviceListener(listener, handler);
                }
            };
        }
    }
}
