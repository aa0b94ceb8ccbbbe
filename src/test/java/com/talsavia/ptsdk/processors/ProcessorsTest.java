/*
 * Drives each processor end to end. load takes a mapping as an int array, and feed passes axis
 * values for a device id. Each test then compares what came out. Key and touch output is read from
 * activity.events, and mouse button output from connection.calls.
 */
package com.talsavia.ptsdk.processors;

import static android.view.MotionEvent.AXIS_LTRIGGER;
import static android.view.MotionEvent.AXIS_RTRIGGER;
import static android.view.MotionEvent.AXIS_RX;
import static android.view.MotionEvent.AXIS_RY;
import static android.view.MotionEvent.AXIS_X;
import static android.view.MotionEvent.AXIS_Y;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.talsavia.ptsdk.TranslatorTestBase;

import org.junit.Test;

/** Each processor as EventMapper gives it to a mapped control and the translator runs it. */
public class ProcessorsTest extends TranslatorTestBase {

    @Test
    public void buttonSendsTheMappedKeyDownOnThePullAndUpOnTheRelease() throws Exception {
        load(new int[]{243, 2, 62});
        feed(0, AXIS_LTRIGGER, 0.5f);
        feed(0, AXIS_LTRIGGER, 1f);
        // The 0.5 and 1 feeds together yield only one down event; 0.005 yields the up, so smaller
        // values count as released.
        feed(0, AXIS_LTRIGGER, 0.005f);
        assertEquals(asList("key ACTION_DOWN 62", "key ACTION_UP 62"), activity.events);
    }

    @Test
    public void stickHoldsATouchOnItsPoint() throws Exception {
        load(new int[]{244, 3, 960, 540});
        feed(0, AXIS_RTRIGGER, 1f);
        feed(0, AXIS_RTRIGGER, 0f);
        // Expected points are two thirds of the mapped ones: 960,540 becomes 640,360.
        assertEquals(asList("touch ACTION_DOWN 640.0,360.0", "touch ACTION_UP 640.0,360.0"), activity.events);
    }

    @Test
    public void dpadPutsATouchDownMovesItAndLiftsItInTheMiddle() throws Exception {
        load(new int[]{241, 4, 960, 540, 100, 50});
        feed(0, AXIS_X, 0.5f);
        feed(0, AXIS_X, 0.5f, AXIS_Y, -1f);
        feed(0, AXIS_X, 0f, AXIS_Y, 0f);
        // Each move is the centre plus axis times the mapped extent: X 0.5 × 100 gives 640+50=690,
        // then Y -1 × 50 gives 360-50=310. Centring both axes lifts the touch at 640,360.
        assertEquals(asList("touch ACTION_DOWN 640.0,360.0", "touch ACTION_MOVE 690.0,360.0",
                "touch ACTION_MOVE 690.0,310.0", "touch ACTION_UP 640.0,360.0"), activity.events);
    }

    @Test
    public void triggerSwipesBetweenItsPointsOnThePullOnly() throws Exception {
        load(new int[]{243, 5, 480, 270, 1440, 810, 0, 0});
        feed(0, AXIS_LTRIGGER, 1f);
        feed(0, AXIS_LTRIGGER, 0f);
        // Both points scale by two thirds (480,270 to 320,180 and 1440,810 to 960,540). The
        // release to 0 adds no further events.
        assertEquals(asList("touch ACTION_DOWN 320.0,180.0", "touch ACTION_MOVE 960.0,540.0",
                "touch ACTION_UP 960.0,540.0"), activity.events);
    }

    @Test
    public void mousePressesAndReleasesItsButtonThroughTheConnection() throws Exception {
        load(new int[]{243, 20, 1});
        feed(0, AXIS_LTRIGGER, 1f);
        feed(0, AXIS_LTRIGGER, 0f);
        // Pull and release give one connection call each, and nothing goes through the activity.
        assertEquals(asList("2 1 0", "2 1 1"), connection.calls);
        assertEquals(asList(), activity.events);
    }

    @Test
    public void scrollScrollsByTheStickOffsets() throws Exception {
        load(new int[]{245, 21});
        feed(0, AXIS_RX, 0.5f, AXIS_RY, -0.25f);
        // The Y offset is recorded with its sign flipped: RY -0.25 comes out as 0.25.
        assertEquals(asList("scroll 0.5,0.25"), activity.events);
    }
}
