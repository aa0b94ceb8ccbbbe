/*
 * Holds a touch on the mapping's point while its control is pressed. A press gives ACTION_DOWN and
 * a release gives ACTION_UP, each returned as a single touch event (type 2). Stick events give
 * null.
 */
package com.talsavia.ptsdk.processors;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.talsavia.ptsdk.config.keymap.DispatchEvent;

/** The processor that holds a touch on the point [2],[3] while the control is pressed.
 *
 */
public class StickProcessor extends EventProcessor {

	private static StickProcessor instance;
	private long downTime;

	public static StickProcessor getInstance() {
		if(instance == null) {
			instance = new StickProcessor();
		}
		return instance;
	}

	@Override
	public DispatchEvent process() {
		if(inputEvent.type != 1) {
			return null;
		}
		long now = SystemClock.uptimeMillis();
		// downTime is stored only on a press, so the ACTION_UP carries the same gesture start. One
		// field serves every mapping that shares this singleton.
		if(inputEvent.value == 0) {
			downTime = now;
		}
		int action = inputEvent.value == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
		MotionEvent touch = MotionEvent.obtain(downTime, now, action, gpCodes[2], gpCodes[3], 0);
		return new DispatchEvent(2, touch, null);
	}
}
