/*
 * Immutable event value carrying two ints that are set once in the constructor and read back
 * through the getters.
 */
package com.lorsano.eventbusBean;

/**
 * Event payload of a drawer selection: the tapped position and the type code of the list it
 * came from.
 */
public class Bean_DrawerLayout_position {

    private int position;
    private int type;

    public Bean_DrawerLayout_position(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
