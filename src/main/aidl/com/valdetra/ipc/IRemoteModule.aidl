package com.valdetra.ipc;

import com.valdetra.ipc.IModuleCallback;

// One module of the car unit (0 main, 1 radio, 7 canbus).
interface IRemoteModule {
    void cmd(int cmdCode, in int[] ints, in float[] flts, in String[] strs);
    // update 1 asks the module to send the code's current value at once.
    void register(IModuleCallback cb, int updateCode, int update);
    void unregister(IModuleCallback cb, int updateCode);
}
