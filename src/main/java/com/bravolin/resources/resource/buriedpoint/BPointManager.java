/*
 * Builds the dot-separated "apms" tracking strings that tag exposure and click events, and maps
 * lowercase page keys to ResourcePageEvent constants. Each segment has the form
 * version.pageId.eventId.position, with the version fixed at APMS_VER. Exposure strings join one
 * segment per list element with commas, while click strings carry a single position. All methods
 * are static and keep no state between calls.
 */
package com.bravolin.resources.resource.buriedpoint;

import com.bravolin.resources.resource.buriedpoint.event.ResourcePageEvent;

import java.util.ConcurrentModificationException;
import java.util.List;

public class BPointManager {

    private static final int APMS_VER = 1;

    /**
     * Keys match case-sensitively and any unlisted key returns null, so callers must check the
     * result; a null pageId throws NullPointerException from the string switch.
     */
    public static ResourcePageEvent getPageEvent(String pageId) {
        switch (pageId) {
            case "abm_screen":
                return ResourcePageEvent.ABM_Screen;
            case "abm_workbench":
                return ResourcePageEvent.ABM_Workbench;
            case "operator":
                return ResourcePageEvent.OPERATOR;
            case "abm_materiallibrary":
                return ResourcePageEvent.ABM_MATERIALLIBRARY;
            case "abm_study":
                return ResourcePageEvent.ABM_Study;
            default:
                return null;
        }
    }

    /**
     * Convenience form that numbers positions from zero.
     */
    public static String generateApmsByExp(String pageId, String eventId, Object object) {
        return generateApmsByExp(pageId, eventId, object, 0);
    }

    /**
     * Output depends on the object's type: a List yields one segment per element, an Integer
     * yields one segment with that value as position, null yields one segment at position 0, and
     * any other type yields an empty string. For example pageId "abm_study", eventId "e1", a
     * 3-element list and index 5 give "1.abm_study.e1.5,1.abm_study.e1.6,1.abm_study.e1.7".
     */
    public static String generateApmsByExp(String pageId, String eventId, Object object, int index) {
        StringBuffer stringBuffer = new StringBuffer();
        if (object != null) {
            if (object instanceof List) {
                try {
                    // Locks on the list itself while reading it; size is read once, so the loop
                    // produces exactly that many segments.
                    synchronized (object) {
                        List<Object> datas = (List) object;
                        int size = datas.size();
                        for (int i = 0; i < size; i++) {
                            stringBuffer.append(APMS_VER).append(".").append(pageId).append(".").append(eventId);
                            // A zero or negative index falls back to plain positions 0 to size-1.
                            if (index > 0) {
                                stringBuffer.append(".").append(index + i);
                            } else {
                                stringBuffer.append(".").append(i);
                            }
                            // Commas go only between segments, never after the last one.
                            if (i + 1 < size) {
                                stringBuffer.append(",");
                            }
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (object instanceof Integer) {
                stringBuffer.append(APMS_VER).append(".").append(pageId).append(".").append(eventId)
                        .append(".").append(object);
            }
        } else {
            stringBuffer.append(APMS_VER).append(".").append(pageId).append(".").append(eventId)
                    .append(".").append(0);
        }
        return stringBuffer.toString();
    }

    /**
     * Produces one segment; for example pageId "operator", eventId "c2" and index 3 give
     * "1.operator.c2.3".
     */
    public static String generateApmsByClk(String pageId, String eventId, int index) {
        StringBuffer stringBuffer = new StringBuffer(APMS_VER + ".");
        stringBuffer.append(pageId).append(".").append(eventId).append(".").append(index);
        return stringBuffer.toString();
    }
}
