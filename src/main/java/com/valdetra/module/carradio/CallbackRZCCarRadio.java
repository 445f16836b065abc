/*
 * Receives car-radio updates from the CAN bus proxy for ids 200 to 211 and keeps preset and
 * station-list frequencies in static arrays. in() registers the shared ModuleCallbackCanbusProxy
 * instance for each id in that range, and update is then called with each frame; out() removes the
 * registrations. Slot updates write the slot index into DataCanbus.DATA and fire the id's notify
 * event only when the stored frequency changes. Simple status ids are handed whole to
 * HandlerCanbus.update.
 */
package com.valdetra.module.carradio;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.module.canbus.CallbackCanbusBase;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.canbus.HandlerCanbus;
import com.valdetra.module.canbus.ModuleCallbackCanbusProxy;

public class CallbackRZCCarRadio extends CallbackCanbusBase {
    /**
     * Preset frequencies indexed by channel slot 0 to 11, filled by U_CHANNEL_FREQ frames; its
     * length also bounds the slot index that update accepts.
     */
    public static final int[] CHANNEL_FREQ_REFRESH = new int[12];
    public static final int[] CHANNEL_FREQ_LIST = new int[256];
    /**
     * Band value taken from the fourth int of a U_LIST_FREQ frame when one is present; otherwise
     * it keeps its last value.
     */
    public static int CHANNEL_FREQ_LIST_BAND = 0;

    /**
     * True only when the array exists and holds at least length values, so the indexed reads that
     * follow cannot go out of bounds.
     */
    public boolean intsOk(int[] ints, int length) {
        return ints != null && ints.length >= length;
    }

    public boolean strsOk(String[] strs, int length) {
        return strs != null && strs.length >= length;
    }

    public void in() {
        IModuleCallback callback = ModuleCallbackCanbusProxy.getInstance();
        // The same range that update accepts.
        for(int id = U_CARRADIO_BEGIN; id < U_CARRADIO_END; id++) {
            DataCanbus.PROXY.register(callback, id, 1);
        }
    }

    public void out() {
        IModuleCallback callback = ModuleCallbackCanbusProxy.getInstance();
        // Unregisters from U_CARRADIO_BEGIN up to U_CNT_MAX, that is ids 200 through 224, which
        // covers more ids than in registers.
        for(int id = U_CARRADIO_BEGIN; id < U_CNT_MAX; id++) {
            DataCanbus.PROXY.unregister(callback, id);
        }
    }

    public void update(int id, int[] ints, float[] floats, String[] strs) throws RemoteException {
        // Ids outside 200 to 211 are ignored, and so is any id in range with no case below, such
        // as 204 or U_PRESET_CHANNEL.
        if (id >= U_CARRADIO_BEGIN && id < U_CARRADIO_END) {
            switch(id) {
                case U_CHANNEL_FREQ:
                    // The frame is slot then frequency: for ints {3, 9870}, slot 3 passes the
                    // 0..11 check, DATA[203] becomes 3, and listeners are notified only if slot 3
                    // did not already hold 9870.
                    if (intsOk(ints, 2) && ints[0] >= 0 && ints[0] < CHANNEL_FREQ_REFRESH.length) {
                        DataCanbus.DATA[id] = ints[0];
                        if (CHANNEL_FREQ_REFRESH[ints[0]] != ints[1]) {
                            CHANNEL_FREQ_REFRESH[ints[0]] = ints[1];
                            DataCanbus.NOTIFY_EVENTS[id].onNotify();
                        }
                    }
                    break;
                case U_LIST_FREQ:
                    // The list index must be 0 to 126, so only the lower half of the 256-entry
                    // list array is written here.
                    if (intsOk(ints, 2) && ints[0] > -1 && ints[0] < 127) {
                        DataCanbus.DATA[id] = ints[0];
                        // The band is optional: it is read only when the frame carries at least
                        // four ints, and it is stored even when the frequency below is unchanged.
                        if (ints.length > 3) {
                            CHANNEL_FREQ_LIST_BAND = ints[3];
                        }
                        if (CHANNEL_FREQ_LIST[ints[0]] != ints[1]) {
                            CHANNEL_FREQ_LIST[ints[0]] = ints[1];
                            DataCanbus.NOTIFY_EVENTS[id].onNotify();
                        }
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
                    // These ids need at least one int and are forwarded with the whole array; no
                    // local state is kept for them.
                    if (intsOk(ints, 1)) {
                        HandlerCanbus.update(id, ints);
                    }
                    break;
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
    public static final int U_CARRADIO_BEGIN = 200;
    public static final int U_CUR_FREQ = 200;
    public static final int U_CUR_BAND = 201;
    public static final int U_CUR_CHANNEL = 202;
    public static final int U_CHANNEL_FREQ = 203;
    public static final int U_CHANNEL_CNT = 205;
    public static final int U_LIST_FREQ = 206;
    public static final int U_LIST_CNT = 207;
    public static final int U_STATE_SCAN = 208;
    public static final int U_STATE_REFRESH = 209;
    public static final int U_STATE_ST = 210;
    public static final int U_PRESET_CHANNEL = 211;
    public static final int U_CARRADIO_END = 212;

    public static final int U_CNT_MAX = 225;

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
