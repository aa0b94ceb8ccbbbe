package com.talsavia.ptsdk.processors;

import com.talsavia.ptsdk.config.keymap.AppRuntime;
import com.talsavia.ptsdk.config.keymap.DispatchEvent;

/** The processor that presses and releases the mouse button in value [2].
 *
 */
public class MouseProcessor extends EventProcessor {

	private static MouseProcessor instance;

	public static MouseProcessor getInstance() {
		if(instance == null) {
			instance = new MouseProcessor();
		}
		return instance;
	}

	@Override
	public DispatchEvent process() {
		if(inputEvent.type != 1) {
			return null;
		}
		// value 0 presses the button and 1 releases it
		AppRuntime.connectionState.dispatch(2, gpCodes[2], inputEvent.value);
		// Type 3 tells redispatchEvent that the connection has already acted, so there is no event
		// left to inject.
		return new DispatchEvent(3, null, null);
	}
}
