package com.talsavia.ptsdk.message;

/**
 * The app's SDK screen. The app sets current before EventHandler receives messages.
 */
public abstract class SdkManager {

    /**
     * Null until the app assigns it. There is one screen for the whole process.
     */
    public static SdkManager current;

    public abstract void refresh();

    public abstract void prepare();

    public abstract void show();

    public abstract void update();
}
