/*
 * Wraps one string of search text; LocationFragment receives it through EventBus and filters its
 * rows with it, and an empty value restores the full list.
 */
package com.lorsano.eventbusBean;

public class Bean_location_content {
    String location_content;

    public String getLocation_content() {
        return location_content;
    }

    public void setLocation_content(String location_content) {
        this.location_content = location_content;
    }

    public Bean_location_content(String location_content) {
        this.location_content = location_content;
    }
}
