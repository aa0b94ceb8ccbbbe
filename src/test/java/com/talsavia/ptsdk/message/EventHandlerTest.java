/*
 * Checks that EventHandler turns the what codes 0 to 3 into calls on the current SdkManager: it
 * installs a recording SdkManager, posts the four empty messages to the handler singleton, then
 * drains the Robolectric main looper before comparing the recorded call order.
 */
package com.talsavia.ptsdk.message;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventHandlerTest {

    @Test
    public void messagesZeroOneAndTwoReachTheSdkScreen() {
        List<String> calls = new ArrayList<>();
        // Assigning the static SdkManager.current is what makes the handler reach this recording
        // stub.
        SdkManager.current = new SdkManager() {
            @Override
            public void refresh() {
                calls.add("refresh");
            }

            @Override
            public void prepare() {
                calls.add("prepare");
            }

            @Override
            public void show() {
                calls.add("show");
            }

            @Override
            public void update() {
                calls.add("update");
            }
        };
        for (int what = 0; what < 4; what++) {
            EventHandler.getInstance().sendEmptyMessage(what);
        }
        // Runs the queued messages in the order they were sent, so each list position matches a
        // what code (0 is refresh, 3 is update); before this the list is still empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("refresh", "prepare", "show", "update"), calls);
    }
}
