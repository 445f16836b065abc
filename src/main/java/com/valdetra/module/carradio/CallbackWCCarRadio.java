/*
 * Receives radio frames for ids 100 to 112 and keeps AM and FM preset frequencies and station
 * lists in static arrays that listeners read after a notify. in() registers the shared
 * ModuleCallbackCanbusProxy instance for ids 100 to 112, and out() unregisters the same range.
 * update passes band, frequency, search state and light id straight to HandlerCanbus.update. For
 * the table ids it stores a value by index and fires the id's notify event only when the stored
 * value changes.
 */
package com.valdetra.module.carradio;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.module.canbus.CallbackCanbusBase;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.canbus.HandlerCanbus;
import com.valdetra.module.canbus.ModuleCallbackCanbusProxy;

public class CallbackWCCarRadio extends CallbackCanbusBase{

    /**
     * AM presets hold 6 slots and FM presets 12, matching CHANNEL_AM_CNT_MAX and
     * CHANNEL_FM_CNT_MAX, which update uses as the slot bounds.
     */
    public static final int[] CHANNEL_FREQ_AM_PRESET = new int[6];
    public static final int[] CHANNEL_FREQ_AM_INDEX_PRESET = new int[6];
    public static final int[] CHANNEL_FREQ_FM_PRESET = new int[12];
    public static final int[] CHANNEL_FREQ_FM_INDEX_PRESET = new int[12];

    /**
     * Size of each AM and FM list array, and the exclusive upper bound for list indices accepted
     * by update.
     */
    public static final int LIST_CNT_MAX = 30;
    public static final int[] CHANNEL_FREQ_LIST_AM = new int[LIST_CNT_MAX];
    public static final int[] CHANNEL_FREQ_LIST_FM = new int[LIST_CNT_MAX];
    public static final int[] CHANNEL_AM_LIST_INFO = new int[LIST_CNT_MAX];
    public static final int[] CHANNEL_FM_LIST_INFO = new int[LIST_CNT_MAX];

    public boolean intsOk(int[] ints, int length) {
        return ints != null && ints.length >= length;
    }

    public boolean strsOk(String[] strs, int length) {
        return strs != null && strs.length >= length;
    }

    @Override
    public void update(int id, int[] ints, float[] floats, String[] strs) throws RemoteException {
        // The range check admits 0 to 112, but only ids from 100 up have cases; all others, along
        // with U_RADIO_CHANNEL and the two count ids, reach default and are dropped.
        if (id >= 0 && id < U_CNT_MAX)
            switch(id) {
                case U_RADIO_BAND:
                case U_RADIO_FREQ:
                case U_RADIO_SEARCH_STATE:
                case U_RADIO_LIGHT_ID:
                    if (intsOk(ints, 1)) {
                        HandlerCanbus.update(id, ints);
                    }
                    break;
                // The frame is index then frequency. The received arrays are passed along with the
                // notify and DATA is left unchanged. For {4, 1530}, nothing is sent if slot 4
                // already holds 1530.
                case U_RADIO_AM_LIST_FREQ:
                    if (intsOk(ints, 2) && ints[0] >= 0 && ints[0] < LIST_CNT_MAX) {
                        if(CHANNEL_FREQ_LIST_AM[ints[0]] != ints[1]){
                            CHANNEL_FREQ_LIST_AM[ints[0]] = ints[1];
                            DataCanbus.NOTIFY_EVENTS[U_RADIO_AM_LIST_FREQ].onNotify(ints, floats, strs);
                        }
                    }
                    break;
                case U_RADIO_FM_LIST_FREQ:
                    if (intsOk(ints, 2) && ints[0] >= 0 && ints[0] < LIST_CNT_MAX) {
                        if(CHANNEL_FREQ_LIST_FM[ints[0]] != ints[1]){
                            CHANNEL_FREQ_LIST_FM[ints[0]] = ints[1];
                            DataCanbus.NOTIFY_EVENTS[U_RADIO_FM_LIST_FREQ].onNotify(ints, floats, strs);
                        }
                    }
                    break;
                case U_RADIO_FM_LIST_INFO:
                    // Records the index in DATA[104] before comparing, so DATA changes even when
                    // the stored info value does not.
                    if (intsOk(ints, 2) && ints[0] >= 0 && ints[0] < LIST_CNT_MAX) {
                        DataCanbus.DATA[id] = ints[0];
                        if(CHANNEL_FM_LIST_INFO[ints[0]] != ints[1]){
                            CHANNEL_FM_LIST_INFO[ints[0]] = ints[1];
                            DataCanbus.NOTIFY_EVENTS[id].onNotify();
                        }
                    }
                    break;
                case U_RADIO_AM_LIST_INFO:
                    // Same layout as the FM info case, but DATA is left as it was.
                    if (intsOk(ints, 2) && ints[0] >= 0 && ints[0] < LIST_CNT_MAX) {
                        if(CHANNEL_AM_LIST_INFO[ints[0]] != ints[1]){
                            CHANNEL_AM_LIST_INFO[ints[0]] = ints[1];
                            DataCanbus.NOTIFY_EVENTS[id].onNotify();
                        }
                    }
                    break;
                case U_RADIO_CHANNEL_FMFREQ_PRESET:
                    // FM preset slots run 0 to 11. For {11, 10170}, DATA[102] becomes 11, and slot
                    // 11 is replaced and notified only if it held another value.
                    if (intsOk(ints, 2) && ints[0] >= 0 && ints[0] < CHANNEL_FM_CNT_MAX) {
                        DataCanbus.DATA[id] = ints[0];
                        if(CHANNEL_FREQ_FM_PRESET[ints[0]] != ints[1]){
                            CHANNEL_FREQ_FM_PRESET[ints[0]] = ints[1];
                            DataCanbus.NOTIFY_EVENTS[U_RADIO_CHANNEL_FMFREQ_PRESET].onNotify();
                        }
                    }
                    break;
                case U_RADIO_CHANNEL_AMFREQ_PRESET:
                    // AM preset slots run 0 to 5, so a slot of 6 is rejected here even though it
                    // is valid for FM.
                    if (intsOk(ints, 2) && ints[0] >= 0 && ints[0] < CHANNEL_AM_CNT_MAX) {
                        DataCanbus.DATA[id] = ints[0];
                        if(CHANNEL_FREQ_AM_PRESET[ints[0]] != ints[1]){
                            CHANNEL_FREQ_AM_PRESET[ints[0]] = ints[1];
                            DataCanbus.NOTIFY_EVENTS[U_RADIO_CHANNEL_AMFREQ_PRESET].onNotify();
                        }
                    }
                    break;
                default:
                    break;

            }

    }

