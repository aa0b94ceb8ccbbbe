package com.talsavia.ptsdk.processors;

import com.talsavia.ptsdk.config.keymap.DispatchEvent;
import com.talsavia.ptsdk.config.keymap.InputEvent;

/**
 * A mapped control's processor: turns the input event into the event to redispatch, using the
 * mapping record in gpCodes.
 */
public abstract class EventProcessor {

    /**
     * process reads both fields. The processors are shared singletons, so both must be set before
     * every call.
     */
    public short[] gpCodes;
    public InputEvent inputEvent;

    /** Returns null where the input kind means nothing to this processor. */
    public abstract DispatchEvent process();
}
