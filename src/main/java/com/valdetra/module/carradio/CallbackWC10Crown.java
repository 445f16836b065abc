/*
 * Receives radio frames for ids 50 to 64 and routes them by id. Single values for band, frequency
 * and state go to HandlerCanbus.update, and preset frames fill a six-slot frequency table and fire
 * that id's notify event. in() and out() register and unregister the shared proxy callback for the
 * same id range.
 */
package com.valdetra.module.carradio;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.module.canbus.CallbackCanbusBase;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.canbus.HandlerCanbus;
import com.valdetra.module.canbus.ModuleCallbackCanbusProxy;

public class CallbackWC10Crown extends CallbackCanbusBase {
    public static final int C_CMD_SET_AIR = 0;
    public static final int C_CMD_SET_CDC = 1;
    public static final int C_CMD_SET_RADIO = 2;
    public static final int C_CMD_SET_SOURCE = 3;
    public static final int U_RADIO_BEGIN = 50;
    public static final int U_RADIO_BAND = 51;
    public static final int U_RADIO_CURRENT_FREQ = 52;
    public static final int U_RADIO_END = 65;
    public static final int U_RADIO_PRE_BAND = 56;
    public static final int U_RADIO_PRE_CHANNEL_FREQ = 57;
    public static final int U_RADIO_PRE_SAVE_CHANNEL = 53;
    public static final int U_RADIO_TUNER_STATE = 55;
    public static final int U_RADIO_AM_ST_STATE = 54;
    /**
     * Preset frequencies by slot 0 to 5, filled from preset frames; band holds the band carried by
     * the latest such frame.
     */
    public static int[] CHANNEL_FREQ_PRESET = new int[6];
    public static int BAND_FM = 0;
    public static int BAND_AM = 1;
    public static int BAND_FM1 = 2;
    public static int BAND_FM2 = 3;
    public static int band = 0;
    /**
     * Labels indexed by position; index 0 is an empty string.
     */
    public static String[] TUNNERS = new String[]{"", "SEEK+", "SEEK-", "Auto seek", "Tune+", "Tune-", "SCAN"};

    public boolean intsOk(int[] ints, int length) {
        return ints != null && ints.length >= length;
    }

    public void update(int id, int[] ints, float[] floats, String[] strs) throws RemoteException {
        switch(id) {
            case U_RADIO_BAND:
                if (intsOk(ints, 1)) {
                    HandlerCanbus.update(id, ints[0]);
                }
                break;
            case U_RADIO_CURRENT_FREQ:
                // Only the second int is forwarded; the first is not read here.
                if (intsOk(ints, 2)) {
                    HandlerCanbus.update(id, ints[1]);
                }
                break;
            case U_RADIO_PRE_SAVE_CHANNEL:
            case U_RADIO_AM_ST_STATE:
            case U_RADIO_TUNER_STATE:
                if (intsOk(ints, 1)) {
                    HandlerCanbus.update(id, ints[0]);
                }
                break;
            // Frames for this id are accepted and dropped.
            case U_RADIO_PRE_BAND:
                break;
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
                // Ids 57 to 62 share one layout of band, slot and frequency. For {0, 2, 9150},
                // DATA[id] becomes 2, band becomes 0, slot 2 stores 9150 and listeners fire. A
                // slot outside 0 to 5 still updates DATA and band but skips both the store and the
                // notify.
                if (intsOk(ints, 3)) {
                    DataCanbus.DATA[id] = ints[1];
                    band = ints[0];
                    if (ints[1] >= 0 && ints[1] <= 5) {
                        CHANNEL_FREQ_PRESET[ints[1]] = ints[2];
                        DataCanbus.NOTIFY_EVENTS[id].onNotify();
                    }
                }
        }

    }

    public void in() {
        IModuleCallback callback = ModuleCallbackCanbusProxy.getInstance();

        for(int id = U_RADIO_BEGIN; id < U_RADIO_END; ++id) {
            DataCanbus.PROXY.register(callback, id, 1);
        }

    }

    public void out() {
        IModuleCallback callback = ModuleCallbackCanbusProxy.getInstance();

        for(int id = U_RADIO_BEGIN; id < U_RADIO_END; ++id) {
            DataCanbus.PROXY.unregister(callback, id);
        }

    }

    public static final int CHANNEL_CNT_MAX = 6;
}
