package com.valdetra.module.radio;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;

/**
 * The callback registered with the radio module for codes 0..99.
 */
public class CallbackRadio extends IModuleCallback.Stub {
    /** The band report: minimum, maximum, step length and step count. */
    public static final int U_FREQ_INFO = 20;
    /** A channel's frequency: index (FM from 0x10000) and frequency. */
    public static final int U_CHANNEL_FREQ = 21;

    private static final CallbackRadio INSTANCE = new CallbackRadio();

    public static CallbackRadio getInstance() {
        return INSTANCE;
    }

    private CallbackRadio() {
    }

    @Override
    public void update(int updateCode, int[] ints, float[] flts, String[] strs) throws RemoteException {
        switch (updateCode) {
        case U_FREQ_INFO:
            HandlerRadio.extraFreqInfo(updateCode, ints);
            break;
        case U_CHANNEL_FREQ:
            HandlerRadio.channelFreq(updateCode, ints);
            break;
        default:
            if (HandlerRadio.intsOk(ints, 1)) {
                HandlerRadio.update(updateCode, ints[0]);
            }
            break;
        }
    }
}
