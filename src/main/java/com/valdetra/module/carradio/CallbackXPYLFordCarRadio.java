/*
 * Receives car-radio frames for ids 100 to 113. Preset frequencies arrive as text and are kept in
 * a ten-slot string array, while the station list is kept as ints. in() registers the shared proxy
 * callback for that range and sets every preset slot to an empty string, so comparisons in update
 * start from a non-null value. Status ids go to HandlerCanbus.update. Table ids store a value,
 * record the slot in DataCanbus.DATA and fire the id's notify event.
 */
package com.valdetra.module.carradio;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.module.canbus.CallbackCanbusBase;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.canbus.HandlerCanbus;
import com.valdetra.module.canbus.ModuleCallbackCanbusProxy;

public class CallbackXPYLFordCarRadio extends CallbackCanbusBase {
    /**
     * Preset text by zero-based slot; frames address it one-based.
     */
    public static final String[] CHANNEL_FREQ_REFRESH = new String[10];
    public static String Current_band_str = "";
    public static int CURRENT_RDS = 0;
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
        // Loops to CHANNEL_CNT_MAX, which equals the array length of 10, so every slot is reset.
        for(int i = 0; i < CHANNEL_CNT_MAX; i++)
            CHANNEL_FREQ_REFRESH[i] = "";
    }

    public void out() {}

    public void update(int id, int[] ints, float[] floats, String[] strs) throws RemoteException {
        if (id >= U_CARRADIO_BEGIN && id < U_CARRADIO_END) {
            switch(id) {
                case U_CUR_BAND://101
                case U_CUR_CHANNEL: //102
                case U_CHANNEL_CNT:
                case U_LIST_CNT:
                case U_STATE_SCAN: //108
                case U_STATE_REFRESH: //109
                case U_STATE_ST: //110
                    if (intsOk(ints, 1)) {
                        HandlerCanbus.update(id, ints);
                    }
                    break;
                case U_CUR_FREQ:
                    // Forwarded with all three arrays and, unlike the other cases, with no length
                    // check.
                    HandlerCanbus.update(id, ints, floats, strs);
                    break;
                case U_CHANNEL_FREQ:
                    // The preset slot in ints[0] is one-based, from 1 to 10. For ints {3, 1} and
                    // strs {"98.7"}, DATA[103] becomes 2 and slot 2 is compared with "98.7".
                    if (intsOk(ints, 2) && strsOk(strs, 1) && ints[0] >= 1
                            && ints[0] <= CHANNEL_FREQ_REFRESH.length) {
                        DataCanbus.DATA[id] = ints[0] - 1;
                        // Guards the equals call below when update runs before in() has filled the
                        // array.
                        if(CHANNEL_FREQ_REFRESH[ints[0] - 1] == null)
                            CHANNEL_FREQ_REFRESH[ints[0] - 1] = "";
                        // A change of band alone also notifies, and the band is stored in the
                        // shared CHANNEL_LIST_BAND rather than per slot.
                        if (!CHANNEL_FREQ_REFRESH[ints[0] - 1].equals(strs[0])
                                || CHANNEL_LIST_BAND != ints[1]) {
                            CHANNEL_LIST_BAND = ints[1];
                            CHANNEL_FREQ_REFRESH[ints[0] - 1] = strs[0];
                            DataCanbus.NOTIFY_EVENTS[id].onNotify();
                        }
                    }
                    break;
                case U_LIST_FREQ:
                    // The index is bounded by the list length, 0 to 255, and every accepted frame
                    // notifies even if the value is the same.
                    if (intsOk(ints, 2) && ints[0] > -1 && ints[0] < CHANNEL_FREQ_LIST.length) {
                        DataCanbus.DATA[id] = ints[0];
                        CHANNEL_FREQ_LIST[ints[0]] = ints[1];
                        DataCanbus.NOTIFY_EVENTS[id].onNotify();
                    }
                    break;
                // After notifying, this case falls through to the shared break below.
                case U_PRESET_CHANNEL:
                    if (intsOk(ints, 1)) {
                        DataCanbus.DATA[id] = ints[0];
                        DataCanbus.NOTIFY_EVENTS[id].onNotify();
                    }
                // Frames for these two ids are accepted and dropped.
                case U_PRESET_ST:
                case U_CURRENT_RDS:
                    break;
            }
        }
    }
    public static final int Band_Fm = 0;
    public static final int Band_Fm_AST = 1;
    public static final int Band_Am = 2;
    public static final int Band_Am_AST = 3;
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
    public static final int U_PRESET_ST = 112;
    public static final int U_CURRENT_RDS = 113;
    public static final int U_CARRADIO_END = 114;

    public static final int U_CNT_MAX = 114;

    public static final int C_SAVE = 80;
    public static final int C_SELECT = 81;
    public static final int C_CHANNEL_SELECT = 82;
    public static final int C_REFLASH = 83;
    public static final int C_ABLE_SELECT = 84;
    public static final int C_SWITCH_RADIO = 85;

    public static final int C_FREQ = 70;
    public static final int C_FREQ_SEARCH = 71;
    public static final int C_BAND = 72;
    public static final int C_SCAN = 73;

    public static final int C_GET_ALL_INFO = 100;
    /**
     * Band from the most recent U_CHANNEL_FREQ frame that was stored.
     */
    public static int CHANNEL_LIST_BAND;

    public static int Current_band_int = 0;

    public static final int CHANNEL_CNT_MAX = 10;

}
