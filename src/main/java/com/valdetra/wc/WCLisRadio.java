/*
 * Supplies shared, static click and long-click listeners for a car radio screen and turns each
 * touch into a command sent through DataCanbus.PROXY or DataRadio.PROXY. The static initializer
 * builds one listener per preset slot, and each passes its 1-based slot number to select or save,
 * which read the current band from DataCanbus.DATA before sending. Many handlers send only when
 * TheApp.delayIsDone(200) returns true. Two private flags remember the last scan and auto-store
 * states, so each press sends the opposite value.
 */
package com.valdetra.wc;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.valdetra.carradio.TheApp;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackWCCarRadio;
import com.valdetra.module.radio.DataRadio;

public class WCLisRadio {
	/**
	 * Twelve FM and six AM preset slots; each array element is bound to its own slot index in the
	 * static block below.
	 */
	public static final View.OnClickListener[] mFMClkRadio = new View.OnClickListener[12];
	public static final View.OnClickListener[] mAMClkRadio = new View.OnClickListener[6];
	public static final View.OnLongClickListener[] mFMLClkRadio = new View.OnLongClickListener[12];
	public static final View.OnLongClickListener[] mAMLClkRadio = new View.OnLongClickListener[6];
	static {
		for (int i = 0; i < mFMClkRadio.length; i++) {
			final int index = i;
			// The slot index is zero-based, so element 0 selects preset 1; the press is dropped
			// when TheApp.delayIsDone(200) is false.
			mFMClkRadio[i] = new View.OnClickListener() {
				public void onClick(View arg0) {
					if (TheApp.delayIsDone(200)) {
						select(index + 1);
					}
				}
			};
		}
		for (int i = 0; i < mAMClkRadio.length; i++) {
			final int index = i;
			mAMClkRadio[i] = new View.OnClickListener() {
				public void onClick(View arg0) {
					if (TheApp.delayIsDone(200)) {
						Log.d("CarRadio", "发送am select[" + index + "]");
					}
					// Only the log line depends on the delay check here; the select call runs on
					// every press.
					select(index + 1);
				}
			};
		}
		for (int i = 0; i < mFMLClkRadio.length; i++) {
			final int index = i;
			mFMLClkRadio[i] = new View.OnLongClickListener() {
				public boolean onLongClick(View arg0) {
					if (TheApp.delayIsDone(200)) {
						Log.d("CarRadio", "发送fm" + "save[" + index + "]");
					}
					save(index + 1);
					// Returning true consumes the long press, so Android does not also deliver a
					// click to the same view, which would select the slot right after storing it.
					return true;
				}
			};
		}
		for (int i = 0; i < mAMClkRadio.length; i++) {
			final int index = i;
			mAMLClkRadio[i] = new View.OnLongClickListener() {
				public boolean onLongClick(View arg0) {
					if (TheApp.delayIsDone(200)) {
						Log.d("CarRadio", "发送am" + "save[" + index + "]");
					}
					save(index + 1);
					return true;
				}
			};
		}
	}

