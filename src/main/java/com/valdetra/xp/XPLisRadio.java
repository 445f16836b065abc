/*
 * Provides shared, static click and long-click handlers for a car radio screen, turning button
 * presses into commands sent through DataCanbus.PROXY.cmd. Handlers read the shared
 * DataCanbus.DATA array (refresh state, current band, current channel) to pick the command and its
 * argument. Every handler except mClkList is gated by TheApp.delayIsDone(200), and a press is
 * dropped when that call returns false. Preset handlers are built once in static blocks, one per
 * slot, each capturing its slot number and routing to select or save. Three private static flags
 * keep scan and band toggle state across presses for the whole process.
 */
package com.valdetra.xp;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.valdetra.carradio.TheApp;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackXPCarRadio;

public class XPLisRadio
{

	/**
	 * Short press: when U_STATE_REFRESH is 1 it sends C_FREQ_SEARCH with 0, otherwise C_FREQ with
	 * argument 2. mClkFreqPlus below differs only in sending 0 in that second case.
	 */
	public static final View.OnClickListener mClkFreqMinus = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(TheApp.delayIsDone(200))
			{
				if (DataCanbus.DATA[CallbackXPCarRadio.U_STATE_REFRESH] == 1) {
					DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_FREQ_SEARCH, new int[]{0}, null, null);
				} else {
					DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_FREQ, new int[]{2}, null, null);
				}
			}
		}
	};

	public static final View.OnClickListener mClkFreqPlus = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(TheApp.delayIsDone(200))
			{
				if (DataCanbus.DATA[CallbackXPCarRadio.U_STATE_REFRESH] == 1) {
					DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_FREQ_SEARCH, new int[]{0}, null, null);
				} else {
					DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_FREQ, new int[]{0}, null, null);
				}
			}
		}
	};

	/**
	 * Long press: sends C_FREQ_SEARCH with 0 when U_STATE_REFRESH is 1, else with 1 (mLClkSeekUp
	 * uses 2). It returns true even when the delay gate drops the press, so the view treats the
	 * long click as consumed and does not also fire its click listener.
	 */
	public static final View.OnLongClickListener mLClkSeekDown = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View arg0) {
			if(TheApp.delayIsDone(200))
			{
				if (DataCanbus.DATA[CallbackXPCarRadio.U_STATE_REFRESH] == 1) {
					DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_FREQ_SEARCH, new int[]{0}, null, null);
				} else {
					DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_FREQ_SEARCH, new int[]{1}, null, null);
				}
			}
			return true;
		}
	};

	public static final View.OnLongClickListener mLClkSeekUp = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View arg0) {
			if(TheApp.delayIsDone(200))
			{
				if (DataCanbus.DATA[CallbackXPCarRadio.U_STATE_REFRESH] == 1) {
					DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_FREQ_SEARCH, new int[]{0}, null, null);
				} else {
					DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_FREQ_SEARCH, new int[]{2}, null, null);
				}
			}
			return true;
		}
	};



	/**
	 * Twelve FM preset handlers. The final copy of the loop counter is needed because an anonymous
	 * class can only capture effectively final locals, so each listener keeps its own slot; for
	 * example, the listener at slot 3 calls select(3).
	 */
	public static final View.OnClickListener[] mFMClkRadio = new View.OnClickListener[12];

	static
	{
		for(int i = 0 ; i < mFMClkRadio.length ; i++)
		{
			final int index = i;
			mFMClkRadio[index] = new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if(TheApp.delayIsDone(200))
					{
						Log.d("CarRadio", "发送fm select[" + index + "]");
						select(index);
					}
				}
			};
		}
	}

	/**
	 * Six AM preset handlers built the same way. They call the same select method as the FM ones,
	 * so the band used comes from U_CUR_BAND at press time, not from which array the handler sits
	 * in.
	 */
	public static final View.OnClickListener[] mAMClkRadio = new View.OnClickListener[6];

	static
	{
		for(int i = 0 ; i < mAMClkRadio.length ; i++)
		{
			final int index = i;
			mAMClkRadio[index] = new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(TheApp.delayIsDone(200))
					{
						Log.d("CarRadio", "发送am select[" + index + "]");
						select(index);
					}
				}
			};
		}
	}

	/**
	 * Long press on an FM preset passes its slot to save; returning true consumes the long press
	 * whether or not the command was sent.
	 */
	public static final View.OnLongClickListener[] mFMLClkRadio = new View.OnLongClickListener[12];

	static
	{
		for(int i = 0 ; i < mFMClkRadio.length ; i++)
		{
			final int index = i;
			mFMLClkRadio[index] = new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					if(TheApp.delayIsDone(200))
					{
						Log.d("CarRadio", "发送fmsave[" + index + "]");
						save(index);
					}
					return true;
				}
			};
		}
	}

	public static final View.OnLongClickListener[] mAMLClkRadio = new View.OnLongClickListener[6];

	static
	{
		for(int i = 0 ; i < mAMClkRadio.length ; i++)
		{
			final int index = i;
			mAMLClkRadio[index] = new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					if(TheApp.delayIsDone(200))
					{
						Log.d("CarRadio", "发送amsave[" + index + "]");
						save(index);
					}
					return true;
				}
			};
		}
	}

	/**
	 * Sends C_CHANNEL_SELECT with the slot number when U_CUR_BAND equals Band_Fm or Band_Am. The
	 * command is identical for both bands, and for any other band value nothing is sent.
	 */
	public static void select(int index) {
		if (DataCanbus.DATA[CallbackXPCarRadio.U_CUR_BAND] == CallbackXPCarRadio.Band_Fm) {
			DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_CHANNEL_SELECT, new int[]{index}, null, null);
		} else if(DataCanbus.DATA[CallbackXPCarRadio.U_CUR_BAND] == CallbackXPCarRadio.Band_Am) {
			DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_CHANNEL_SELECT, new int[]{index}, null, null);
		}
	}

	/**
	 * Same band check as select, but sends C_SAVE with the slot number.
	 */
	public static void save(int index) {
		if (DataCanbus.DATA[CallbackXPCarRadio.U_CUR_BAND] == CallbackXPCarRadio.Band_Fm) {
			DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_SAVE, new int[]{index}, null, null);
		} else if(DataCanbus.DATA[CallbackXPCarRadio.U_CUR_BAND] == CallbackXPCarRadio.Band_Am) {
			DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_SAVE, new int[]{index}, null, null);
		}
	}

	/**
	 * Toggle for mClkScan. It starts false, so the first accepted press sends 1, the next 0, and
	 * so on; it is never set from DataCanbus data.
	 */
	private static boolean FlagScan = false;


	public final static View.OnClickListener mClkScan = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(TheApp.delayIsDone(200))
			{
				FlagScan = !FlagScan;
				DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_SCAN, new int[]{FlagScan ? 1 : 0}, null, null);
			}
		}
	};

	/**
	 * Separate toggle for the long-press scan handler, so short and long presses flip independent
	 * flags even though both send C_SCAN. For example, a short press and then a long press send 1
	 * and then 1 again.
	 */
	private static boolean FlagLScan = false;

	public final static View.OnLongClickListener mLClkScan = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			if(TheApp.delayIsDone(200))
			{
				FlagLScan = !FlagLScan;
				DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_SCAN, new int[]{FlagLScan ? 1 : 0}, null, null);
			}
			return true;
		}
	};

	/**
	 * Opens the list activity using the radio activity instance as context. There is no delay gate
	 * here, and nothing happens when XPRadioActivity.mInst is null.
	 */
	public final static View.OnClickListener mClkList = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (XPRadioActivity.mInst != null) {
				Intent it = new Intent();
				it.setClass(XPRadioActivity.mInst, XPListAct.class);
				XPRadioActivity.mInst.startActivity(it);
			}
		}
	};

	/**
	 * Sends C_SELECT with 0; mClkSkipf sends 1.
	 */
	public final static View.OnClickListener mClkSkipb = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(TheApp.delayIsDone(200))
			{
				DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_SELECT, new int[]{0}, null, null);
			}
		}
	};

	public final static View.OnClickListener mClkSkipf = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(TheApp.delayIsDone(200))
			{
				DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_SELECT, new int[]{1}, null, null);
			}
		}
	};

	/**
	 * Saves to the slot number currently held in U_CUR_CHANNEL rather than to a fixed slot.
	 */
	public final static View.OnClickListener mClkSave = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			if(TheApp.delayIsDone(200))
			{
				DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_SAVE, new int[]{DataCanbus.DATA[CallbackXPCarRadio.U_CUR_CHANNEL]}, null, null);
			}
		}
	};

	/**
	 * Local band toggle starting at true, so the first accepted band press requests Band_Am. It is
	 * not synced from U_CUR_BAND.
	 */
	private static boolean isFmBand = true;

	public final static View.OnClickListener mClkBand = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(TheApp.delayIsDone(200))
			{
				isFmBand = !isFmBand;
				DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_BAND, new int[]{ isFmBand ? CallbackXPCarRadio.Band_Fm : CallbackXPCarRadio.Band_Am }, null, null);
				// After the new band is requested, the shared station list is emptied and the
				// U_CHANNEL_FREQ notifier is fired directly, so its listeners run once right away,
				// before any bus update arrives.
				if (DataCanbus.listInfoRadio != null) {
					DataCanbus.listInfoRadio.clear();
				}
				DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_CHANNEL_FREQ].onNotify();
			}
		}
	};
}
