/*
 * Car-unit stand-in (not the car unit): the toolkit service that TheApp binds to, handing out the
 * main (0), radio (1) and canbus (7) modules.
 */
package com.valdetra.carunit;

import com.valdetra.ipc.IRemoteModule;
import com.valdetra.ipc.IRemoteToolkit;

public class CarUnitToolkit extends IRemoteToolkit.Stub {
    public final CarUnitModule main = new CarUnitModule(0);
    public final CarUnitModule radio = new CarUnitModule(1);
    public final CarUnitModule canbus = new CarUnitModule(7);

    @Override
    public IRemoteModule getRemoteModule(int moduleCode) {
        switch (moduleCode) {
        case 0:
            return main;
        case 1:
            return radio;
        case 7:
            return canbus;
        default:
            return null;
        }
    }
}
