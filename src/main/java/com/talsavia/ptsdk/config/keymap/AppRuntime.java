package com.talsavia.ptsdk.config.keymap;

import com.talsavia.ptsdk.translators.DefaultInputEvent;

/**
 * Runtime state that the app sets and the library shares. The screen size stays 1920x1080 until
 * the app sets the real one, so the 1920x1080 layout of the mapping file passes through.
 */
public class AppRuntime {

    public static int screenWidth = 1920;
    public static int screenHeight = 1080;
    /**
     * EventMapperTest uses 1 for the mapping file's table and 2 for the gamepad table.
     */
    public static int mappingMode = 1;
    public static ConnectionState connectionState;
    public static DefaultInputEvent inputEvent;
}
