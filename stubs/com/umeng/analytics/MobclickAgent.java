/*
 * Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent): a plain stand-in
 * with no analytics service behind it; it keeps the events it is given, in order, as
 * "eventId {attributes}".
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        events.add(eventId + " " + attributes);
    }

    /** The events given so far. */
    public static List<String> getEvents() {
        return events;
    }
}
