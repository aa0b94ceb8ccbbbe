/*
 * Joins the library as a game would. It sets the real screen size, loads game.cfg, hands in its
 * connection, loads the mappings, builds a MotionEventTranslator and sets the SDK screen before
 * messaging EventHandler. Afterwards joystick events go through the translator, and each touch
 * that reaches the activity is printed.
 */
package com.talsavia.ptsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.talsavia.ptsdk.Fixtures;
import com.talsavia.ptsdk.config.AppConfig;
import com.talsavia.ptsdk.config.EventMapper;
import com.talsavia.ptsdk.config.keymap.AppRuntime;
import com.talsavia.ptsdk.config.keymap.ConnectionState;
import com.talsavia.ptsdk.config.state.MotionFlags;
import com.talsavia.ptsdk.message.EventHandler;
import com.talsavia.ptsdk.message.SdkManager;
import com.talsavia.ptsdk.translators.MotionEventTranslator;

import java.io.IOException;
import java.io.UncheckedIOException;

/** The app's part: what a game does to play with a gamepad through ptsdk. */
public class ExampleActivity extends Activity {

    /**
     * A single MotionFlags with flags 0 serves every translate call, so there is no axis swap.
     */
    private final MotionFlags flags = new MotionFlags();
    private MotionEventTranslator translator;

    /** The game's link to its mouse pointer and the SDK menu; this one prints what it receives. */
    static class PrintingConnection extends ConnectionState {
        @Override
        public boolean isConnected() {
            // Always false, so the SDK menu never takes the input here.
            return false;
        }

        @Override
        public void dispatch(int type, int x, int y) {
            // Type 1 moves the pointer. Any other type is printed as a mouse button, which
            // ConnectionState defines as type 2.
            System.out.println("connection: " + (type == 1 ? "move pointer by " : "mouse button ") + x + " " + y);
        }
    }

    /** The game's SDK screen; this one prints what it is asked to do. */
    static class PrintingSdkManager extends SdkManager {
        @Override
        public void refresh() {
            System.out.println("sdk screen: refresh");
        }

        @Override
        public void prepare() {
            System.out.println("sdk screen: prepare");
        }

        @Override
        public void show() {
            System.out.println("sdk screen: show");
        }

        @Override
        public void update() {
            System.out.println("sdk screen: update");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The real size must be set before the mappings load, or the points stay in the file's
        // 1920x1080 layout.
        AppRuntime.screenWidth = metrics.widthPixels;
        AppRuntime.screenHeight = metrics.heightPixels;
        // The config is loaded before the mappings, since EventMapperTest shows that whether the
        // mouse shows changes what 242 and 103 map to.
        AppConfig.loadConfig(this, "game.cfg");
        ConnectionState connection = new PrintingConnection();
        // This is set before any mapping is processed, since MouseProcessor dispatches through
        // AppRuntime.connectionState.
        AppRuntime.connectionState = connection;
        try {
            EventMapper.getInstance().loadMappingFile(this);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        translator = new MotionEventTranslator();
        translator.setActivity(this);
        translator.setMouseTarget(connection);
        // The SDK screen is in place before message 1 is sent.
        SdkManager.current = new PrintingSdkManager();
        EventHandler.getInstance().sendEmptyMessage(1);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only events from a joystick source reach the translator, and its result tells whether
        // the event was handled. Other events go to the default handling.
        if (event.isFromSource(InputDevice.SOURCE_JOYSTICK)) {
            return translator.translate(flags, event);
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch that reaches the activity is printed and consumed.
        System.out.println("activity: touch " + Fixtures.describe(event));
        return true;
    }
}
