/*
 * Carries one int notice type over EventBus; the constants name codes 0 to 3, though the
 * constructor accepts any int unchecked.
 */
package com.lorsano.eventbusBean;

public class EventBus_Notice {
    public static final int EBNOTICE_CLOSED_RAWERLAYOUT = 0;
    public static final int EBNOTICE_CLEAR_SEARCH_PAGE_VALUE = 1;
    public static final int EBNOTICE_FINISH_MAIN_ACTIVITY = 2;
    public static final int EBNOTICE_FINISH_LOGIN_ACTIVITY = 3;

    private int type;

    public EventBus_Notice(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
