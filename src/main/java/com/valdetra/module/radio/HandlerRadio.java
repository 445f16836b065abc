/*
 * Writes incoming radio updates into DataRadio's tables and fires the matching notify event.
 * update and channelFreq notify only when a stored value changes.
 */
package com.valdetra.module.radio;

public class HandlerRadio {
    /**
     * True when the array is non-null and has at least limit elements; callers ignore any extra
     * elements.
     */
    public static boolean intsOk(int[] ints, int limit) {
        return !(ints == null || ints.length < limit);
    }

    public static void update(int updateCode, int value) {
        // updateCode must be 0..99, the size of both tables, or this throws
        // ArrayIndexOutOfBoundsException.
        if (DataRadio.DATA[updateCode] != value) {
            DataRadio.DATA[updateCode] = value;
            DataRadio.NOTIFY_EVENTS[updateCode].onNotify();
        }
    }

    public static void extraFreqInfo(int updateCode, int[] ints) {
        if (!intsOk(ints, 4)) return;

        DataRadio.sFreqMin = ints[0];
        DataRadio.sFreqMax = ints[1];
        DataRadio.sFreqStepLen = ints[2];
        DataRadio.sFreqStepCnt = ints[3];

        DataRadio.NOTIFY_EVENTS[updateCode].onNotify(ints, null, null);
    }

    public static void channelFreq(int updateCode, int[] ints) {
        if (!intsOk(ints, 2)) return;

        int index = ints[0];
        int freq = ints[1];
        // FM channels start at 0x10000, AM channels at 0
        if (index >= 65536 && index <= 131072) {
            index -= 65536;
            if (index < DataRadio.FREQ_FM_CNT && DataRadio.FREQ_FM[index] != freq) {
                DataRadio.FREQ_FM[index] = freq;
                DataRadio.NOTIFY_EVENTS[updateCode].onNotify(ints, null, null);
            }
        } else if (index >= 0 && index <= 65536) {
            if (index < DataRadio.FREQ_AM_CNT && DataRadio.FREQ_AM[index] != freq) {
                DataRadio.FREQ_AM[index] = freq;
                DataRadio.NOTIFY_EVENTS[updateCode].onNotify(ints, null, null);
            }
        }
    }
}
