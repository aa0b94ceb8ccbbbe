/*
 * Turns stick offsets into scaled movement for a single shared instance, sending it to the
 * ConnectionState given through setTarget. setTarget must be called before process or setOffsets,
 * since both use that target.
 */
package com.talsavia.ptsdk.processors;

import com.talsavia.ptsdk.config.keymap.ConnectionState;
import com.talsavia.ptsdk.config.keymap.DispatchEvent;
import com.talsavia.ptsdk.util.DebugLog;

/** The processor for handling mouse event.
 *
 */
public class MouseProcessor2 extends EventProcessor {

	private ConnectionState target;

	private static MouseProcessor2 instance;
		
	public static MouseProcessor2 getInstance() {
		if(instance == null) {
			instance = new MouseProcessor2();
		}
		return instance;
	}
	
	/**
	 * Process mouse event
	 */
	@Override
	public DispatchEvent process() {
		DebugLog.log("MouseProcessor","Process Mouse, scrGPCode="+gpCodes[0]+", dstGPCode="+gpCodes[1]
				+", xOffset="+inputEvent.xOffset+", yOffset="+inputEvent.yOffset);
		// Only input of type 2 or 3 moves the target. Each offset is scaled by 20 and truncated
		// toward zero, so 0.5 gives 10, -0.3 gives -6, and 0.04 passes the dead zone yet still
		// gives 0.
		if(inputEvent.type == 2 || inputEvent.type ==3){
			// Offsets inside the dead zone are ignored
			int x = (int)(Math.abs(inputEvent.xOffset)<0.03f ? 0 : inputEvent.xOffset*20);
			int y = (int)(Math.abs(inputEvent.yOffset)<0.03f ? 0 : inputEvent.yOffset*20);
			target.dispatch(1, x, y);
		}
		// Each call returns a type 3 event with no key or motion event, whether or not movement
		// was dispatched.
		return new DispatchEvent(3, null, null);
	}
	
	public void setOffsets(int stepOffsetX, int stepOffsetY) {
		target.mouseOffsetX = stepOffsetX;
		target.mouseOffsetY = stepOffsetY;
	}

	public void setTarget(ConnectionState target) {
		this.target = target;
	}
}
