/*
 * Covers how MotionEventTranslator routes gamepad axes. Right-stick motion moves the pointer
 * through the connection, and stick and hat input press mapped d-pad keys. It also covers a
 * registered device with Z and RX ranges, touch injection through Instrumentation, and key
 * filtering while the connection is up. The shadow records injected key and touch events in a
 * static queue. The menu test swaps in a translator subclass that captures menu-bound keys. Most
 * tests use the shared load and feed helpers and read back activity.events or connection.calls.
 */
package com.talsavia.ptsdk.translators;

import static android.view.MotionEvent.AXIS_HAT_X;
import static android.view.MotionEvent.AXIS_LTRIGGER;
import static android.view.MotionEvent.AXIS_RTRIGGER;
import static android.view.MotionEvent.AXIS_RX;
import static android.view.MotionEvent.AXIS_RY;
import static android.view.MotionEvent.AXIS_RZ;
import static android.view.MotionEvent.AXIS_X;
import static android.view.MotionEvent.AXIS_Z;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.Fixtures;
import com.talsavia.ptsdk.TranslatorTestBase;
import com.talsavia.ptsdk.config.AppConfig;
import com.talsavia.ptsdk.config.state.MotionFlags;
import com.talsavia.ptsdk.processors.MouseProcessor2;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Registers the recording shadow so that Instrumentation injections in this class are captured by
 * it rather than performed.
 */
@Config(shadows = MotionEventTranslatorTest.RecordingInstrumentation.class)
public class MotionEventTranslatorTest extends TranslatorTestBase {

    /** Sees what the input writer injects. */
    @Implements(Instrumentation.class)
    public static class RecordingInstrumentation extends ShadowInstrumentation {
        /**
         * Static and unbounded, so it collects injections from any thread for every test in the
         * class; nothing here clears it.
         */
        static final BlockingQueue<String> injected = new LinkedBlockingQueue<>();

        @Implementation
        protected void sendKeySync(KeyEvent event) {
            injected.add("key " + KeyEvent.actionToString(event.getAction()) + " " + event.getKeyCode());
        }

        @Implementation
        protected void sendPointerSync(MotionEvent event) {
            injected.add("touch " + Fixtures.describe(event));
        }
    }

    @Test
    public void rightStickMovesThePointerOutsideTheDeadZoneAndSwapsOnTheFlag() throws Exception {
        load();
        // Worked scale: 0.5 maps to 10 and -0.5 to -10, so a full deflection is twenty units.
        feed(0, AXIS_Z, 0.5f, AXIS_RZ, -0.5f);
        // 0.02 and 0.025 fall inside the dead zone, so this pointer call carries 0 0.
        feed(0, AXIS_Z, 0.02f, AXIS_RZ, 0.025f);
        MotionFlags swapped = new MotionFlags();
        swapped.flags = 1 << MotionFlags.SWAP_XY_BIT;
        // With the swap bit set the axes trade places: RZ -0.25 gives x -5 and Z 0.5 gives y 10.
        translator.translate(swapped, Fixtures.joystick(0, AXIS_Z, 0.5f, AXIS_RZ, -0.25f));
        assertEquals(asList("1 10 -10", "1 0 0", "1 -5 10"), connection.calls);

        // Offsets set on the processor singleton are expected to reach the connection's fields
        // unchanged.
        MouseProcessor2.getInstance().setOffsets(3, 4);
        assertEquals(3, connection.mouseOffsetX);
        assertEquals(4, connection.mouseOffsetY);
    }

