package com.talsavia.ptsdk.translators;

import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The default input writer: injects events into the app's windows through Instrumentation, on a
 * worker thread of its own, since Instrumentation refuses the main thread.
 */
public class DefaultInputEvent {

    private static DefaultInputEvent instance;
    private final Instrumentation instrumentation = new Instrumentation();
    /**
     * One worker thread runs the injections in the order they were queued. This keeps DOWN, MOVE
     * and UP in sequence.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static DefaultInputEvent getInstance() {
        if (instance == null) {
            instance = new DefaultInputEvent();
        }
        return instance;
    }

    public void sendKeyEvent(KeyEvent event) {
        // sendKeySync blocks until the event has been handled. Here only the worker waits, not the
        // caller.
        worker.execute(() -> instrumentation.sendKeySync(event));
    }

    public void sendTouchEvent(MotionEvent event) {
        worker.execute(() -> instrumentation.sendPointerSync(event));
    }

    public void sendGenericMotionEvent(MotionEvent event) {
        // Generic motion events also go through sendPointerSync.
        worker.execute(() -> instrumentation.sendPointerSync(event));
    }
}
