/*
 * Tracks the link to the remote canbus module through one eagerly built shared instance. On
 * connect it points DataCanbus.PROXY at remote module 7 and registers the callback proxy before
 * marking itself connected. On disconnect it detaches the module, zeroes the stored state value
 * and drops the car-radio callback.
 */
package com.valdetra.module.canbus;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;
import com.valdetra.module.ConnectionObserver;

public class ConnectionCanbus implements ConnectionObserver{

    public boolean IsConnectCanbus = false;

    private ConnectionCanbus() {

    }

    private static final ConnectionCanbus INSTANCE = new ConnectionCanbus();

    public static ConnectionCanbus getInstance() {
        return INSTANCE;
    }

    @Override
    public void onConnected(IRemoteToolkit binder) {
        try {
            DataCanbus.PROXY.setRemoteModule(binder.getRemoteModule(7));
        } catch (RemoteException e) {
            e.printStackTrace();
            // If fetching the module fails, nothing is registered and IsConnectCanbus stays false.
            return;
        }

        ModuleCallbackCanbusProxy callback = ModuleCallbackCanbusProxy.getInstance();
        // 1000: connection state
        DataCanbus.PROXY.register(callback, 1000, 1);
        IsConnectCanbus = true;
    }

    @Override
    public void onDisconnected() {
        IsConnectCanbus = false;
        DataCanbus.PROXY.setRemoteModule(null);

        // Zeroing this slot keeps readers from seeing a stale value once the link is gone.
        DataCanbus.DATA[1000] = 0;
        ModuleCallbackCanbusProxy.getInstance().setCallbackCarRadio(null);
    }

}
