/*
 * Forwards debug messages to Android's Log.d under the given tag.
 */
package com.valdetra.core;

import android.util.Log;

public class JLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
