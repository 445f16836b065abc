/*
 * Builds the static listeners for the radio screen. Once TheApp.delayIsDone(200) returns true,
 * each listener sends a radio command through cmd2CanTxRx whose payload is a subcommand followed
 * by an argument. The scan and auto-store buttons toggle class-level flags, and the six preset
 * listeners pass slot numbers counted from 1.
 */
package com.valdetra.wc.hg;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.valdetra.carradio.TheApp;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackWC10Crown;

public class WCHgLisRadio {
	
	public static final OnClickListener mClkTuneDown = new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			if(TheApp.delayIsDone(200)){
			cmd2CanTxRx(2,1);
			}
		}
	};
	public static final OnClickListener mClkSeekDown = new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			if(TheApp.delayIsDone(200)){
			cmd2CanTxRx(2,0);
			}
		}
	};
	public static final OnClickListener mClkBand = new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			if(TheApp.delayIsDone(200)){
				int value = 0;
				// Echoes the current band, 1 or 2, as the argument; any other band sends 0.
				if(DataCanbus.DATA[CallbackWC10Crown.U_RADIO_BAND] == 1){
					value = 1;
				}else if(DataCanbus.DATA[CallbackWC10Crown.U_RADIO_BAND] == 2){
					value = 2;
				}
				cmd2CanTxRx(3,value);
			}
		}
	};

	static int scan=0;
	public static final OnClickListener mClkScan = new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			if(TheApp.delayIsDone(200)){
				// The flag flips only on clicks here, so it tracks what was last sent rather than
				// the radio's reported state. It starts at 0, so the first click sends 1.
				if(scan==0){
					cmd2CanTxRx(6, 1);
					scan = 1;
				}else{
					cmd2CanTxRx(6, 0);
					scan = 0;
				}
			}
		}
	};
	static int store=0;
	public static final OnClickListener mClkAutoStore = new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			if(TheApp.delayIsDone(200)){
				if(store==0){
					cmd2CanTxRx(7,1);
					store=1;
				}else{
					cmd2CanTxRx(7,0);
					store=0;
				}
			}
		}
	};
	public static final OnClickListener mClkRadio[] = new OnClickListener[6];
	static {
		for(int i = 0; i < mClkRadio.length; i++){
			// A per-iteration copy is needed because the anonymous class can capture only a final
			// local.
			final int index = i;
			mClkRadio[i] = new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if(TheApp.delayIsDone(200)){
						select(index+1);
					}
				}
			};
		}
	}
	public static final OnLongClickListener mLClkRadio[] = new OnLongClickListener[6];
	static {
		for(int i = 0; i < mClkRadio.length; i++){
			final int index = i;
			mLClkRadio[i] = new OnLongClickListener(){
				@Override
				public boolean onLongClick(View arg0) {
					if(TheApp.delayIsDone(200)){
						save(index+1);
					}
					// Consumes the long press even when the delay check fails, so no plain click
					// follows it.
					return true;
				}
			};
		}
	}
	
	public static void select(int btn) {
		cmd2CanTxRx(8, btn);
	}
	
	public static void save(int btn) {
		cmd2CanTxRx(4, btn);
	}
	
	/**
	 * The varargs array becomes the command payload; for example, select(3) sends {8, 3}.
	 */
	private static void cmd2CanTxRx(int... data) {
		DataCanbus.PROXY.cmd(CallbackWC10Crown.C_CMD_SET_RADIO, data, null, null);
	}

}
