package com.valdetra.ipc;

import com.valdetra.ipc.IRemoteModule;

// The car unit's toolkit service, which hands out its modules by code.
interface IRemoteToolkit {
    IRemoteModule getRemoteModule(int moduleCode);
}