    public void in() {
        IModuleCallback callback = ModuleCallbackCanbusProxy.getInstance();
        for(int id = U_RADIO_BEGIN; id < U_CNT_MAX; ++id)
            DataCanbus.PROXY.register(callback, id, 1);
    }

    public void out() {
        IModuleCallback callback = ModuleCallbackCanbusProxy.getInstance();
        for(int id = U_RADIO_BEGIN; id < U_CNT_MAX; ++id)
            DataCanbus.PROXY.unregister(callback, id);
    }


    /**
     * Exclusive end for registration and for update's range check, so ids 100 to 112 are
     * registered.
     */
    public static final int U_CNT_MAX = 113;
    public static final int U_RADIO_BEGIN = 100;
    public static final int U_RADIO_BAND = 100;
    public static final int U_RADIO_CHANNEL_AMFREQ_PRESET = 101;
    public static final int U_RADIO_CHANNEL_FMFREQ_PRESET = 102;
    public static final int U_RADIO_FM_LIST_FREQ = 103;
    public static final int U_RADIO_FM_LIST_INFO = 104;
    public static final int U_RADIO_AM_LIST_FREQ = 105;
    public static final int U_RADIO_AM_LIST_INFO = 106;
    public static final int U_RADIO_FREQ = 107;
    public static final int U_RADIO_CHANNEL = 108;
    public static final int U_RADIO_SEARCH_STATE = 109;
    public static final int U_RADIO_CHANNEL_AM_CNT = 110;
    public static final int U_RADIO_CHANNEL_FM_CNT = 111;
    public static final int U_RADIO_LIGHT_ID = 112;

    public static final int Band_FM = 0;
    public static final int Band_AM = 1;
    /**
     * The FM index range begins at 65536, which is the exclusive end of the AM range, so the two
     * ranges meet without overlapping; the CHANNEL_ constants below repeat the same bounds.
     */
    public static final int BAND_FM_INDEX_BEGIN = 65536;
    public static final int BAND_FM_INDEX_END = 131072;
    public static final int BAND_AM_INDEX_BEGIN = 0;
    public static final int BAND_AM_INDEX_END = 65536;

    public static final int SEARCH_STATE_NONE = 0;
    public static final int SEARCH_STATE_AUTO = 1;
    public static final int SEARCH_STATE_UPDATE = 2;

    public static final int CHANNEL_FM_INDEX_BEGIN = 65536;
    public static final int CHANNEL_FM_INDEX_END = 131072;
    public static final int CHANNEL_FM_CNT_MAX = 12;

    public static final int CHANNEL_AM_INDEX_BEGIN = 0;
    public static final int CHANNEL_AM_INDEX_END = 65536;
    public static final int CHANNEL_AM_CNT_MAX = 6;

    public static final int C_CAR_RADIO_SEEK = 4;
    public static final int C_CAR_RADIO_SCAN = 6;
    public static final int C_CAR_RADIO_TUNE = 3;
    public static final int C_CAR_RADIO_STORE = 5;
    public static final int C_CAR_RADIO_AUTOSTORE = 7;
    public static final int C_CAR_RADIO_SELECT = 8;

}
