/*
 * Holds the main module's shared static state: a remote proxy and a 1000-slot int table with one
 * notify event per slot.
 */
package com.valdetra.module.main;

import com.valdetra.ipc.RemoteModuleProxy;
import com.valdetra.module.UiNotifyEvent;

public class DataMain {
    public static final RemoteModuleProxy PROXY = new RemoteModuleProxy();

    public static final int[] DATA = new int[1000];
    public static final int NOTIFY_EVENT_CNT = 1000;
    public static final UiNotifyEvent[] NOTIFY_EVENTS = new UiNotifyEvent[NOTIFY_EVENT_CNT];
    static {
        for(int i=0; i<NOTIFY_EVENT_CNT; i++) {
            // Each event is built with its own slot index.
            NOTIFY_EVENTS[i] = new UiNotifyEvent(i);
        }
    }

    public static int sAppIdRequest = 0;
}
