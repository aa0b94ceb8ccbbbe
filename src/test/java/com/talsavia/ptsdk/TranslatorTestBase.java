/*
 * Sets up the shared state before each translator test. A test calls load with its records, then
 * feed with axis pairs, and reads activity.events and connection.calls.
 */
package com.talsavia.ptsdk;

import com.talsavia.ptsdk.config.AppConfig;
import com.talsavia.ptsdk.config.EventMapper;
import com.talsavia.ptsdk.config.keymap.AppRuntime;
import com.talsavia.ptsdk.config.state.MotionFlags;
import com.talsavia.ptsdk.translators.MotionEventTranslator;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Joins the library as the app does: a 1280x720 screen, touch disabled, the mouse shown, a
 * k.b loaded through EventMapper, and a MotionEventTranslator to a recording activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TranslatorTestBase {

    protected Fixtures.RecordingActivity activity;
    protected Fixtures.RecordingConnection connection;
    protected MotionEventTranslator translator;

    @Before
    public void setUpApp() throws Exception {
        // These settings come before resetMapper, so the next EventMapper.getInstance is built
        // under them.
        AppConfig.touchMode = AppConfig.TOUCH_DISABLED;
        AppConfig.mouseShown = true;
        AppRuntime.screenWidth = 1280;
        AppRuntime.screenHeight = 720;
        connection = new Fixtures.RecordingConnection();
        AppRuntime.connectionState = connection;
        // The activity is the Context that load writes k.b through.
        activity = Robolectric.buildActivity(Fixtures.RecordingActivity.class).setup().get();
        Fixtures.resetMapper();
    }

    /**
     * load must run before feed, since it creates the translator that feed uses. Each call
     * replaces both the file and the translator.
     */
    protected void load(int[]... records) throws Exception {
        Fixtures.writeMappings(activity, records);
        EventMapper.getInstance().loadMappingFile(activity);
        translator = new MotionEventTranslator();
        translator.setActivity(activity);
        translator.setMouseTarget(connection);
    }

    protected void feed(int deviceId, float... axisValues) {
        // Each call gets a fresh MotionFlags with flags 0, so there is no axis swap. For example,
        // feed(0, AXIS_X, 0.5f) sends one joystick move from device 0.
        translator.translate(new MotionFlags(), Fixtures.joystick(deviceId, axisValues));
    }
}