	/**
	 * Sends the 1-based preset number only while the band value is 0 or 1; any other band value
	 * sends nothing. Both branches send the same command, so the band only decides whether a
	 * command goes out at all.
	 */
	public static void select(int btn) {
		if (DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_BAND] == 0) // fm
		{
			DataCanbus.PROXY.cmd(CallbackWCCarRadio.C_CAR_RADIO_SELECT, new int[] { btn }, null, null);
		} else if (DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_BAND] == 1) // am
		{
			DataCanbus.PROXY.cmd(CallbackWCCarRadio.C_CAR_RADIO_SELECT, new int[] { btn }, null, null);
		}

	}

	/**
	 * Follows the same band rule as select, but sends the store command with the slot number.
	 */
	public static void save(int btn) {
		if (DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_BAND] == 0) // fm
		{
			DataCanbus.PROXY.cmd(CallbackWCCarRadio.C_CAR_RADIO_STORE, new int[] { btn }, null, null);
		} else if (DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_BAND] == 1) // am
		{
			DataCanbus.PROXY.cmd(CallbackWCCarRadio.C_CAR_RADIO_STORE, new int[] { btn }, null, null);
		}

	}

	public static final View.OnClickListener mClkFreqMinus = new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TheApp.delayIsDone(200)) {
				// new int[1] is a one-element array holding 0, so minus sends 0 and plus sends 1
				// with the same tune command.
				DataCanbus.PROXY.cmd(CallbackWCCarRadio.C_CAR_RADIO_TUNE, new int[1], null, null);
			}
		}
	};
	public static final View.OnClickListener mClkFreqPlus = new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TheApp.delayIsDone(200)) {
				DataCanbus.PROXY.cmd(CallbackWCCarRadio.C_CAR_RADIO_TUNE, new int[] { 1 }, null, null);
			}
		}
	};
	public static final View.OnLongClickListener mLClkSeekDown = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			if (TheApp.delayIsDone(200)) {
				// As with tuning, down sends 0 and up sends 1; the long press is consumed whether
				// or not the command went out.
				DataCanbus.PROXY.cmd(CallbackWCCarRadio.C_CAR_RADIO_SEEK, new int[1], null, null);
			}
			return true;
		}
	};
	public static final View.OnLongClickListener mLClkSeekUp = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			if (TheApp.delayIsDone(200)) {
				DataCanbus.PROXY.cmd(CallbackWCCarRadio.C_CAR_RADIO_SEEK, new int[] { 1 }, null, null);
			}
			return true;
		}
	};

	/**
	 * This is a local toggle only and is never read back from the device: it starts false, so a
	 * first press sends 1 and a second sends 0.
	 */
	private static boolean FlagScan = false;
	public static final View.OnClickListener mClkScan = new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TheApp.delayIsDone(200)) {
				Log.d("CarRadio", "发送搜台C_CAR_RADIO_SCAN");
				// The flag is flipped before data is computed, so the value sent is the new state.
				FlagScan = !FlagScan;
				int data = FlagScan ? 1 : 0;
				DataCanbus.PROXY.cmd(CallbackWCCarRadio.C_CAR_RADIO_SCAN, new int[] { data }, null, null);
				Log.d("CarRadio", "发送搜台C_CAR_RADIO_SCAN = " + data);
			}
		}
	};

	/**
	 * Kept apart from FlagScan, so scan and auto-store toggle independently of each other.
	 */
	private static boolean FlagLScan = false;
	public static final View.OnLongClickListener mLClkScan = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			if (TheApp.delayIsDone(200)) {
				FlagLScan = !FlagLScan;
				int data = FlagLScan ? 1 : 0;
				DataCanbus.PROXY.cmd(CallbackWCCarRadio.C_CAR_RADIO_AUTOSTORE, new int[] { data }, null, null);
				Log.d("CarRadio", "发送搜台C_CAR_RADIO_AUTOSTORE = " + data);
			}
			return true;
		}
	};
	public static final View.OnClickListener mClkList = new View.OnClickListener() {
		public void onClick(View arg0) {
			// The radio activity serves as the Context for starting the list screen; with no live
			// instance the press is ignored.
			if (WCRadioActivity.mInst != null) {
				Intent intent = new Intent();
				intent.setClass(WCRadioActivity.mInst, WCListAct.class);
				WCRadioActivity.mInst.startActivity(intent);
			}
		}
	};
	public static final View.OnClickListener mClkSkipb = new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TheApp.delayIsDone(200)) {
				// These DataRadio commands use raw numeric codes rather than CallbackWCCarRadio
				// constants.
				DataRadio.PROXY.cmd(6, null, null, null);
			}
		}
	};
	public static final View.OnClickListener mClkSkipf = new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TheApp.delayIsDone(200)) {
				DataRadio.PROXY.cmd(5, null, null, null);
			}
		}
	};
	public static final View.OnClickListener mClkSave = new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TheApp.delayIsDone(200)) {
				DataRadio.PROXY.cmd(10);
			}
		}
	};
	public static final View.OnClickListener mClkBand = new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TheApp.delayIsDone(200)) {
				DataRadio.PROXY.cmd(11, -1);
			}
		}
	};
}
