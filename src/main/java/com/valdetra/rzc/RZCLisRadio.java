/*
 * Holds the shared click and long-click handlers for an RZC car radio screen; most turn a button
 * press into a DataCanbus.PROXY.cmd(121, {sub-command, argument}) call. Tuning and seek buttons
 * check U_STATE_REFRESH first, and preset buttons go through select and save, which read
 * U_CUR_BAND. Two private flags keep scan toggle state between presses. The band button also
 * empties the shared DataCanbus.listInfoRadio that RZCListAct displays.
 */
package com.valdetra.rzc;

import android.content.Intent;
import android.view.View;

import com.valdetra.carradio.TheApp;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackRZCCarRadio;

public class RZCLisRadio {
	public static final View.OnClickListener mClkFreqMinus = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every command here is sent only when TheApp.delayIsDone(200) returns true; otherwise
			// the press is dropped and nothing is sent.
			if (TheApp.delayIsDone(200)) {
				// While U_STATE_REFRESH is 1, this and the other three tuning and seek buttons all
				// send {12, 0} instead of their own sub-command; RZCListAct.onResume sends {12, 1}
				// with the same command number.
				if (DataCanbus.DATA[CallbackRZCCarRadio.U_STATE_REFRESH] == 1) {
					DataCanbus.PROXY.cmd(121, new int[] { 12, 0 }, null, null);
				} else {
					// Otherwise minus sends 9 and plus sends 8, each with argument 0.
					DataCanbus.PROXY.cmd(121, new int[] { 9, 0 }, null, null);
				}
			}
		}
	};

	public static final View.OnClickListener mClkFreqPlus = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (TheApp.delayIsDone(200)) {
				if (DataCanbus.DATA[CallbackRZCCarRadio.U_STATE_REFRESH] == 1) {
					DataCanbus.PROXY.cmd(121, new int[] { 12, 0 }, null, null);
				} else {
					DataCanbus.PROXY.cmd(121, new int[] { 8, 0 }, null, null);
				}
			}
		}
	};

	/**
	 * Returning true consumes the long press in every case, even when the delay gate drops it, so
	 * no plain click follows.
	 */
	public static final View.OnLongClickListener mLClkSeekDown = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (TheApp.delayIsDone(200)) {
				if (DataCanbus.DATA[CallbackRZCCarRadio.U_STATE_REFRESH] == 1) {
					DataCanbus.PROXY.cmd(121, new int[] { 12, 0 }, null, null);
				} else {
					// Seek down sends 5 and seek up sends 4.
					DataCanbus.PROXY.cmd(121, new int[] { 5, 0 }, null, null);
				}
			}
			return true;
		}
	};

	public static final View.OnLongClickListener mLClkSeekUp = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (TheApp.delayIsDone(200)) {
				if (DataCanbus.DATA[CallbackRZCCarRadio.U_STATE_REFRESH] == 1) {
					DataCanbus.PROXY.cmd(121, new int[] { 12, 0 }, null, null);
				} else {
					DataCanbus.PROXY.cmd(121, new int[] { 4, 0 }, null, null);
				}
			}
			return true;
		}
	};

	/**
	 * Twelve FM preset buttons; each listener captures its own copy of the loop index, so button i
	 * always passes i to select.
	 */
	public static final View.OnClickListener[] mFMClkRadio = new View.OnClickListener[12];
	static {
		for (int i = 0; i < mFMClkRadio.length; i++) {
			final int index = i;
			mFMClkRadio[i] = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (TheApp.delayIsDone(200)) {
						select(index);
					}
				}
			};
		}
	}

	/**
	 * Six AM preset buttons share select with the FM ones, so AM slot 0 and FM slot 0 send the
	 * same array; the command carries only the slot number, not a band.
	 */
	public static final View.OnClickListener[] mAMClkRadio = new View.OnClickListener[6];
	static {
		for (int i = 0; i < mAMClkRadio.length; i++) {
			final int index = i;
			mAMClkRadio[i] = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (TheApp.delayIsDone(200)) {
						select(index);
					}
				}
			};
		}
	}

	/**
	 * A long press on a preset slot calls save for that slot instead of select.
	 */
	public static final View.OnLongClickListener[] mFMLClkRadio = new View.OnLongClickListener[12];
	static {
		for (int i = 0; i < mFMClkRadio.length; i++) {
			final int index = i;
			mFMLClkRadio[i] = new View.OnLongClickListener() {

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

	public static final View.OnLongClickListener[] mAMLClkRadio = new View.OnLongClickListener[6];
	static {
		for (int i = 0; i < mAMLClkRadio.length; i++) {
			final int index = i;
			mAMLClkRadio[i] = new View.OnLongClickListener() {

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
	 * Sends sub-command 6 with a 1-based slot, so btn 0 becomes 1 and btn 11 becomes 12. Both
	 * branches send the same array, and when U_CUR_BAND is neither Band_Fm nor Band_Am nothing is
	 * sent.
	 */
	public static void select(int btn) {
		if (DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_BAND] == CallbackRZCCarRadio.Band_Fm) {
			DataCanbus.PROXY.cmd(121, new int[] { 6, btn + 1 }, null, null);
		} else if (DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_BAND] == CallbackRZCCarRadio.Band_Am) {
			DataCanbus.PROXY.cmd(121, new int[] { 6, btn + 1 }, null, null);
		}
	}

	/**
	 * Same band rule as select but with sub-command 7; for example btn 2 sends {7, 3}.
	 */
	public static void save(int btn) {
		if (DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_BAND] == CallbackRZCCarRadio.Band_Fm) {
			DataCanbus.PROXY.cmd(121, new int[] { 7, btn + 1 }, null, null);
		} else if (DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_BAND] == CallbackRZCCarRadio.Band_Am) {
			DataCanbus.PROXY.cmd(121, new int[] { 7, btn + 1 }, null, null);
		}
	}

	/**
	 * Local toggle for the scan button, starting false, so the first accepted press sends {10, 1}
	 * and the next sends {10, 0}; it is not read from DataCanbus.
	 */
	private static boolean FlagScan = false;
	public static final View.OnClickListener mClkScan = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (TheApp.delayIsDone(200)) {
				FlagScan = !FlagScan;
				int iscan = FlagScan ? 1 : 0;
				DataCanbus.PROXY.cmd(121, new int[] { 10, iscan }, null, null);
			}
		}
	};

	/**
	 * Kept apart from FlagScan, so click and long click toggle independently: a click followed by
	 * a long click sends {10, 1} twice.
	 */
	private static boolean FlagLScan = false;
	public static final View.OnLongClickListener mLClkScan = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (TheApp.delayIsDone(200)) {
				FlagLScan = !FlagLScan;
				int iscan = FlagLScan ? 1 : 0;
				DataCanbus.PROXY.cmd(121, new int[] { 10, iscan }, null, null);
			}
			return true;
		}
	};

	public static final View.OnClickListener mClkList = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Opens the list screen from the radio activity only while RZCRadioActivity.mInst is
			// set; this button has no delay gate.
			if (RZCRadioActivity.mInst != null) {
				Intent intent = new Intent();
				intent.setClass(RZCRadioActivity.mInst, RZCListAct.class);
				RZCRadioActivity.mInst.startActivity(intent);
			}
		}
	};

	public static final View.OnClickListener mClkSkipb = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (TheApp.delayIsDone(200)) {
				DataCanbus.PROXY.cmd(121, new int[] { 3, 0 }, null, null);
			}
		}
	};

	public static final View.OnClickListener mClkSkipf = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (TheApp.delayIsDone(200)) {
				DataCanbus.PROXY.cmd(121, new int[] { 2, 0 }, null, null);
			}
		}
	};

	public static final View.OnClickListener mClkSave = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (TheApp.delayIsDone(200)) {
				// Unlike save, the value read from U_CUR_CHANNEL goes out as is, with no +1.
				DataCanbus.PROXY.cmd(121, new int[] { 7, DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_CHANNEL] }, null, null);
			}
		}
	};

	public static final View.OnClickListener mClkBand = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (TheApp.delayIsDone(200)) {
				int band = DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_BAND];
				// FM sends {1, 1}; any other band value, AM included, sends {1, 0}.
				if (band == CallbackRZCCarRadio.Band_Fm) {
					DataCanbus.PROXY.cmd(121, new int[] { 1, 1 }, null, null);
				} else {
					DataCanbus.PROXY.cmd(121, new int[] { 1, 0 }, null, null);
				}
				// The shared frequency list is emptied here, and U_CHANNEL_FREQ listeners are
				// fired at once with no arguments.
				if (DataCanbus.listInfoRadio != null) {
					DataCanbus.listInfoRadio.clear();
				}
				DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_CHANNEL_FREQ].onNotify();
			}
		}
	};
}
