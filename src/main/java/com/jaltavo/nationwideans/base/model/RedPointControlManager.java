package com.jaltavo.nationwideans.base.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The red-dot badges of the app: an unread count per event key (the live map is
 * eventsRedInfo). The total is what a badge shows; dismiss() clears every badge, as on logout.
 * Reached from Kotlin both as RedPointControlManager.instance and getInstance().
 */
public class RedPointControlManager {

    public static final RedPointControlManager instance = new RedPointControlManager();

    private final Map<String, Integer> eventsRedInfo = new LinkedHashMap<>();

    private RedPointControlManager() {
    }

    public static RedPointControlManager getInstance() {
        return instance;
    }

    public Map<String, Integer> getEventsRedInfo() {
        return eventsRedInfo;
    }

    public int getRedPointCount() {
        int count = 0;
        for (Integer n : eventsRedInfo.values()) {
            count += n == null ? 0 : n;
        }
        return count;
    }

    public void dismiss() {
        eventsRedInfo.clear();
    }
}
