/*
 * Routes every canbus update through one binder callback. Code 1000 stores the car type and swaps
 * in the matching car-radio callback; all other codes go to whichever callback is installed, or
 * are dropped when none is. A swap calls out() on the old callback before in() on the new one, so
 * the module's registrations follow the car type.
 */
package com.valdetra.module.canbus;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.module.carradio.CallbackDJCarRadio;
import com.valdetra.module.carradio.CallbackRZCCarRadio;
import com.valdetra.module.carradio.CallbackWC10Crown;
import com.valdetra.module.carradio.CallbackWCCarRadio;
import com.valdetra.module.carradio.CallbackXPCarRadio;
import com.valdetra.module.carradio.CallbackXPYLFordCarRadio;

/**
 * The one callback registered with the canbus module. Update 1000 carries the car type and
 * installs the matching car-radio callback; every other update goes to that callback.
 */
public class ModuleCallbackCanbusProxy extends IModuleCallback.Stub {
    /**
     * Update code carrying the car type; it is handled here and never forwarded to a car-radio
     * callback.
     */
    public static final int U_CAR_TYPE = 1000;

    private static final ModuleCallbackCanbusProxy INSTANCE = new ModuleCallbackCanbusProxy();

    public static ModuleCallbackCanbusProxy getInstance() {
        return INSTANCE;
    }

    private CallbackCanbusBase mCallbackCarRadio;

    private ModuleCallbackCanbusProxy() {
    }

    /**
     * Order matters: out() unregisters the old callback's codes before in() registers the new
     * one's, and null only clears. The field is set before in() runs because in() registers with
     * update 1, and answers the module sends then arrive through update(), which reads this field.
     */
    public void setCallbackCarRadio(CallbackCanbusBase callback) {
        if (mCallbackCarRadio != null) {
            mCallbackCarRadio.out();
        }
        mCallbackCarRadio = callback;
        if (callback != null) {
            callback.in();
        }
    }

    @Override
    public void update(int updateCode, int[] ints, float[] flts, String[] strs) throws RemoteException {
        // For 1000 with ints [37], the value is stored in DATA first and then a new WC callback is
        // installed. A repeated type still builds a new callback, and a null or empty ints array
        // changes nothing.
        if (updateCode == U_CAR_TYPE) {
            if (ints != null && ints.length > 0) {
                HandlerCanbus.update(updateCode, ints);
                setCallbackCarRadio(callbackForCarType(ints[0]));
            }
            return;
        }
        // A local copy, so a swap on another thread between the null check and the call cannot
        // leave a null reference.
        CallbackCanbusBase callback = mCallbackCarRadio;
        if (callback != null) {
            callback.update(updateCode, ints, flts, strs);
        }
    }

    /**
     * The same car types as ActivityLauncher.launchCanbus; any other type gets no callback.
     */
    private static CallbackCanbusBase callbackForCarType(int carType) {
        // An unknown type returns null, which removes the current callback and drops later updates
        // until a known type arrives.
        switch (carType) {
        case 37:
        case 108:
        case 131109:
            return new CallbackWCCarRadio();
        case 41:
        case 77:
        case 410:
        case 65577:
        case 65613:
        case 131149:
        case 196685:
            return new CallbackXPCarRadio();
        case 380:
            return new CallbackXPYLFordCarRadio();
        case 420:
        case 131492:
        case 328100:
        case 393636:
        case 459172:
        case 524708:
        case 590244:
        case 721316:
        case 786852:
            return new CallbackWC10Crown();
        case 655681:
            return new CallbackDJCarRadio();
        case 1573162:
        case 2162986:
            return new CallbackRZCCarRadio();
        default:
            return null;
        }
    }
}
