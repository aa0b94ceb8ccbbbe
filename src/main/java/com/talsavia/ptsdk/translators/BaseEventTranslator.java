package com.talsavia.ptsdk.translators;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.config.AppConfig;
import com.talsavia.ptsdk.config.EventMapper;
import com.talsavia.ptsdk.config.keymap.AppRuntime;
import com.talsavia.ptsdk.config.keymap.DispatchEvent;
import com.talsavia.ptsdk.config.state.InputState;
import com.talsavia.ptsdk.util.DebugLog;

/** The base class for event translator. This class provides the menu handling.
 *
 */
public class BaseEventTranslator {

	protected Activity activity;
	protected InputState motionState;
	
	/**
	 * The default input writer is installed only when touch is enabled. Later branches that use
	 * AppRuntime.inputEvent depend on that.
	 */
	public BaseEventTranslator() {
		motionState = InputState.getInstance();
		if (AppConfig.touchMode == AppConfig.TOUCH_ENABLED) { // If touch enabled, initialize the default event writer
			AppRuntime.inputEvent = DefaultInputEvent.getInstance();
		}
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	/** Send the key event to menu view
	 * @param keyEvent key event
	 */
	public void sendKeyEventToMenuView(KeyEvent keyEvent) {
		DebugLog.log("BaseEventTranslator", "sendKeyEventToMenuView: "+keyEvent.getKeyCode()+", "+keyEvent.getAction());
	}
	
	/**
	 * Redispatch the event to the system
	 * @param event event
	 * @return true if the event is handled by the handler
	 */
	public boolean redispatchEvent(DispatchEvent event) {
		// Stays false only for a null event or a type 12 event with no motion events. Every other
		// type reports handled.
		boolean done = false;
		if (event != null) {
			DebugLog.log("BaseEventTranslator", "RedispatchEvent: EventType="+event.type);
			
			switch (event.type) {
			case 1: // key event
				// While connected, only the navigation keys below go to the menu view and all
				// other keys are dropped. Nothing reaches the activity.
				if(AppRuntime.connectionState.isConnected()){
		            switch (event.keyEvent.getKeyCode()) {
		            case KeyEvent.KEYCODE_BACK:
		            case KeyEvent.KEYCODE_ENTER:
		            case KeyEvent.KEYCODE_DPAD_CENTER:
		            case KeyEvent.KEYCODE_DPAD_DOWN:
		            case KeyEvent.KEYCODE_DPAD_LEFT:
		            case KeyEvent.KEYCODE_DPAD_RIGHT:
		            case KeyEvent.KEYCODE_DPAD_UP:
		            	sendKeyEventToMenuView(event.keyEvent);
		            	try {
							// Pauses 100 ms so the menu key can change the connection state before
							// it is checked again. If the key disconnected it, the mapper switches
							// to mode 1.
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		            	if(!AppRuntime.connectionState.isConnected()){
		            		EventMapper.getInstance().setMappingMode(1);
		            	}
		            	break;
		            default:
		            	break;
		            }
				}else{
					// The activity receives the event only when touch is disabled; otherwise it
					// goes through the input writer set up in the constructor.
					if (AppConfig.touchMode == AppConfig.TOUCH_DISABLED) {
						// If touch disabled, dispatch the event to the handler
						activity.dispatchKeyEvent(event.keyEvent);
					} else {
						AppRuntime.inputEvent.sendKeyEvent(event.keyEvent);
					}
				}

				done = true;
				break;
				
			case 2: // touch event
				if (AppConfig.touchMode == AppConfig.TOUCH_DISABLED) {
					activity.dispatchTouchEvent(event.motionEvent);
				} else {
					AppRuntime.inputEvent.sendTouchEvent(event.motionEvent);
				}
				done = true;
				break;
				
			case 4: // generic motion event
				MotionEvent me = event.motionEvent;
				DebugLog.log("redispatchEvent------>", "source="+me.getSource()+", devid="+me.getDeviceId());
				
				if (AppConfig.touchMode == AppConfig.TOUCH_DISABLED) {
					Log.v("BaseEventTranslator", "redispatch-----> MotionEvent.deviceId:"+event.motionEvent.getDeviceId());
					activity.dispatchGenericMotionEvent(event.motionEvent);
				} else {
					AppRuntime.inputEvent.sendGenericMotionEvent(event.motionEvent);
				}
				done = true;
				break;
				
			case 12: // multiple touch events
				// A null list falls through to the outer break with done still false, so the
				// caller sees it as unhandled.
				if (event.motionEvents != null) {
					for (MotionEvent e : event.motionEvents) {
						if (AppConfig.touchMode == AppConfig.TOUCH_DISABLED) {
							activity.dispatchTouchEvent(e);
						} else {
							AppRuntime.inputEvent.sendTouchEvent(e);
						}
					}
					done = true;
					break;
				}
				break;
			case 13: // multiple touch events, sent with a short pause between them
				for (MotionEvent e : event.motionEvents) {
					if (AppConfig.touchMode == AppConfig.TOUCH_DISABLED) {
						activity.dispatchTouchEvent(e);
					} else {
						AppRuntime.inputEvent.sendTouchEvent(e);
					}
					
					try {
						// 5 ms between events, so a list of n events blocks this thread for about
						// 5n ms.
						Thread.sleep(5);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
				done = true;
				break;
			default:
				done = true;
				break;
			}
		}
		
		return done;
	}
}
