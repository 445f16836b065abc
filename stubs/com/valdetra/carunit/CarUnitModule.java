/*
 * Car-unit stand-in (not the car unit): one module of the toolkit service, 0 main, 1 radio or
 * 7 canbus. It keeps the registered callbacks and the last value of each code, prints and records
 * every command the app sends, and lets the "car" push an update with push().
 */
package com.valdetra.carunit;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.ipc.IRemoteModule;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarUnitModule extends IRemoteModule.Stub {
    public final int moduleCode;
    /** Each command as "code [ints]" (then the strings, when there are any). */
    public final List<String> commands = new ArrayList<>();
    /** The callbacks registered for each code. */
    public final Map<Integer, List<IModuleCallback>> callbacks = new HashMap<>();
    private final Map<Integer, int[]> heldInts = new HashMap<>();
    private final Map<Integer, String[]> heldStrs = new HashMap<>();

    public CarUnitModule(int moduleCode) {
        this.moduleCode = moduleCode;
    }

    @Override
    public void cmd(int cmdCode, int[] ints, float[] flts, String[] strs) {
        String command = cmdCode + " " + Arrays.toString(ints) + (strs == null ? "" : " " + Arrays.toString(strs));
        commands.add(command);
        System.out.println("car unit: module " + moduleCode + " got cmd " + command);
    }

    @Override
    public void register(IModuleCallback cb, int updateCode, int update) throws RemoteException {
        List<IModuleCallback> list = callbacks.computeIfAbsent(updateCode, code -> new CopyOnWriteArrayList<>());
        if (!list.contains(cb)) {
            list.add(cb);
        }
        if (update == 1 && heldInts.containsKey(updateCode)) {
            cb.update(updateCode, heldInts.get(updateCode), null, heldStrs.get(updateCode));
        }
    }

    @Override
    public void unregister(IModuleCallback cb, int updateCode) {
        List<IModuleCallback> list = callbacks.get(updateCode);
        if (list != null) {
            list.remove(cb);
        }
    }

    /** The car sends an update: it is held as the code's value and goes to each registered callback. */
    public void push(int updateCode, int[] ints, String[] strs) throws RemoteException {
        heldInts.put(updateCode, ints);
        heldStrs.put(updateCode, strs);
        List<IModuleCallback> list = callbacks.get(updateCode);
        if (list != null) {
            for (IModuleCallback cb : list) {
                cb.update(updateCode, ints, null, strs);
            }
        }
    }
}
