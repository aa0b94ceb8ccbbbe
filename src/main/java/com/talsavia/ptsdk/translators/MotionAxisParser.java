/*
 * Compares each motion event's axis readings with the last values kept in its fields and reports
 * which axis groups moved. Stick, Z/RZ and hat groups come back as opcodes in a six-slot array, in
 * the order 241, 245, 242, 240, with unused slots left at 0. Trigger crossings are not returned
 * but sent straight to the owning translator through sendEvent with codes 243 and 244. The kept
 * state persists across calls, so each result depends on the events parsed before it.
 */
package com.talsavia.ptsdk.translators;

import android.view.MotionEvent;

class MotionAxisParser {

    final MotionEventTranslator owner;
    /**
     * Trigger flags use 1 for released and 0 for pressed, and that value is what sendEvent
     * receives.
     */
    private int leftTrigger;
    private int rightTrigger;
    /**
     * Last accepted readings. A field only moves when a new reading differs by more than 0.01, so
     * small drift produces no opcode.
     */
    private float axisLX;
    private float axisLY;
    private float axisRX;
    private float axisRY;
    private float axisZ;
    private float axisRZ;
    private float axisHatX;
    private float axisHatY;

    MotionAxisParser(MotionEventTranslator owner) {
        this.owner = owner;
        // Triggers start released, so the first pull past 0.6 sends a press.
        leftTrigger = 1;
        rightTrigger = 1;
        axisLX = 0.0f;
        axisLY = 0.0f;
        axisRX = 0.0f;
        axisRY = 0.0f;
        axisZ = 0.0f;
        axisRZ = 0.0f;
        axisHatX = 0.0f;
        axisHatY = 0.0f;
    }

    public int[] parse(MotionEvent motionEvent) {
        // At most four of the six slots can be filled, one per stick, Z/RZ or hat group.
        int[] opcodes = new int[6];
        int opc = 0;
        boolean changed = false;
        float axisLX = motionEvent.getAxisValue(MotionEvent.AXIS_X);
        float axisLY = motionEvent.getAxisValue(MotionEvent.AXIS_Y);
        float axisRX = motionEvent.getAxisValue(MotionEvent.AXIS_RX);
        float axisRY = motionEvent.getAxisValue(MotionEvent.AXIS_RY);
        float axisZ = motionEvent.getAxisValue(MotionEvent.AXIS_Z);
        float axisRZ = motionEvent.getAxisValue(MotionEvent.AXIS_RZ);
        float leftTrigger = motionEvent.getAxisValue(MotionEvent.AXIS_LTRIGGER);
        float rightTrigger = motionEvent.getAxisValue(MotionEvent.AXIS_RTRIGGER);
        float hatX = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
        float hatY = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);

        // LX, LY
        if (Math.abs(axisLX - this.axisLX)>0.01f) { this.axisLX=axisLX; changed=true; }
        if (Math.abs(axisLY - this.axisLY)>0.01f) { this.axisLY=axisLY; changed=true; }
       // Either axis of a pair moving adds one opcode for the pair, and changed is reset so the
       // next group is judged on its own.
       if(changed){ opcodes[opc++] = 241; changed=false; }
        // RX, RY
        if (Math.abs(axisRX - this.axisRX)>0.01f) { this.axisRX=axisRX; changed=true; }
        if (Math.abs(axisRY - this.axisRY)>0.01f) { this.axisRY=axisRY; changed=true; }
        if(changed){ opcodes[opc++] = 245; changed=false; }
        // Z, RZ
        if (Math.abs(axisZ - this.axisZ)>0.01f) { this.axisZ=axisZ; changed=true; }
        if (Math.abs(axisRZ - this.axisRZ)>0.01f) { this.axisRZ=axisRZ; changed=true; }
        if(changed){ opcodes[opc++] = 242; changed=false; }
        // LEFT_TR
        if (leftTrigger>0.6f && this.leftTrigger==1) { this.leftTrigger=0; changed=true; }
        else if (leftTrigger<0.01f && this.leftTrigger==0) { this.leftTrigger=1; changed=true; }
        // The trigger checks above use hysteresis: a press needs a reading above 0.6 and a release
        // needs one below 0.01, so readings 0.7, 0.3, 0.0 send 0 and then 1, with 0.3 sending
        // nothing.
        if (changed){ owner.sendEvent(243, this.leftTrigger); changed=false; }
        // RIGHT_TR
        if (rightTrigger>0.6f && this.rightTrigger==1) { this.rightTrigger=0; changed=true; }
        else if (rightTrigger<0.01f && this.rightTrigger==0) { this.rightTrigger=1; changed=true; }
        if (changed) { owner.sendEvent(244, this.rightTrigger); changed=false; }
        // HATX, HATY
        if (Math.abs(hatX - this.axisHatX)>0.01f) { this.axisHatX=hatX; changed=true; }
		if (Math.abs(hatY - this.axisHatY)>0.01f) { this.axisHatY=hatY; changed=true; }
        if(changed){ opcodes[opc++] = 240; changed=false; }

        // Null means no group moved, so callers only receive arrays whose leading slots hold
        // opcodes.
        return opc==0? null: opcodes;
    }

}
