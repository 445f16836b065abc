/*
 * Static state for the radio module: a proxy, a 100-entry value table with one notify event per
 * entry, band range and step settings, and frequency tables for 12 AM and 18 FM channels.
 */
package com.valdetra.module.radio;

import com.valdetra.ipc.RemoteModuleProxy;
import com.valdetra.module.UiNotifyEvent;

public class DataRadio {
    public static final RemoteModuleProxy PROXY = new RemoteModuleProxy();

    public static final int[] DATA = new int[100];
    public static final UiNotifyEvent[] NOTIFY_EVENTS = new UiNotifyEvent[100];
    static {
        for(int i = 0; i < 100; i++) {
            NOTIFY_EVENTS[i] = new UiNotifyEvent(i);
        }
    }

    public static final int FREQ_AM_CNT = 12;
    public static final int FREQ_FM_CNT = 18;

    /**
     * HandlerRadio.extraFreqInfo fills these four fields; they stay zero until then.
     */
    public static int sFreqMin = 0;
    public static int sFreqMax = 0;
    public static int sFreqStepLen = 0;
    public static int sFreqStepCnt = 0;

    public static final int[] FREQ_AM = new int[FREQ_AM_CNT];
    public static final int[] FREQ_FM = new int[FREQ_FM_CNT];
}
