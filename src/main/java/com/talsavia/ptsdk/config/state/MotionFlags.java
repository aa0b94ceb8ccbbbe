package com.talsavia.ptsdk.config.state;

/**
 * Flags the caller of MotionEventTranslator.translate gives; the SWAP_XY_BIT makes Z drive y and
 * RZ drive x.
 */
public class MotionFlags {

    public static final int SWAP_XY_BIT = 0;

    /**
     * new MotionFlags() leaves this at 0, and the tests and the example pass it that way.
     */
    public int flags;
}
