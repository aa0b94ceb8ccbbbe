package com.talsavia.ptsdk.config.keymap;

/**
 * What a processor is given: type 1 a press (value 0 pressed, 1 released), type 2 a stick with
 * offsets in -1..1.
 */
public class InputEvent {

    /**
     * 1 or 2, depending on which obtain overload made the event. The fields of the other kind keep
     * their default of 0.
     */
    public int type;
    public int value;
    public float xOffset;
    public float yOffset;

    public static InputEvent obtain(int code, int value, long time) {
        InputEvent event = new InputEvent();
        event.type = 1;
        event.value = value;
        return event;
    }

    public static InputEvent obtain(int action, long downTime, float xOffset, float yOffset) {
        InputEvent event = new InputEvent();
        event.type = 2;
        event.xOffset = xOffset;
        event.yOffset = yOffset;
        return event;
    }
}
