/*
 * Static lookup tables that pair an incoming code with an internal code, plus linear-search
 * helpers for three of them. Each row is {input, result}, and several inputs can share a result:
 * 0x00 and 0x01 both give 0xf1 in touchTable and in gamepadTable. The keyCodeTable results, such
 * as 0x60 or 0x6c, are the same values EventMapper uses as keys in its gamepad and default tables.
 */
package com.talsavia.ptsdk.config.keymap;

/**
 * Lookup tables translating input codes.
 */
public class KeyMap {

    public static final int touchTable[][] = {
            new int[]{0x00,     0x000000f1},
            new int[]{0x01,     0x000000f1},
            new int[]{0x0b,     0x000000f2},
            new int[]{0x0e,     0x000000f2},
            new int[]{0x11,     0x000000f3},
            new int[]{0x12,     0x000000f4},
            new int[]{0x0f,    0x000000f0},
            new int[]{0x10,    0x000000f0},
            new int[]{0x0c, 0x000000f5},
            new int[]{0x0d, 0x000000f5}
    };


    /**
     * Rows are scanned in order, so only the first row for a code counts.
     */
    public static final int keyCodeTable[][] = {
            {0x130, 0x60},
            {0x131, 0x61},
            {0x133, 0x63},
            {0x134, 0x64},
            {0x136, 0x66},
            {0x137, 0x67},
            {0x13a, 0x04},
            {0x13b, 0x6c},
            {0x13c, 0x03},
            {0x13d, 0x6a},
            {0x13e, 0x6b},
    };



    public static final int gamepadTable[][] = {
            new int[]{0x00,     0x000000f1},
            new int[]{0x01,     0x000000f1},
            new int[]{0x03,    0x000000f2},
            new int[]{0x04,    0x000000f2},
            new int[]{0x02,     0x000000f3},
            new int[]{0x05,     0x000000f4},
            new int[]{0x10,    0x000000f0},
            new int[]{0x11,    0x000000f0},
    };

    /**
     * Each row maps a code to itself, so a lookup here either confirms the code or finds nothing.
     */
    public static final int mouseTable[][] = {

            new int[]{0x13, 0x13},
            new int[]{0x14, 0x14},
            new int[]{0x15, 0x15},
            new int[]{0x16, 0x16},

            new int[]{0x60, 0x60},
            new int[]{0x61, 0x61},
            new int[]{0x63, 0x63},
            new int[]{0x64, 0x64},

            new int[]{0x6a, 0x6a},
            new int[]{0x6b, 0x6b},
            new int[]{0x6c, 0x6c},

            new int[]{0x04, 0x04},
            new int[]{0x03, 0x03},
    };

    /**
     * Returns the result from the first row whose first column equals kc, or -1 when no row does.
     * For example, 0x13a gives 0x04 and 0x135 gives -1.
     */
    public static int findKeyCode(int kc) {
        int rs = -1;
        for (int[] entry : keyCodeTable) {
            if (entry[0] == kc) {
                rs = entry[1];
                break;
            }
        }
        return rs;
    }

    /**
     * Searches gamepadTable the same way; for example, 0x04 gives 0xf2.
     */
    public static int findGamepadCode(int kc) {
        int rs = -1;
        for (int[] entry : gamepadTable) {
            if (entry[0] == kc) {
                rs = entry[1];
                break;
            }
        }
        return rs;
    }

    /**
     * Searches touchTable the same way; for example, 0x0c gives 0xf5.
     */
    public static int findTouchCode(int kc) {
        int rs = -1;
        for (int[] entry : touchTable) {
            if (entry[0] == kc) {
                rs = entry[1];
                break;
            }
        }
        return rs;
    }
}
