/*
 * Translates gamepad motion events into mapped processor calls and directional key presses.
 * translate asks MotionAxisParser which axis groups moved, turns hat and left-stick movement into
 * DPAD key down and up presses while the mapper is enabled, and then maps the remaining opcodes
 * per device. The axis values for each group go to its ControlMapping's processor, and the
 * processor's result is redispatched. Trigger crossings arrive from the parser through sendEvent,
 * and Z/RZ mapped to code 243 or 244 goes through updateHat. dpadState, hatX and hatY hold pressed
 * state between events, so the results depend on the order of events.
 */
package com.talsavia.ptsdk.translators;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.config.ControlMapping;
import com.talsavia.ptsdk.config.EventMapper;
import com.talsavia.ptsdk.config.keymap.AppRuntime;
import com.talsavia.ptsdk.config.keymap.ConnectionState;
import com.talsavia.ptsdk.config.keymap.DispatchEvent;
import com.talsavia.ptsdk.config.keymap.InputEvent;
import com.talsavia.ptsdk.processors.EventProcessor;
import com.talsavia.ptsdk.processors.MouseProcessor2;
import com.talsavia.ptsdk.config.state.MotionFlags;
import com.talsavia.ptsdk.util.DebugLog;

public class MotionEventTranslator extends BaseEventTranslator {
	private EventMapper inputDispatcher;
	private MouseProcessor2 mouseProcessor;
	private MotionAxisParser axisParser;
	/**
	 * HAT and left stick share these bits, so centering either one releases a direction held
	 * through the other.
	 */
	private int dpadState;

    /**
     * updateHat presses above 0.2 but releases only below -0.5, so readings between the two leave
     * the state unchanged.
     */
    private static float positiveThreshold = 0.2f;
    private static float negativeThreshold = -0.5f;
    /**
     * These start at 1, meaning released, which matches the parser's trigger flags.
     */
    private int hatX = 1;
    private int hatY = 1;

    public MotionEventTranslator() {
		inputDispatcher = EventMapper.getInstance();
		mouseProcessor = MouseProcessor2.getInstance();
		axisParser = new MotionAxisParser(this);
	}
	
	/**
	 * The target goes onto the shared MouseProcessor2 instance, so every holder of that instance
	 * sees the same target.
	 */
	public void setMouseTarget(ConnectionState target) {
		mouseProcessor.setTarget(target);
	}

    /**
     * If the HAT state has changed, send an event.
     */
    private void updateHat(float hatX, float hatY) {
        boolean changedX = false;
        // For example, a reading of 0.3 sends 243 with 0 once; a later -0.6 sends 243 with 1, and
        // a repeated 0.3 while pressed sends nothing.
        if (hatX > positiveThreshold && this.hatX == 1) {
            this.hatX = 0;
            changedX = true;
        } else if (hatX < negativeThreshold && this.hatX == 0) {
            this.hatX = 1;
            changedX = true;
        }
        if (changedX) {
        	sendEvent(243, this.hatX);
        }

        boolean changedY = false;
        if (hatY > positiveThreshold && this.hatY == 1) {
            this.hatY = 0;
            changedY = true;
        } else if (hatY < negativeThreshold && this.hatY == 0) {
            this.hatY = 1;
            changedY = true;
        }
        if (changedY) {
        	sendEvent(244, this.hatY);
        }
    }

	/*
	 * dpadState bits:
	 *  0b0001 : up
	 *  0b0010 : down
	 *  0b0100 : left
	 *  0b1000 : right
	 */
    /**
     * Build the event for the key code and action and redispatch it.
     * @param keyCode key code
     * @param action key action
     */
    private void sendKeyPress(int keyCode, int action){
    	// buildEvent returns null while connected or when the key code has no mapping, and the
    	// press is then dropped.
    	DispatchEvent e = buildEvent(keyCode, action);
        if(e != null){
            redispatchEvent(e);
        }
    }

