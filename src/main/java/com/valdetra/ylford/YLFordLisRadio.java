/*
 * Turns taps and long presses on a car radio screen into commands sent through
 * DataCanbus.PROXY.cmd. It reads the current band, scan state and preset from the shared
 * DataCanbus.DATA array to decide which command and argument to send. Most handlers first pass
 * TheApp.delayIsDone(200), so presses that come too quickly do nothing. Preset buttons are
 * ten-slot listener arrays that map slot i to preset i+1 through select and save. The scan and
 * band handlers also move YLFordRadioActivity.mViewPager to a page chosen from the band, and the
 * list handler opens YLFordListAct.
 */
package com.valdetra.ylford;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.valdetra.carradio.TheApp;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackXPYLFordCarRadio;

public class YLFordLisRadio {

    /**
     * Converts the zero-based button index to a one-based preset, so btn 0 sends C_CHANNEL_SELECT
     * with 1 and btn 9 sends it with 10. The command is sent only when U_CUR_BAND is 0 to 3; any
     * other band value sends nothing.
     */
    public static void select(int btn) {
        if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 0) {
            DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_CHANNEL_SELECT, new int[]{btn + 1}, null, null);
        } else if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 1) {
            DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_CHANNEL_SELECT, new int[]{btn + 1}, null, null);
        } else if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 2) {
            DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_CHANNEL_SELECT, new int[]{btn + 1}, null, null);
        } else if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 3) {
            DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_CHANNEL_SELECT, new int[]{btn + 1}, null, null);
        }
    }

    /**
     * Stores into a preset using the same one-based mapping as select (btn 2 sends C_SAVE with 3).
     * It is likewise limited to band values 0 to 3.
     */
    public static void save(int btn) {
        if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 0) {
            DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_SAVE, new int[]{btn + 1}, null, null);
        } else if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 1) {
            DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_SAVE, new int[]{btn + 1}, null, null);
        } else if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 2) {
            DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_SAVE, new int[]{btn + 1}, null, null);
        } else if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 3) {
            DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_SAVE, new int[]{btn + 1}, null, null);
        }
    }

    public static final View.OnClickListener mClkFreqMinus = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TheApp.delayIsDone(200)) {
                // The command depends on the scan state: when U_STATE_SCAN is 1 this sends C_FREQ
                // with 0, and otherwise C_FREQ_SEARCH with 1. mClkFreqPlus sends the opposite
                // arguments.
                if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_STATE_SCAN] == 1) {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_FREQ, new int[]{0}, null, null);
                } else {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_FREQ_SEARCH, new int[]{1}, null, null);
                }
            }
        }
    };

    public static final View.OnClickListener mClkFreqPlus = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TheApp.delayIsDone(200)) {
                // The arguments are the mirror of mClkFreqMinus: C_FREQ with 1 while scanning,
                // otherwise C_FREQ_SEARCH with 0.
                if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_STATE_SCAN] == 1) {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_FREQ, new int[]{1}, null, null);
                } else {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_FREQ_SEARCH, new int[]{0}, null, null);
                }
            }
        }
    };

    public static final View.OnLongClickListener mLClkSeekDown = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (TheApp.delayIsDone(200)) {
                // In either scan state this sends C_FREQ with 0, so a long press always steps the
                // frequency and never starts a search.
                if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_STATE_SCAN] == 1) {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_FREQ, new int[]{0}, null, null);
                } else {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_FREQ, new int[]{0}, null, null);
                }
            }
            // Returning true marks the long click as consumed, so Android does not also fire a
            // regular click on the same view.
            return true;
        }

    };

    public static final View.OnLongClickListener mLClkSeekUp = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (TheApp.delayIsDone(200)) {
                // In either scan state this sends C_FREQ with 1, matching mLClkSeekDown with the
                // opposite direction argument.
                if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_STATE_SCAN] == 1) {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_FREQ, new int[]{1}, null, null);
                } else {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_FREQ, new int[]{1}, null, null);
                }
            }
            return true;
        }

    };

    // Preset buttons: a click selects the preset, a long click stores into it.
    public static final View.OnClickListener[] mFMClkRadio = new View.OnClickListener[10];
    /**
     * Assigned in the static block below; each final array must be assigned there exactly once
     * before the class finishes loading.
     */
    public static final View.OnClickListener[] mFMAstClkRadio;
    public static final View.OnClickListener[] mAMClkRadio;
    public static final View.OnClickListener[] mAMAstClkRadio;
    public static final View.OnLongClickListener[] mFMLClkRadio;
    public static final View.OnLongClickListener[] mFMAstLClkRadio;
    public static final View.OnLongClickListener[] mAMLClkRadio;
    public static final View.OnLongClickListener[] mAMAstLClkRadio;

    static {
        for (int i = 0; i < mFMClkRadio.length; i++) {
            // Each listener needs its own final copy of the loop counter, so the listener in slot
            // 3 always calls select(3), which selects preset 4.
            final int index = i;
            mFMClkRadio[index] = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (TheApp.delayIsDone(200)) {
                        select(index);
                    }
                }
            };
        }

        mFMAstClkRadio = new View.OnClickListener[10];
        // Behaves the same as the FM array: slot i selects preset i+1 for the current band.
        for (int i = 0; i < mFMAstClkRadio.length; i++) {
            final int index = i;
            mFMAstClkRadio[index] = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (TheApp.delayIsDone(200)) {
                        select(index);
                    }
                }
            };
        }

        mAMClkRadio = new View.OnClickListener[10];
        for (int i = 0; i < mAMClkRadio.length; i++) {
            final int index = i;
            mAMClkRadio[index] = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (TheApp.delayIsDone(200)) {
                        select(index);
                    }
                }
            };
        }

        mAMAstClkRadio = new View.OnClickListener[10];
        for (int i = 0; i < mAMAstClkRadio.length; i++) {
            final int index = i;
            mAMAstClkRadio[index] = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (TheApp.delayIsDone(200)) {
                        select(index);

                    }
                }
            };
        }

        // The long-click arrays mirror the click arrays but call save, so holding slot i stores
        // into preset i+1.
        mFMLClkRadio = new View.OnLongClickListener[10];
        for (int i = 0; i < mFMClkRadio.length; i++) {
            final int index = i;
            mFMLClkRadio[index] = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (TheApp.delayIsDone(200)) {
                        save(index);
                    }
                    // Consuming the long press keeps a store from also triggering a select through
                    // the click listener.
                    return true;
                }
            };
        }

        mFMAstLClkRadio = new View.OnLongClickListener[10];
        for (int i = 0; i < mFMAstLClkRadio.length; i++) {
            final int index = i;
            mFMAstLClkRadio[index] = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (TheApp.delayIsDone(200)) {
                        save(index);
                    }
                    return true;
                }
            };
        }

        mAMLClkRadio = new View.OnLongClickListener[10];
        for (int i = 0; i < mAMClkRadio.length; i++) {
            final int index = i;
            mAMLClkRadio[index] = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (TheApp.delayIsDone(200)) {
                        save(index);
                    }
                    return true;
                }
            };
        }

        mAMAstLClkRadio = new View.OnLongClickListener[10];
        for (int i = 0; i < mAMAstLClkRadio.length; i++) {
            final int index = i;
            mAMAstLClkRadio[index] = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (TheApp.delayIsDone(200)) {
                        save(index);
                    }
                    return true;
                }
            };
        }
    }

    /**
     * The scan state is kept locally and never read back from DATA: the first accepted click sends
     * 1 and the next sends 0. It is separate from FlagLScan, so clicks and long presses toggle
     * independently.
     */
    private static boolean FlagScan = false;

    public static final View.OnClickListener mClkScan = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TheApp.delayIsDone(200)) {
                FlagScan = !FlagScan;
                int scan = FlagScan ? 1 : 0;
                // Before scanning, the pager moves to page 1 for band 0 or page 3 for band 2.
                // Other bands keep the current page, but C_SCAN is still sent.
                if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 0) {
                    YLFordRadioActivity.mViewPager.setCurrentItem(1, false);
                } else if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 2) {
                    YLFordRadioActivity.mViewPager.setCurrentItem(3, false);
                }
                DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_SCAN, new int[]{scan}, null, null);
            }
        }
    };

    private static boolean FlagLScan = false;

    public static final View.OnLongClickListener mLClkScan = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (TheApp.delayIsDone(200)) {
                // Uses its own flag, so a long press right after a click that sent 1 also sends 1,
                // not 0.
                FlagLScan = !FlagLScan;
                int scan = FlagLScan ? 1 : 0;
                if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 0) {
                    YLFordRadioActivity.mViewPager.setCurrentItem(1, false);
                } else if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 2) {
                    YLFordRadioActivity.mViewPager.setCurrentItem(3, false);
                }
                DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_SCAN, new int[]{scan}, null, null);
            }
            return true;
        }
    };

    public static final View.OnClickListener mClkList = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // mInst is the Context used to start the list screen, so nothing happens until the
            // radio activity exists. This handler has no debounce.
            if (YLFordRadioActivity.mInst != null) {
                Intent intent = new Intent();
                intent.setClass(YLFordRadioActivity.mInst, YLFordListAct.class);
                YLFordRadioActivity.mInst.startActivity(intent);
            }
        }
    };

    public static final View.OnClickListener mClkSkipb = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TheApp.delayIsDone(200)) {
                // Steps forward through presets 1 to 10 and wraps around: from preset 4 it selects
                // 5, and from 10 it goes back to 1.
                if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_PRESET_CHANNEL] == 10) {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_CHANNEL_SELECT, new int[]{1}, null, null);
                } else {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_CHANNEL_SELECT, new int[]{DataCanbus.DATA[CallbackXPYLFordCarRadio.U_PRESET_CHANNEL] + 1}, null, null);
                }
            }
        }
    };

    public static final View.OnClickListener mClkSkipf = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TheApp.delayIsDone(200)) {
                // Steps backward and wraps: from preset 4 it selects 3, and from 1 it goes to 10.
                if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_PRESET_CHANNEL] == 1) {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_CHANNEL_SELECT, new int[]{10}, null, null);
                } else {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_CHANNEL_SELECT, new int[]{DataCanbus.DATA[CallbackXPYLFordCarRadio.U_PRESET_CHANNEL] - 1}, null, null);
                }
            }
        }
    };

    public static final View.OnClickListener mClkSave = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TheApp.delayIsDone(200)) {
                // Sends the current channel value unchanged, without the +1 offset that save
                // applies to button indexes.
                DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_SAVE, new int[]{DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_CHANNEL]}, null, null);
            }
        }
    };

    private static boolean isFmBand = true;

    public static final View.OnClickListener mClkBand = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TheApp.delayIsDone(200)) {
                Log.d("radio", "GGG");
                // For band b from 0 to 3, this sends C_BAND with {b, 0}, moves the pager to page
                // b+1 (band 3 wraps to page 0), then requests a full info refresh. The band
                // command is sent before the refresh request.
                if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 0) {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_BAND, new int[]{0, 0});
                    YLFordRadioActivity.mViewPager.setCurrentItem(1, false);
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});
                } else if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 1) {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_BAND, new int[]{1, 0});
                    YLFordRadioActivity.mViewPager.setCurrentItem(2, false);
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});
                } else if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 2) {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_BAND, new int[]{2, 0});
                    YLFordRadioActivity.mViewPager.setCurrentItem(3, false);
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});
                } else if (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 3) {
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_BAND, new int[]{3, 0});
                    YLFordRadioActivity.mViewPager.setCurrentItem(0, false);
                    DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});
                }
            }
        }

    };

}
