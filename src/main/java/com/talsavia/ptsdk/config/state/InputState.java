package com.talsavia.ptsdk.config.state;

import android.view.InputDevice;
import android.view.MotionEvent;

/**
 * Maps axis codes by device. A device that reports AXIS_RX but no AXIS_LTRIGGER keeps the Linux
 * layout of KeyMap.gamepadTable: its RX/RY are the right stick (245 maps to 242) and its Z/RZ
 * are the two triggers (242 maps to 243). Every other code and device maps to itself.
 */
public class InputState {

    /**
     * Created lazily on the first call and shared by every caller after that.
     */
    private static InputState instance;

    public static InputState getInstance() {
        if (instance == null) {
            instance = new InputState();
        }
        return instance;
    }

    public int mapCode(int deviceId, int code) {
        // getDevice answers null for an unknown id. Such a device keeps its codes unchanged.
        InputDevice device = InputDevice.getDevice(deviceId);
        // A device that has both ranges, or has no RX, uses the Android layout, so its codes pass
        // through unchanged.
        if (device != null && device.getMotionRange(MotionEvent.AXIS_RX) != null
                && device.getMotionRange(MotionEvent.AXIS_LTRIGGER) == null) {
            if (code == 245) {
                return 242;
            }
            if (code == 242) {
                return 243;
            }
        }
        return code;
    }
}
