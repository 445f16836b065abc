/*
 * Forwards commands and callback registrations to one car-unit module held in a field. The shorter
 * cmd overloads all funnel into the four-array form, and a RemoteException is printed, not thrown.
 */
package com.valdetra.ipc;

import android.os.RemoteException;

/**
 * Holds one car-unit module. Every call is forwarded to it; while none is set the calls do nothing.
 */
public class RemoteModuleProxy {
    private IRemoteModule mRemoteModule;

    public void setRemoteModule(IRemoteModule remoteModule) {
        mRemoteModule = remoteModule;
    }

    public void cmd(int cmdCode) {
        cmd(cmdCode, null, null, null);
    }

    /**
     * A single value travels as a one-element ints array, so cmd(3, 4) sends code 3 with [4],
     * while cmd(code) sends three null arrays.
     */
    public void cmd(int cmdCode, int value) {
        cmd(cmdCode, new int[] { value }, null, null);
    }

    public void cmd(int cmdCode, int[] ints) {
        cmd(cmdCode, ints, null, null);
    }

    public void cmd(int cmdCode, int[] ints, float[] flts, String[] strs) {
        // Reading the field once into a local means a setRemoteModule(null) from another thread
        // between the check and the call cannot cause a NullPointerException.
        IRemoteModule module = mRemoteModule;
        if (module == null) return;
        try {
            module.cmd(cmdCode, ints, flts, strs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void register(IModuleCallback callback, int updateCode, int update) {
        IRemoteModule module = mRemoteModule;
        if (module == null) return;
        try {
            module.register(callback, updateCode, update);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void unregister(IModuleCallback callback, int updateCode) {
        IRemoteModule module = mRemoteModule;
        if (module == null) return;
        try {
            module.unregister(callback, updateCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
