/*
 * Base for callbacks received over the module IPC binder, adding abstract out and in methods.
 */
package com.valdetra.module.canbus;

import com.valdetra.ipc.IModuleCallback;

public abstract class CallbackCanbusBase extends IModuleCallback.Stub{
    public abstract void out();
    public abstract void in();
}
