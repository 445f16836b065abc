package com.valdetra.module.canbus;

public class HandlerCanbus {
    /**
     * Stores the value and notifies only on change, so repeating a value fires no event.
     */
    public static void update(int updateCode, int value) {
        if (DataCanbus.DATA[updateCode] != value) {
            DataCanbus.DATA[updateCode] = value;
            DataCanbus.NOTIFY_EVENTS[updateCode].onNotify();
        }
    }

    public static void update(int updateCode, int[] ints) {
        update(updateCode, ints[0]);
    }

    /**
     * Stores ints[0] when there is one and always notifies with the three arrays, which carry more
     * than the plain value (the YLFord RDS text).
     */
    public static void update(int updateCode, int[] ints, float[] flts, String[] strs) {
        if (ints != null && ints.length > 0) {
            DataCanbus.DATA[updateCode] = ints[0];
        }
        DataCanbus.NOTIFY_EVENTS[updateCode].onNotify(ints, flts, strs);
    }
}
