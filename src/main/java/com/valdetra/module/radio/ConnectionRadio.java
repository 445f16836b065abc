/*
 * Singleton observer that binds the radio data proxy to remote module 1 on connection and
 * registers the radio callback for codes 0 through 99, each with argument 1. On disconnection it
 * clears the proxy's remote module.
 */
package com.valdetra.module.radio;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;
import com.valdetra.module.ConnectionObserver;

public class ConnectionRadio implements ConnectionObserver {
    private static final ConnectionRadio INSTANCE = new ConnectionRadio();
    public static ConnectionRadio getInstance() {
        return INSTANCE;
    }
    private ConnectionRadio() { }
    @Override
    public void onConnected(IRemoteToolkit binder) {
        // module 1 is the radio module
        try {
            DataRadio.PROXY.setRemoteModule(binder.getRemoteModule(1));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Registration still runs if fetching the module threw, because the exception is only
        // printed.
        CallbackRadio callback = CallbackRadio.getInstance();
        for (int i = 0; i < 100; i++) {
            DataRadio.PROXY.register(callback, i, 1);
        }
    }

    @Override
    public void onDisconnected() {
        DataRadio.PROXY.setRemoteModule(null);
    }

}
