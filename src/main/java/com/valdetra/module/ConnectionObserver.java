package com.valdetra.module;

import com.valdetra.ipc.IRemoteToolkit;

/**
 * Told when the car unit's toolkit service is linked and when the link is lost.
 */
public interface ConnectionObserver {
    void onConnected(IRemoteToolkit binder);

    void onDisconnected();
}
