/*
 * Holds canbus state shared across the app: one proxy, an int value and an event slot for each
 * update code from 0 to 1199, and the radio preset lists that screens bind to directly.
 */
package com.valdetra.module.canbus;

import com.valdetra.carradio.InfoRadio;
import com.valdetra.ipc.RemoteModuleProxy;
import com.valdetra.module.UiNotifyEvent;

import java.util.ArrayList;
import java.util.List;

public class DataCanbus {
    public static final RemoteModuleProxy PROXY = new RemoteModuleProxy();
    public static final int[] DATA = new int[1200];
    public static final UiNotifyEvent[] NOTIFY_EVENTS = new UiNotifyEvent[1200];
    public static List<InfoRadio> listAm;
    public static List<InfoRadio> listFm;
    public static List<InfoRadio> listInfoRadio;
    
    static {
        // Every slot gets its own event, so NOTIFY_EVENTS[code] is never null for a valid code and
        // callers can register without checking.
        for (int i = 0; i < NOTIFY_EVENTS.length; i++) {
            NOTIFY_EVENTS[i] = new UiNotifyEvent(i);
        }
         listAm = new ArrayList<>();
         listFm = new ArrayList<>();
         listInfoRadio = new ArrayList<>();
    }
}
