/*
 * Receives an update code with its arrays; any array may be null.
 */
package com.valdetra.module;

public interface IUiNotify {
    void onNotify(int updateCode, int[] ints, float[] flts, String[] strs);
}
