/*
 * Receives car-radio frames for ids 100 to 111 and keeps preset and station-list frequencies in
 * static arrays. in() registers the shared proxy callback for that range. update either stores a
 * slot value, records the slot in DataCanbus.DATA and fires the id's notify event, or forwards a
 * status value to HandlerCanbus.update. Slot frames notify on every accepted frame, not only when
 * a value changes.
 */
package com.valdetra.module.carradio;

import android.os.RemoteException;

import com.valdetra.core.JLog;
import com.valdetra.ipc.IModuleCallback;
import com.valdetra.module.canbus.CallbackCanbusBase;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.canbus.HandlerCanbus;
import com.valdetra.module.canbus.ModuleCallbackCanbusProxy;

public class CallbackXPCarRadio extends CallbackCanbusBase {
    /**
     * Presets by slot 0 to 11; the array length bounds the slot index accepted from U_CHANNEL_FREQ
     * frames.
     */
    public static final int[] CHANNEL_FREQ_REFRESH = new int[12];
    /**
     * Station list by index; update writes only indices 0 to 126.
     */
    public static final int[] CHANNEL_FREQ_LIST = new int[256];

    public boolean intsOk(int[] ints, int length) {
        return ints != null && ints.length >= length;
    }

    public boolean strsOk(String[] strs, int length) {
        return strs != null && strs.length >= length;
    }

    public void in() {
        IModuleCallback callback = ModuleCallbackCanbusProxy.getInstance();
        for(int i = U_CARRADIO_BEGIN; i < U_CARRADIO_END; i++)
            DataCanbus.PROXY.register(callback, i, 1);
    }

    public void out() {
        IModuleCallback callback = ModuleCallbackCanbusProxy.getInstance();
        // Unregisters ids 100 through 124, up to U_CNT_MAX, which is a wider range than in
        // registers.
        for(int i = U_CARRADIO_BEGIN; i < U_CNT_MAX; i++)
            DataCanbus.PROXY.unregister(callback, i);
    }

    public void update(int id, int[] ints, float[] floats, String[] strs) throws RemoteException {
        // Ids outside 100 to 111, and ids without a case such as 104 and U_PRESET_CHANNEL, are
        // ignored.
        if (id >= U_CARRADIO_BEGIN && id < U_CARRADIO_END) {
            switch(id) {
                case U_CHANNEL_FREQ:
                    if (intsOk(ints, 2) && ints[0] >= 0 && ints[0] < CHANNEL_FREQ_REFRESH.length) {
                        JLog.d("JYT", " U_CHANNEL_FREQ == " + ints[0]);
                        DataCanbus.DATA[id] = ints[0];
                        // Logged before the assignment below, so this shows the slot's previous
                        // frequency.
                        JLog.d("JYT", " U_CHANNEL_FREQ == " + CHANNEL_FREQ_REFRESH[ints[0]]);
                        // Overwrites without comparing, so a repeated frame such as {5, 9870}
                        // notifies listeners again.
                        CHANNEL_FREQ_REFRESH[ints[0]] = ints[1];
                        DataCanbus.NOTIFY_EVENTS[id].onNotify();
                    }
                    break;
                case U_LIST_FREQ:
                    // The index is checked against 0 to 126 rather than against the array length.
                    if (intsOk(ints, 2) && ints[0] > -1 && ints[0] < 127) {
                        JLog.d("JYT", " U_LIST_FREQ == " + ints[0] + " U_LIST_FREQ == " + ints[1]);
                        DataCanbus.DATA[id] = ints[0];
                        CHANNEL_FREQ_LIST[ints[0]] = ints[1];
                        JLog.d("JYT", " CHANNEL_FREQ_LIST == " + CHANNEL_FREQ_LIST[ints[0]]);
                        DataCanbus.NOTIFY_EVENTS[id].onNotify();
                    }
                    break;
                case U_CUR_FREQ:
                case U_CUR_BAND:
                case U_CUR_CHANNEL:
                case U_CHANNEL_CNT:
                case U_LIST_CNT:
                case U_STATE_SCAN:
                case U_STATE_REFRESH:
                case U_STATE_ST:
                    // Status ids need at least one int and are forwarded whole; this is the last
                    // case, so it needs no break.
                    if (intsOk(ints, 1)) {
                        HandlerCanbus.update(id, ints);
                    }
            }

        }
    }

    public static final int Band_Fm = 0;
    public static final int Band_Fm1 = 1;
    public static final int Band_Fm2 = 2;
    public static final int Band_Fm3 = 3;
    public static final int Band_Am = 10000;
    public static final int Band_Am1 = 10001;
    public static final int Band_Am2 = 10002;
    public static final int Band_Am3 = 10003;
    public static final int U_CARRADIO_BEGIN = 100;
    public static final int U_CUR_FREQ = 100;
    public static final int U_CUR_BAND = 101;
    public static final int U_CUR_CHANNEL = 102;
    public static final int U_CHANNEL_FREQ = 103;
    public static final int U_CHANNEL_CNT = 105;
    public static final int U_LIST_FREQ = 106;
    public static final int U_LIST_CNT = 107;
    public static final int U_STATE_SCAN = 108;
    public static final int U_STATE_REFRESH = 109;
    public static final int U_STATE_ST = 110;
    public static final int U_PRESET_CHANNEL = 111;
    public static final int U_CARRADIO_END = 112;

    public static final int U_CNT_MAX = 125;

    public static final int C_SAVE = 80;
    public static final int C_SELECT = 81;
    public static final int C_CHANNEL_SELECT = 82;
    public static final int C_REFLASH = 83;
    public static final int C_ABLE_SELECT = 84;

    public static final int C_FREQ = 70;
    public static final int C_FREQ_SEARCH = 71;
    public static final int C_BAND = 72;
    public static final int C_SCAN = 73;

    public static final int C_GET_ALL_INFO = 100;

    public static final int CHANNEL_CNT_MAX = 12;
}
