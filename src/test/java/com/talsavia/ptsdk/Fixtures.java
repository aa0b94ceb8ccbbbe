package com.talsavia.ptsdk;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.config.EventMapper;
import com.talsavia.ptsdk.config.keymap.ConnectionState;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the tests and the example share: a k.b writer, joystick events, and recording app parts. */
public class Fixtures {

    /** Writes k.b in the files directory: a configuration count, a mapping count, then the records. */
    public static void writeMappings(Context context, int[]... records) throws IOException {
        // Overwrites k.b on each call, so every test starts from only the records it passes.
        try (DataOutputStream out = new DataOutputStream(
                new FileOutputStream(new File(context.getFilesDir(), "k.b")))) {
            // A single byte, not a short.
            out.write(1);
            // Also a single byte, so more than 255 records would wrap.
            out.write(records.length);
            for (int[] record : records) {
                for (int value : record) {
                    // Big-endian shorts, the order ByteUtils.toShort reads. Records are written at
                    // their given length without padding, so each value must fit in 16 bits.
                    out.writeShort(value);
                }
            }
        }
    }

    /** A joystick motion event from the device, with axis and value pairs. */
    public static MotionEvent joystick(int deviceId, float... axisValues) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        for (int i = 0; i < axisValues.length; i += 2) {
            // Even indices are axis codes and odd ones are values. An odd count throws
            // ArrayIndexOutOfBoundsException.
            coords.setAxisValue((int) axisValues[i], axisValues[i + 1]);
        }
        long now = SystemClock.uptimeMillis();
        // The deviceId goes in here, so InputState.mapCode looks up this device.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                0, 0, 1f, 1f, deviceId, 0, InputDevice.SOURCE_JOYSTICK, 0);
    }

    /** Drops the mapper singleton, so the next getInstance builds one from the current settings. */
    public static void resetMapper() throws ReflectiveOperationException {
        // The field name must match EventMapper's singleton field, or this throws
        // NoSuchFieldException.
        Field instance = EventMapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static String describe(MotionEvent e) {
        return MotionEvent.actionToString(e.getActionMasked()) + " " + e.getX() + "," + e.getY();
    }

    /** Records each dispatch as "type x y"; connected while the flag is set. */
    public static class RecordingConnection extends ConnectionState {
        public final List<String> calls = new ArrayList<>();
        public boolean connected;

        @Override
        public boolean isConnected() {
            // Set by the test to stand in for an open SDK menu.
            return connected;
        }

        @Override
        public void dispatch(int type, int x, int y) {
            // Type 1 records a pointer move by (x, y). Type 2 records button x with y 0 for
            // pressed and 1 for released.
            calls.add(type + " " + x + " " + y);
        }
    }

    /** Records the key, touch and generic motion events that reach it. */
    public static class RecordingActivity extends Activity {
        public final List<String> events = new ArrayList<>();

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            events.add("key " + KeyEvent.actionToString(event.getAction()) + " " + event.getKeyCode());
            // Each override returns true, so the event counts as consumed and stops here.
            return true;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            events.add("touch " + describe(event));
            return true;
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            events.add("scroll " + event.getAxisValue(MotionEvent.AXIS_HSCROLL) + ","
                    + event.getAxisValue(MotionEvent.AXIS_VSCROLL));
            return true;
        }
    }
}
