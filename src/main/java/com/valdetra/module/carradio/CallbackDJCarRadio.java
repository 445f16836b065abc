/*
 * Handles the DJ unit's radio updates. Single-value codes (band, frequency, search state, light
 * id) go to HandlerCanbus, while preset and list codes write one slot of a static table and
 * notify. in() and out() register and unregister the shared canbus callback for every code from
 * 113 up to 125, including the codes between the named ones.
 */
package com.valdetra.module.carradio;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.module.canbus.CallbackCanbusBase;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.canbus.HandlerCanbus;
import com.valdetra.module.canbus.ModuleCallbackCanbusProxy;

/**
 * Receives the DJ unit's radio updates on ids 113 to 125, CallbackWCCarRadio's codes plus 13, and
 * keeps its preset and list tables in static arrays.
 */
public class CallbackDJCarRadio extends CallbackCanbusBase {
    /**
     * Six AM and twelve FM presets; the list tables take CallbackWCCarRadio.LIST_CNT_MAX entries,
     * so valid slots run from 0 to length minus one.
     */
    public static final int[] CHANNEL_FREQ_AM_PRESET = new int[6];
    public static final int[] CHANNEL_FREQ_FM_PRESET = new int[12];
    public static final int[] CHANNEL_FREQ_LIST_AM = new int[CallbackWCCarRadio.LIST_CNT_MAX];
    public static final int[] CHANNEL_FREQ_LIST_FM = new int[CallbackWCCarRadio.LIST_CNT_MAX];

    public static final int U_RADIO_BAND = 113;
    public static final int U_RADIO_CHANNEL_AMFREQ_PRESET = 114;
    public static final int U_RADIO_CHANNEL_FMFREQ_PRESET = 115;
    public static final int U_RADIO_FM_LIST_FREQ = 116;
    public static final int U_RADIO_AM_LIST_FREQ = 118;
    public static final int U_RADIO_FREQ = 120;
    public static final int U_RADIO_SEARCH_STATE = 122;
    public static final int U_RADIO_LIGHT_ID = 125;
    public static final int U_CNT_MAX = 126;

    /**
     * True only for a non-null array of at least length entries; it guards every index read below.
     */
    public boolean intsOk(int[] ints, int length) {
        return ints != null && ints.length >= length;
    }

    @Override
    public void update(int id, int[] ints, float[] floats, String[] strs) throws RemoteException {
        switch (id) {
        case U_RADIO_BAND:
        case U_RADIO_FREQ:
        case U_RADIO_SEARCH_STATE:
        case U_RADIO_LIGHT_ID:
            // A null or empty ints array is dropped without touching DataCanbus.
            if (intsOk(ints, 1)) {
                HandlerCanbus.update(id, ints);
            }
            break;
        case U_RADIO_CHANNEL_AMFREQ_PRESET:
            updateSlot(id, CHANNEL_FREQ_AM_PRESET, ints, floats, strs);
            break;
        case U_RADIO_CHANNEL_FMFREQ_PRESET:
            updateSlot(id, CHANNEL_FREQ_FM_PRESET, ints, floats, strs);
            break;
        case U_RADIO_FM_LIST_FREQ:
            updateSlot(id, CHANNEL_FREQ_LIST_FM, ints, floats, strs);
            break;
        case U_RADIO_AM_LIST_FREQ:
            updateSlot(id, CHANNEL_FREQ_LIST_AM, ints, floats, strs);
            break;
        default:
            break;
        }
    }

    /**
     * ints[0] is the slot and ints[1] its frequency. Out-of-range slots are dropped, and only a
     * change notifies, with the message's arrays.
     */
    private void updateSlot(int id, int[] table, int[] ints, float[] floats, String[] strs) {
        // Example: ints [12, 9000] on the FM preset table fails because 12 is not below 12, while
        // [3, 9000] stores and notifies once and a repeat of it notifies nothing. Entries past
        // index 1 are ignored.
        if (intsOk(ints, 2) && ints[0] >= 0 && ints[0] < table.length && table[ints[0]] != ints[1]) {
            table[ints[0]] = ints[1];
            DataCanbus.NOTIFY_EVENTS[id].onNotify(ints, floats, strs);
        }
    }

    public void in() {
        IModuleCallback callback = ModuleCallbackCanbusProxy.getInstance();
        // Registers with update 1 so the module can answer at once with the values it holds; the
        // loop stops before U_CNT_MAX, so 126 is not registered.
        for (int id = U_RADIO_BAND; id < U_CNT_MAX; ++id)
            DataCanbus.PROXY.register(callback, id, 1);
    }

    public void out() {
        IModuleCallback callback = ModuleCallbackCanbusProxy.getInstance();
        // Covers the same range as in(), so no DJ code stays registered after a car-type swap.
        for (int id = U_RADIO_BAND; id < U_CNT_MAX; ++id)
            DataCanbus.PROXY.unregister(callback, id);
    }
}
