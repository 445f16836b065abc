/*
 * Shows the car radio's state reported over the CAN bus and wires the on-screen buttons to radio
 * commands. onCreate loads the layout, reads the preset-button sizes, finds the views, styles the
 * six preset buttons and attaches the static listeners from WCHgLisRadio. Each onResume draws the
 * presets, asks for a radio source and registers mRefresh on the radio notify events. onPause
 * unregisters mRefresh, so updates are handled only while the screen is in front. mRefresh reads
 * each new value from DataCanbus.DATA and routes the update code to its handler.
 */
package com.valdetra.wc.hg;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.valdetra.carradio.JActivity;
import com.valdetra.carradio.MyButton;
import com.valdetra.carradio.R;
import com.valdetra.module.IUiNotify;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackWC10Crown;
import com.valdetra.module.main.DataMain;
import com.valdetra.module.main.HandlerMain;

public class HgRadioActivity extends Activity implements JActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so other code sees either the live instance or
	 * null.
	 */
	public static HgRadioActivity mInst = null;

	/**
	 * True between onResume and onPause.
	 */
	public static boolean mIsFront = false;
	/**
	 * Static, so it outlives the instance: onCreate and onResume set it, and only onDestroy clears
	 * it. handleCurrentBand updates the unit label only while it is set.
	 */
	public static boolean mIsInit = false;
	
	public TextView mTvFlagScan;
	public TextView mTvCurrfreq;
	public TextView mTvCurrchannel;
	public TextView mTvCurrband;
	public TextView mTvAmst;
	public TextView mTvSt;

	public Button mBtnTuneDown;
	public Button mBtnSeekDown;
	public Button mBtnBand;
	public Button mBtnScan;
	public Button mBtnStore;
	
	/**
	 * Index i matches slot i of the preset table and the listeners WCHgLisRadio.mClkRadio[i] and
	 * mLClkRadio[i].
	 */
	public MyButton mRadio[] = new MyButton[6];
	public MyButton mRadioSelected;


	
	/**
	 * Pixel sizes that init reads from dimension resources before setUI applies them; the int
	 * casts drop any fraction.
	 */
	private int FREQNAME_SIZE = 0;
	private int LAYOUTPARAMS_WIDTH = 0;
	private int LAYOUTPARAMS_HEIGTH = 0;
	private int FREQ_SIZE = 0;
	private int FREQ_LAYOUTPARAMS_WIDTH = 0;
	private int FREQ_LAYOUTPARAMS_HEIGTH = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_radio_wc_hg);
		mInst = this;

		// Order matters: setUI and setListener use the buttons that createUI looks up, and setUI
		// uses the sizes that init reads.
		init();
		createUI();
		setUI();
		setListener();
		
		mIsInit = true;
	}
	  private void init(){
		  Resources resources = this.getResources();
		  FREQNAME_SIZE = (int)resources.getDimension(R.dimen.freqname_size);
		  LAYOUTPARAMS_WIDTH = (int)resources.getDimension(R.dimen.layoutparams_width);
		  LAYOUTPARAMS_HEIGTH = (int)resources.getDimension(R.dimen.layoutparams_height);
		  FREQ_SIZE = (int)resources.getDimension(R.dimen.freqname);
		  FREQ_LAYOUTPARAMS_WIDTH = (int)resources.getDimension(R.dimen.freq_layoutparams_width);
		  FREQ_LAYOUTPARAMS_HEIGTH = (int)resources.getDimension(R.dimen.freq_layoutparams_height);
		  
	  }
	private void createUI() {
		mTvFlagScan = (TextView) findViewById(R.id.tv_scan);
		mTvCurrfreq = (TextView) findViewById(R.id.freq);
		mTvCurrchannel = (TextView) findViewById(R.id.channel);
		mTvCurrband = (TextView) findViewById(R.id.band);
		mTvAmst = (TextView) findViewById(R.id.tv_st_am);
		mTvSt = (TextView) findViewById(R.id.tv_st);
		
		mBtnTuneDown = (Button) findViewById(R.id.btn_tune_down);
		mBtnSeekDown = (Button) findViewById(R.id.btn_seek_down);
		mBtnBand = (Button) findViewById(R.id.btn_band);
		mBtnScan = (Button) findViewById(R.id.scan);
		mBtnStore = (Button) findViewById(R.id.btn_save);

		mRadio[0] = (MyButton) findViewById(R.id.btn_radio0);
		mRadio[1] = (MyButton) findViewById(R.id.btn_radio1);
		mRadio[2] = (MyButton) findViewById(R.id.btn_radio2);
		mRadio[3] = (MyButton) findViewById(R.id.btn_radio3);
		mRadio[4] = (MyButton) findViewById(R.id.btn_radio4);
		mRadio[5] = (MyButton) findViewById(R.id.btn_radio5);

	}

	 private void setUI(){
	
		  for(int i=0;i<6;i++){
			  mRadio[i].setTextSize_FreqName(FREQNAME_SIZE);
			  mRadio[i].setTextColor_FreqName(Color.WHITE);
			  mRadio[i].setGravity_FreqName(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			  mRadio[i].setLayoutParams_FreqName(LAYOUTPARAMS_WIDTH,LAYOUTPARAMS_HEIGTH);
			  
			  mRadio[i].setTextSize_Freq(FREQ_SIZE);
			  mRadio[i].setTextColor_Freq(Color.WHITE);
			  mRadio[i].setGravity_Freq(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			  mRadio[i].setLayoutParams_Freq(FREQ_LAYOUTPARAMS_WIDTH, FREQ_LAYOUTPARAMS_HEIGTH);
		  }
	  }

	private void setListener() {
		mBtnTuneDown.setOnClickListener(WCHgLisRadio.mClkTuneDown);
		mBtnSeekDown.setOnClickListener(WCHgLisRadio.mClkSeekDown);
		mBtnBand.setOnClickListener(WCHgLisRadio.mClkBand);
		mBtnScan.setOnClickListener(WCHgLisRadio.mClkScan);
		mBtnStore.setOnClickListener(WCHgLisRadio.mClkAutoStore);
		for (int i = 0; i < 6; i++) {
			mRadio[i].setOnClickListener(WCHgLisRadio.mClkRadio[i]);
			mRadio[i].setOnLongClickListener(WCHgLisRadio.mLClkRadio[i]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		mIsInit = true;
		mIsFront = true;
		setData();
		HandlerMain.requestAppIdByOnTop(11);
		// Requests the source saved by the last band update when it is nonzero and at most 3,
		// otherwise 2. bandsave starts at 2, so a resume before any band update sends 2.
		if(bandsave != 0 && bandsave <= 3){
			DataCanbus.PROXY.cmd(CallbackWC10Crown.C_CMD_SET_SOURCE, bandsave);
		}else{
			DataCanbus.PROXY.cmd(CallbackWC10Crown.C_CMD_SET_SOURCE, 2);
		}
		
		// Paired with the SHOW intent sent in onPause.
		startService(new Intent("android.fyt.action.HIDE"));
		addNotify();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsFront = false;
		startService(new Intent("android.fyt.action.SHOW"));
		removeNotify();

	}

	private void setData() {
		for (int i = 0; i < 6; i++) {
			// Draws every preset from the stored table, so the buttons are filled on return even
			// if no preset event arrives.
			handleChannelFreq(i, CallbackWC10Crown.CHANNEL_FREQ_PRESET[i]);
		}
	}

	/**
	 * Registers mRefresh for the five named radio codes and for codes 57 to 62. removeNotify must
	 * list the same codes so that none stays registered after onPause.
	 */
	public void addNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackWC10Crown.U_RADIO_BAND]
									.addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackWC10Crown.U_RADIO_CURRENT_FREQ]
									.addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackWC10Crown.U_RADIO_PRE_SAVE_CHANNEL]
									.addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackWC10Crown.U_RADIO_AM_ST_STATE]
									.addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackWC10Crown.U_RADIO_TUNER_STATE]
									.addNotify(mRefresh, 1);

		DataCanbus.NOTIFY_EVENTS[57]
									.addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[58]
									.addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[59]
									.addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[60]
									.addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[61]
									.addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[62]
									.addNotify(mRefresh, 1);

	}

	@Override
	public void removeNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackWC10Crown.U_RADIO_BAND]
									.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackWC10Crown.U_RADIO_CURRENT_FREQ]
									.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackWC10Crown.U_RADIO_PRE_SAVE_CHANNEL]
									.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackWC10Crown.U_RADIO_AM_ST_STATE]
									.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackWC10Crown.U_RADIO_TUNER_STATE]
									.removeNotify(mRefresh);

		DataCanbus.NOTIFY_EVENTS[57]
									.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[58]
									.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[59]
									.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[60]
									.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[61]
									.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[62]
									.removeNotify(mRefresh);

	}

	/**
	 * Ignores the passed arrays and reads the current value from DataCanbus.DATA under each update
	 * code.
	 */
	IUiNotify mRefresh = new IUiNotify() {

		@Override
		public void onNotify(int updateCode, int[] updateValue,
				float[] updateValueEx, String[] updateStr) {
			switch (updateCode) {
			case CallbackWC10Crown.U_RADIO_BAND:
				// updateBand sets the band name, and handleCurrentBand saves the band for onResume
				// and sets the unit label.
				updateBand(DataCanbus.DATA[CallbackWC10Crown.U_RADIO_BAND]);
				handleCurrentBand(DataCanbus.DATA[CallbackWC10Crown.U_RADIO_BAND]);
				break;
			case CallbackWC10Crown.U_RADIO_CURRENT_FREQ:
				updateFreq(DataCanbus.DATA[CallbackWC10Crown.U_RADIO_CURRENT_FREQ]);
				break;
			case CallbackWC10Crown.U_RADIO_PRE_SAVE_CHANNEL:
				handleLightChannelID();
				break;
			case CallbackWC10Crown.U_RADIO_AM_ST_STATE:
				handleAmStState();
				break;
			case CallbackWC10Crown.U_RADIO_TUNER_STATE:
				handleTunnerState();
				break;
			case 57:
			case 58:
			case 59:
			case 60:
			case 61:
			case 62:
				// Codes 57 to 62 use the slot stored under that code both as the button index and
				// as the preset table index. The callback stores an out-of-range slot too, so only
				// slots 0 to 5 are shown.
				if (DataCanbus.DATA[updateCode] >= 0 && DataCanbus.DATA[updateCode] < 6)
					handleChannelFreq(DataCanbus.DATA[updateCode],
							CallbackWC10Crown.CHANNEL_FREQ_PRESET[DataCanbus.DATA[updateCode]]);
				break;
			}
		}
	};
	/**
	 * Last band seen by handleCurrentBand; onResume sends it back as the source.
	 */
	int bandsave = 2;
	void updateBand(int Band) {
		// A band outside these four values leaves the previous text in place.
		if (Band == CallbackWC10Crown.BAND_FM) {
			mTvCurrchannel.setText("FM");
		} else if (Band == CallbackWC10Crown.BAND_AM) {
			mTvCurrchannel.setText("AM");
		} else if (Band == CallbackWC10Crown.BAND_FM1) {
			mTvCurrchannel.setText("FM1");
		} else if (Band == CallbackWC10Crown.BAND_FM2) {
			mTvCurrchannel.setText("FM2");
		}
	}

	void updateFreq(int Freq) {
		String strFreq = "";
		// Uses the stored band rather than a passed value; an unknown band gives empty text.
		if (DataCanbus.DATA[CallbackWC10Crown.U_RADIO_BAND] == CallbackWC10Crown.BAND_FM
				|| DataCanbus.DATA[CallbackWC10Crown.U_RADIO_BAND] == CallbackWC10Crown.BAND_FM1
				|| DataCanbus.DATA[CallbackWC10Crown.U_RADIO_BAND] == CallbackWC10Crown.BAND_FM2) {
			// FM values count hundredths: 9810 shows as 98.10, and 875 shows as 08.75.
			strFreq = String.format("%02d.%02d", Freq / 100, Freq % 100);
		} else if (DataCanbus.DATA[CallbackWC10Crown.U_RADIO_BAND] == CallbackWC10Crown.BAND_AM) {
			// AM values show as the plain number, for example 1530.
			strFreq = "" + Freq;
		}

		if (mTvCurrfreq != null) {
			mTvCurrfreq.setText(strFreq);
		}
	}

	private void handleTunnerState() {
		int Value = DataCanbus.DATA[CallbackWC10Crown.U_RADIO_TUNER_STATE];
		// Values at or past the end of TUNNERS show entry 0.
		if (Value >= CallbackWC10Crown.TUNNERS.length) {
			Value = 0;
		}
		mTvFlagScan.setText(CallbackWC10Crown.TUNNERS[Value]);
	}

	private void handleAmStState() {

		int Value = DataCanbus.DATA[CallbackWC10Crown.U_RADIO_AM_ST_STATE];
		// Bit 7 drives the AM ST label and bit 6 drives the ST label: 0xC0 shows both, and 0x40
		// shows only ST.
		int mAmstFlag = (Value >> 7) & 0X01;
		int mStFlag = (Value >> 6) & 0X01;

		if (mAmstFlag == 1) {
			mTvAmst.setText("AM ST");
		} else {
			mTvAmst.setText("");
		}
		if (mStFlag == 1) {
			mTvSt.setText("ST");
		} else {
			mTvSt.setText("");
		}

	}

	private void handleCurrentBand(int data) {
		String BandStr = "";
		// Saved even when the label is not updated, so onResume can still reuse it.
		bandsave = data;
		
		if(mIsInit){
				
		if (data == CallbackWC10Crown.BAND_AM) {
				BandStr = "KHZ";
			} else if (data == CallbackWC10Crown.BAND_FM
					|| data == CallbackWC10Crown.BAND_FM1
					|| data == CallbackWC10Crown.BAND_FM2) {
				BandStr = "MHZ";
			}
		mTvCurrband.setText(BandStr);
		
		}
	}

	private void handleLightChannelID() {

		int Channel = DataCanbus.DATA[CallbackWC10Crown.U_RADIO_PRE_SAVE_CHANNEL];
		// The stored channel is 1-based, and 0 leaves the highlight unchanged; 3 highlights
		// mRadio[2]. Every button is reset to the normal look before the chosen one turns green,
		// so a value above 6 clears all highlights.
		if (Channel > 0) {
			Channel -= 1;
		
			for (int i = 0; i < 6; i++) {
				mRadio[i].setBackgroundResource(R.drawable.ic_btn_n);
                mRadio[i].setTextColor_Freq(Color.WHITE);
                mRadio[i].setTextColor_FreqName(Color.WHITE);
				if (Channel == i) {
					mRadio[Channel].setBackgroundResource(R.drawable.ic_btn_p);
                    mRadio[Channel].setTextColor_Freq(Color.GREEN);
                    mRadio[Channel].setTextColor_FreqName(Color.GREEN);
				}
			}
		}
	}

	private void handleChannelFreq(int Channel, int freq) {
		// Reads CallbackWC10Crown.band, not the band in DataCanbus.DATA. Any band other than the
		// three FM values is labelled KHz.
		int band = CallbackWC10Crown.band;
	
		String strfreq = "";
	
		if (band == CallbackWC10Crown.BAND_FM
				|| band == CallbackWC10Crown.BAND_FM1
				|| band == CallbackWC10Crown.BAND_FM2) {
			// Uses the same hundredths format as updateFreq, for example 10150 gives 101.50.
			strfreq = String.format("%02d.%02d", freq / 100, freq % 100);
		mRadio[Channel].setText_Freq(strfreq);
		mRadio[Channel].setText_FreqName("MHz");
		} else {
			strfreq = "" + freq;
		mRadio[Channel].setText_Freq(strfreq);
		mRadio[Channel].setText_FreqName("KHz");
		}
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, handleCurrentBand no longer writes the unit label.
		mInst = null;
		mIsInit = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends DataMain command 0 and moves the task to the back instead of finishing the
		// activity.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			DataMain.PROXY.cmd(0, 0);
			moveTaskToBack(true);
		}
		// Returns true for every key, so no key gets the default handling, including Back closing
		// the activity.
		return true;
	}
	}
