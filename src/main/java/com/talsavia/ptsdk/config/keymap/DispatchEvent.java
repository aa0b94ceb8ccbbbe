package com.talsavia.ptsdk.config.keymap;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * What a processor returns for BaseEventTranslator.redispatchEvent. Types: 1 key event, 2 touch
 * event, 3 handled by the mouse connection, 4 generic motion event, 12 touch events in a row,
 * 13 touch events with a short pause between them.
 */
public class DispatchEvent {

    public int type;
    public MotionEvent motionEvent;
    public KeyEvent keyEvent;
    /**
     * DpadProcessor fills this for type 12 and TriggerProcessor for type 13. In both cases
     * motionEvent and keyEvent stay null.
     */
    public MotionEvent[] motionEvents;

    public DispatchEvent(int type, MotionEvent motionEvent, KeyEvent keyEvent) {
        this.type = type;
        this.motionEvent = motionEvent;
        this.keyEvent = keyEvent;
    }
}
