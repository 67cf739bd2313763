/*
 * Holds an int type code and an untyped List, set only by the constructor; the list reference is
 * stored as passed.
 */
package com.lorsano.eventbusBean;

import java.util.List;

public class Bean_DrawerLayout_Data {

    private int type;
    private List datas;

    public Bean_DrawerLayout_Data(int type, List datas) {
        this.type = type;
        this.datas = datas;
    }

    public int getType() {
        return type;
    }

    public List getDatas() {
        return datas;
    }
}
