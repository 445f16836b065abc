package com.valdetra.ipc;

// The app's side of a car-unit module link: the module calls update for each registered code.
interface IModuleCallback {
    void update(int updateCode, in int[] ints, in float[] flts, in String[] strs);
}
