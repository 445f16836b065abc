package com.valdetra.module;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of one update code. They are always called on the main thread.
 */
public class UiNotifyEvent {
    private final int mUpdateCode;
    private final List<IUiNotify> mNotifies = new CopyOnWriteArrayList<>();

    public UiNotifyEvent(int updateCode) {
        mUpdateCode = updateCode;
    }

    /**
     * Adds the listener once; with needNotify 1 it is called at once with null arrays, which the
     * screens take as "reload from the stored tables".
     */
    public void addNotify(IUiNotify notify, int needNotify) {
        if (!mNotifies.contains(notify)) {
            mNotifies.add(notify);
        }
        if (needNotify == 1) {
            notify.onNotify(mUpdateCode, null, null, null);
        }
    }

    public void removeNotify(IUiNotify notify) {
        mNotifies.remove(notify);
    }

    public void onNotify() {
        onNotify(null, null, null);
    }

    public void onNotify(final int[] ints, final float[] flts, final String[] strs) {
        // Updates from the car unit arrive on binder threads; the screens are touched only on the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onNotify(ints, flts, strs);
                }
            });
            return;
        }
        for (IUiNotify notify : mNotifies) {
            notify.onNotify(mUpdateCode, ints, flts, strs);
        }
    }
}
