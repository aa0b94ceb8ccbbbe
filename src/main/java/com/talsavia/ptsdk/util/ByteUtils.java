package com.talsavia.ptsdk.util;

public class ByteUtils {

    /** Reads bytes [0] and [1] as a big-endian short. */
    public static short toShort(byte[] bytes) {
        // The masks stop sign extension. For example, bytes 0x01 and 0xF4 give 0x01F4, which is
        // 500.
        return (short) (((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
    }
}
