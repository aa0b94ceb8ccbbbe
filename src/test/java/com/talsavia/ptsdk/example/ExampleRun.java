package com.talsavia.ptsdk.example;

import static android.view.MotionEvent.AXIS_LTRIGGER;
import static android.view.MotionEvent.AXIS_RTRIGGER;
import static android.view.MotionEvent.AXIS_RZ;
import static android.view.MotionEvent.AXIS_X;
import static android.view.MotionEvent.AXIS_Z;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.talsavia.ptsdk.Fixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * Runs the example on a 1280x720 screen: the game's files, then a gamepad's sticks and triggers.
 * mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ExampleRun {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This config has no gamepad line, so the mouse setting keeps its current value.
        Files.writeString(new File(context.getFilesDir(), "game.cfg").toPath(), "title:Example\ntouch:0\n");
        // In 1920x1080 units: the left stick a virtual stick at the middle reaching 200 px, the
        // right trigger a swipe up on the right, the left trigger a point at the lower left.
        Fixtures.writeMappings(context,
                new int[]{241, 4, 960, 540, 200, 200},
                new int[]{244, 5, 1500, 900, 1500, 300, 0, 0},
                new int[]{243, 3, 300, 900});
        // ExampleActivity.onCreate loads these files and sends message 1 to EventHandler.
        Activity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Runs message 1, which was posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // 0.5 is past the 0.03 dead zone, so this puts a touch down at the centre and moves it in
        // one type 12 event.
        feed(activity, "left stick pushed right", AXIS_X, 0.5f);
        // Back inside the dead zone, the touch lifts.
        feed(activity, "left stick back", AXIS_X, 0f);
        feed(activity, "right stick pushed", AXIS_Z, 0.5f, AXIS_RZ, -0.5f);
        feed(activity, "right trigger pulled", AXIS_RTRIGGER, 1f);
        feed(activity, "right trigger released", AXIS_RTRIGGER, 0f);
        // The point 300, 900 scales to 200, 600 on 1280x720. The touch stays down until the
        // release.
        feed(activity, "left trigger pulled", AXIS_LTRIGGER, 1f);
        feed(activity, "left trigger released", AXIS_LTRIGGER, 0f);
    }

    private static void feed(Activity activity, String what, float... axisValues) {
        System.out.println("gamepad: " + what);
        activity.dispatchGenericMotionEvent(Fixtures.joystick(0, axisValues));
    }
}