    /**
     * Translate HAT and left stick axis events into directional key presses.
     * @param axisOpcode axis opcodes; processed entries are set to -1
     * @param motionEvent motion event
     */
    private void translateAxes(int[] axisOpcode, MotionEvent motionEvent) {
        // When the mapper is disabled, no entry is marked -1, so 241 still reaches the processor
        // path in translate.
        if (!inputDispatcher.isEnabled()) { return; }
        for (int i=0; i<axisOpcode.length; i++) {
            float ax;
            float ay;
            if (axisOpcode[i] == 240) {
                ax = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
                ay = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);
            } else if (axisOpcode[i] == 241 && !inputDispatcher.hasExtraMapping) {
                ax = motionEvent.getAxisValue(MotionEvent.AXIS_X);
                ay = motionEvent.getAxisValue(MotionEvent.AXIS_Y);
            } else {
                continue;
            }
            // Pressing needs a reading beyond 0.7, and releasing needs one within 0.25 of center.
            // Checking the bit stops a held direction from sending repeated downs. For example,
            // -0.8 sends LEFT down; then 0.8 sends LEFT up and RIGHT down; then 0.1 sends RIGHT
            // up. A reading of 0.5 changes nothing.
            if (ax < -0.7f && (dpadState&0b0100)==0) {
                dpadState |= 0b0100; // mark left
                // release right if needed
                if ((dpadState&0b1000)!=0) {
                    sendKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP);
                    dpadState &= ~0b1000;
                }
                sendKeyPress(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_DOWN);
            } else if (ax > 0.7f && (dpadState&0b1000)==0) {
                dpadState |= 0b1000; // mark right
                // release left if needed
                if ((dpadState&0b0100)!= 0) {
                    sendKeyPress(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_UP);
                    dpadState &= ~0b0100;
                }
                sendKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_DOWN);
            } else if (ax>-0.25f && ax<0.25f) { // back to center
                // release left/right if needed
                if ((dpadState&0b0100)!= 0) {
                    sendKeyPress(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_UP);
                } else if ((dpadState&0b1000)!=0) {
                    sendKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP);
                }
                // clear left/right
                dpadState &= ~0b1100;
            }
            // Positive Y means down, so 0.8 presses DOWN and -0.8 presses UP.
            if (ay > 0.7f && (dpadState&0b0010)==0) {
                dpadState |= 0b0010; // mark down
                // release up if needed
                if ((dpadState&0b0001)!=0) {
                    sendKeyPress(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.ACTION_UP);
                    dpadState &= ~0b0001;
                }
                sendKeyPress(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.ACTION_DOWN);
            } else if (ay < -0.7f && (dpadState&0b0001)==0) {
                dpadState |= 0b0001; // mark up
                // release down if needed
                if ((dpadState&0b0010)!=0) {
                    sendKeyPress(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.ACTION_UP);
                    dpadState &= ~0b0010; // clear down
                }
                sendKeyPress(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.ACTION_DOWN);
            } else if (ay>-0.25f && ay<0.25f) { // back to center
                // Only one of the two bits can be set at a time, so a single release is sent
                // before both are cleared.
                if ((dpadState&0b0001) != 0) {
                    sendKeyPress(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.ACTION_UP);
                } else if ((dpadState&0b0010)!=0) {
                    sendKeyPress(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.ACTION_UP);
                }
                dpadState &= ~0b0011; // clear up/down
            }
            // mark processed
            axisOpcode[i] = -1;
        }
    }
    
	/**
	 * The parser calls this for trigger crossings, and updateHat calls it for Z/RZ. Unlike
	 * buildEvent, it does not check the connection state, and a code with no mapping is ignored.
	 */
	final void sendEvent(int dpadCode, int val) {
		InputEvent event = InputEvent.obtain(dpadCode, val, 0L);
		ControlMapping mapping = inputDispatcher.getMapping(dpadCode);
		if (mapping != null) {
			EventProcessor processor = mapping.processor;
			processor.gpCodes = mapping.gpCodes;
			mapping.processor.inputEvent = event;
			DispatchEvent de = processor.process();
			redispatchEvent(de);
		}
	}

    
    private DispatchEvent buildEvent(int keyCode, int val){
    	DispatchEvent ret = null;
    	// Key presses are built only while disconnected; when connected this returns null.
    	if (!AppRuntime.connectionState.isConnected()) {
    		InputEvent event = InputEvent.obtain(
                    keyCode, val, 0L);
            ControlMapping mapping = inputDispatcher.getMapping(keyCode);
            if (mapping != null) {
                EventProcessor processor = mapping.processor;
                processor.gpCodes = mapping.gpCodes;
                mapping.processor.inputEvent = event;
                ret = processor.process();
            }
		}
    	return ret;
    }

    public boolean translate(MotionFlags motionFlags, MotionEvent event) {
            DebugLog.log("MotionEventTranslator", "Start to translate motion event");
            int[] opcode = axisParser.parse(event);
            if (opcode != null) {
                translateAxes(opcode, event);
                // extract valid opcodes
                int[] opcodes = new int[opcode.length];
                int deviceid = event.getDeviceId();
                for (int i=0; i<opcode.length; i++) {
                	// An entry mapped to -1 is skipped below.
                	opcodes[i] = motionState.mapCode(deviceid, opcode[i]);
                }
                // Process each opcode:
                for (int i=0; i<opcodes.length; i++) {
                	if(opcodes[i] != -1){
                        ControlMapping mapping = inputDispatcher.getMapping(opcodes[i]);
                        if(mapping != null ){
                            float xOffset = 0f;
                            float yOffset = 0f;
                            // Entries marked -1 by translateAxes and unused 0 slots fall to the
                            // default branch, so 240 and a handled 241 never reach a processor
                            // here.
                            switch (opcode[i]) {
                                case 241:
                                    xOffset = event.getAxisValue(MotionEvent.AXIS_X);
                                    yOffset = event.getAxisValue(MotionEvent.AXIS_Y);
                                    break;
                                case 242:
                                    // When the swap bit is set, Z feeds Y and RZ feeds X.
                                    if ((motionFlags.flags&(1<<MotionFlags.SWAP_XY_BIT)) == 0) {
                                        xOffset = event.getAxisValue(MotionEvent.AXIS_Z);
                                        yOffset = event.getAxisValue(MotionEvent.AXIS_RZ);
                                    } else {
                                        yOffset = event.getAxisValue(MotionEvent.AXIS_Z);
                                        xOffset = event.getAxisValue(MotionEvent.AXIS_RZ);
                                    }
                                    // Z/RZ mapped to the HAT codes is handled as HAT state
                                    if (opcodes[i] != 243 && opcodes[i] != 244) {
                                        break;
                                    }
                                    updateHat(xOffset, yOffset);
                                    continue;
                                case 245:
                                    xOffset = event.getAxisValue(MotionEvent.AXIS_RX);
                                    yOffset = event.getAxisValue(MotionEvent.AXIS_RY);
                                    break;
                                default:
                                    continue; // do not process
                            }
                            EventProcessor processor = mapping.processor;
                            processor.gpCodes = mapping.gpCodes;
                            // The offsets travel in the InputEvent, where processors such as
                            // MouseProcessor2 read xOffset and yOffset.
                            mapping.processor.inputEvent = InputEvent.obtain(event.getAction(),
                                    event.getDownTime(), xOffset, yOffset);
                            DispatchEvent de = processor.process();
                            redispatchEvent(de);
                        }
                	}
                }
                return true;
            }
            // Both branches return true, whether or not any axis moved.
            return true;
	}


}
