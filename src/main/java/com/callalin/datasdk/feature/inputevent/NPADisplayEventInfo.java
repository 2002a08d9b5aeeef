/*
 * Records each MotionEvent as a small map in a bounded list, dropping the oldest once the list
 * passes its limit; one shared instance.
 */
package com.callalin.datasdk.feature.inputevent;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The latest touches (action, position, time), kept for the input event sequence log.
 */
public final class NPADisplayEventInfo {
    private static final NPADisplayEventInfo INSTANCE = new NPADisplayEventInfo();
    private static final int MAX_TOUCH_EVENT_COUNT = 100;
    /**
     * ArrayList isn't thread-safe by itself; access is guarded by the instance lock through
     * synchronized methods.
     */
    private final List<Map<String, Object>> touchEvents = new ArrayList<>();

    public static NPADisplayEventInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void addTouchEvent(MotionEvent event) {
        Map<String, Object> touch = new HashMap<>();
        touch.put("action", event.getActionMasked());
        touch.put("x", event.getX());
        touch.put("y", event.getY());
        touch.put("time", event.getEventTime());
        touchEvents.add(touch);
        // Add, then trim: the 101st touch makes the size 101, so index 0, the oldest, is removed
        // and the list stays at 100. Only getX and getY are read, which give the first pointer's
        // position.
        if (touchEvents.size() > MAX_TOUCH_EVENT_COUNT) {
            touchEvents.remove(0);
        }
    }
}
