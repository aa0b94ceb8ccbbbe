package com.talsavia.ptsdk.config;

import com.talsavia.ptsdk.processors.EventProcessor;

/**
 * One mapping record and the processor that acts on it. The record is [0] the key it answers,
 * [1] the target code, [2..] the target's values; data and gpCodes hold the same array.
 */
public class ControlMapping {

    /**
     * Not read by any code in these files. The length of a record comes from the values written to
     * k.b.
     */
    public static final int DATA_LENGTH = 10;

    public short[] data;
    public short[] gpCodes;
    public EventProcessor processor;

    public ControlMapping() {
    }

    public ControlMapping(short[] data, EventProcessor processor) {
        this.data = data;
        // Both fields hold one array, so a write through either one shows through the other.
        this.gpCodes = data;
        this.processor = processor;
    }
}