    @Test
    public void leftStickAndHatPressTheMappedDpadKey() throws Exception {
        load(new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, 2, KeyEvent.KEYCODE_DPAD_RIGHT});
        // The three stick values give one press and one release, ending when X drops to 0.1; the
        // hat then repeats the same key, 22 being KEYCODE_DPAD_RIGHT.
        feed(0, AXIS_X, 0.5f);
        feed(0, AXIS_X, 0.9f);
        feed(0, AXIS_X, 0.1f);
        feed(0, AXIS_HAT_X, 1f);
        feed(0, AXIS_HAT_X, 0f);
        assertEquals(asList("key ACTION_DOWN 22", "key ACTION_UP 22", "key ACTION_DOWN 22", "key ACTION_UP 22"),
                activity.events);
    }

    @Test
    public void leftStickGoesToItsOwnMappingWhenTheFileHasOne() throws Exception {
        // With the extra mapping loaded first, stick X 0.9 moves the pointer by 18 (0.9 × 20) and
        // presses no key.
        load(new int[]{241, 1}, new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, 2, KeyEvent.KEYCODE_DPAD_RIGHT});
        feed(0, AXIS_X, 0.9f);
        assertEquals(asList("1 18 0"), connection.calls);
        assertEquals(asList(), activity.events);
    }

    @Test
    public void linuxLayoutPadReadsRxRyAsTheRightStickAndZAsTheTrigger() throws Exception {
        InputManager inputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
        // Registers device 7 with Z and RX motion ranges; the feeds below use that id.
        shadowOf(inputManager).addInputDevice(InputDeviceBuilder.newBuilder().setId(7)
                .setSources(InputDevice.SOURCE_JOYSTICK)
                .addMotionRange(AXIS_Z, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0f, 0f, 0f)
                .addMotionRange(AXIS_RX, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0f, 0f, 0f).build());
        load(new int[]{243, 2, KeyEvent.KEYCODE_BUTTON_A});
        // Z rising to 0.5 presses KEYCODE_BUTTON_A (96) and falling to -0.6 releases it; Z never
        // moves the pointer.
        feed(7, AXIS_Z, 0.1f);
        feed(7, AXIS_Z, 0.5f);
        feed(7, AXIS_Z, -0.6f);
        // RX 0.5 and RY -0.5 give the single pointer call 10 -10.
        feed(7, AXIS_Z, -0.6f, AXIS_RX, 0.5f, AXIS_RY, -0.5f);
        assertEquals(asList("key ACTION_DOWN 96", "key ACTION_UP 96"), activity.events);
        assertEquals(asList("1 10 -10"), connection.calls);
    }

    @Test
    public void withTouchEnabledTheInputWriterInjectsInsteadOfTheActivity() throws Exception {
        // touchMode is a static setting on AppConfig; with it enabled, key and touch output go
        // through Instrumentation and not the activity.
        AppConfig.touchMode = AppConfig.TOUCH_ENABLED;
        load(new int[]{243, 2, 62}, new int[]{244, 3, 960, 540});
        feed(0, AXIS_LTRIGGER, 1f);
        feed(0, AXIS_LTRIGGER, 1f, AXIS_RTRIGGER, 1f);
        // Polling waits up to five seconds because the injection may land after feed returns; an
        // empty queue yields null and fails the comparison.
        assertEquals("key ACTION_DOWN 62", RecordingInstrumentation.injected.poll(5, TimeUnit.SECONDS));
        assertEquals("touch ACTION_DOWN 640.0,360.0", RecordingInstrumentation.injected.poll(5, TimeUnit.SECONDS));
        assertEquals(asList(), activity.events);
    }

    @Test
    public void whileConnectedOnlyMenuKeysReachTheMenuAndItsClosingSetsMappingModeOne() throws Exception {
        load(new int[]{243, 2, KeyEvent.KEYCODE_BACK}, new int[]{244, 2, 62});
        List<Integer> menuKeys = new ArrayList<>();
        // A fresh translator captures menu-bound keys, so the activity has to be set on it again
        // before feeding.
        translator = new MotionEventTranslator() {
            @Override
            public void sendKeyEventToMenuView(KeyEvent keyEvent) {
                menuKeys.add(keyEvent.getKeyCode());
                connection.connected = false; // BACK closes the menu
            }
        };
        translator.setActivity(activity);
        // Marking the connection up is what sends mapped keys to the menu path.
        connection.connected = true;
        // Clearing the log makes get(0) below the first EventMapper entry written by these feeds.
        ShadowLog.clear();
        feed(0, AXIS_RTRIGGER, 1f);
        feed(0, AXIS_RTRIGGER, 1f, AXIS_LTRIGGER, 1f);
        // Only BACK reaches the stub and nothing reaches the activity, so the 62 press from the
        // first feed is dropped while connected.
        assertEquals(asList(KeyEvent.KEYCODE_BACK), menuKeys);
        assertEquals(asList(), activity.events);
        // Closing the menu is expected to log mapping mode 1 under the EventMapper tag.
        assertEquals("Set Mapping Mode: 1", ShadowLog.getLogsForTag("EventMapper").get(0).msg);
    }
}
