/*
 * Sends analytics events through AnalyticsTracker. Each call catches and prints any exception, so
 * a tracking failure does not reach the caller.
 */
package com.dramenix.dragonmap.tracking;

import app.analytics.AnalyticsTracker;

public class EventTracker {

    public static void track(String event) {
        try {
            AnalyticsTracker.trackEvent(event, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackAction(String event, String eventName, String name) {
        try {
            // "show" actions are reported under their own event id
            if ("action".equals(eventName) && "show".equals(name)) {
                // For example, event "map" with action "show" is sent as "map_show".
                event = event + "_show";
            }
            AnalyticsTracker.trackEvent(event, eventName, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
