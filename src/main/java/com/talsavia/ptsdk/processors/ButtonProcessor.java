package com.talsavia.ptsdk.processors;

import android.view.KeyEvent;

import com.talsavia.ptsdk.config.keymap.DispatchEvent;

/** The processor that turns a press into a key event with the key code in value [2].
 *
 */
public class ButtonProcessor extends EventProcessor {

	private static ButtonProcessor instance;

	public static ButtonProcessor getInstance() {
		if(instance == null) {
			instance = new ButtonProcessor();
		}
		return instance;
	}

	@Override
	public DispatchEvent process() {
		// Stick offsets mean nothing to a button. [0] and [1] hold the key and the target, which
		// is why the key code is at [2].
		if(inputEvent.type != 1) {
			return null;
		}
		// value 0 is KeyEvent.ACTION_DOWN and 1 is ACTION_UP
		return new DispatchEvent(1, null, new KeyEvent(inputEvent.value, gpCodes[2]));
	}
}
