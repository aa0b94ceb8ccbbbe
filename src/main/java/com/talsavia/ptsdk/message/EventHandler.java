/*
 * A single Handler that turns message codes into calls on SdkManager.current: 0 refreshes, 1
 * prepares and then shows, 2 updates, and other codes are ignored. The no-argument Handler
 * constructor binds to the calling thread's Looper, so the first getInstance call decides which
 * thread runs these calls.
 */
package com.talsavia.ptsdk.message;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talsavia.ptsdk.util.DebugLog;

/**
 * Singleton handler that dispatches SDK messages by their what code.
 */

public class EventHandler extends Handler {

    public static EventHandler instance = null;

    private EventHandler() {
        super();
    }

    public static EventHandler getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new EventHandler();
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                Log.i("222", "-------------------0----------");
                SdkManager.current.refresh();
                break;
            case 1:
                DebugLog.log("GrapeHandler", "case 1");
                SdkManager.current.prepare();
                SdkManager.current.show();
                break;
            case 2:
                DebugLog.log("GrapeHandler", "case 1");
                SdkManager.current.update();
                break;
            default:
                break;
        }
    }

}
