package com.talsavia.ptsdk.config.keymap;

/**
 * The app's link to the mouse pointer and the SDK menu; the app hands it in.
 */
public abstract class ConnectionState {

    /** Step offsets written by MouseProcessor2.setOffsets. */
    public int mouseOffsetX;
    /**
     * Both stay 0 until MouseProcessor2.setOffsets writes them.
     */
    public int mouseOffsetY;

    /** True while the SDK menu holds the input. */
    public abstract boolean isConnected();

    /**
     * Type 1 moves the pointer by (x, y); type 2 presses (y 0) or releases (y 1) mouse button x.
     */
    public abstract void dispatch(int type, int x, int y);
}
