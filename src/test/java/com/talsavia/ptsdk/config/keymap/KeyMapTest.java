/*
 * Checks that KeyMap's key, gamepad and touch lookups each find codes in their own table and
 * return -1 for a code the table lacks.
 */
package com.talsavia.ptsdk.config.keymap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyMapTest {

    @Test
    public void findsEachTablesCodesAndAnswersMinusOneForAnAbsentOne() {
        assertEquals(0x60, KeyMap.findKeyCode(0x130));
        assertEquals(0x6b, KeyMap.findKeyCode(0x13e));
        assertEquals(0xf2, KeyMap.findGamepadCode(0x04));
        assertEquals(0xf0, KeyMap.findTouchCode(0x10));
        // 0x60 is a result of findKeyCode above, but as an input it finds nothing.
        assertEquals(-1, KeyMap.findKeyCode(0x60));
        assertEquals(-1, KeyMap.findGamepadCode(0x06));
        assertEquals(-1, KeyMap.findTouchCode(0x02));
    }
}
