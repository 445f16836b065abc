/*
 * Runs a full-screen car radio screen with four swipeable pages (FM, FM_AST, AM, AM_AST), each
 * holding ten preset buttons, and shows whatever tuner state the CAN bus layer has cached in
 * DataCanbus.DATA and the static fields of CallbackXPYLFordCarRadio. onCreate must run init,
 * createUI, setUI and setListener in that order, because each step uses views or sizes set by the
 * one before. onResume sends commands through DataCanbus.PROXY, paints the cached state and
 * registers mRefresh on nine notify events; onPause removes the same registrations. mRefresh then
 * sends each update code to a handle* method that reads the shared data and repaints one part of
 * the screen. Swiping to another page sends a band command, and a band update moves the pager, so
 * the two directions meet in the ViewPager.
 */
package com.valdetra.ylford;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valdetra.carradio.JActivity;
import com.valdetra.carradio.MyButton;
import com.valdetra.carradio.R;
import com.valdetra.module.IUiNotify;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackXPYLFordCarRadio;
import com.valdetra.module.main.DataMain;
import com.valdetra.module.main.HandlerMain;

import java.util.ArrayList;

public class YLFordRadioActivity extends Activity implements JActivity {
	/**
	 * True only between onResume and onPause, so other code can tell whether this screen is in the
	 * foreground.
	 */
	public static boolean mIsFront = false;
	/**
	 * Set once onCreate has built and wired every view, set again on each resume, and cleared in
	 * onDestroy.
	 */
	public static boolean mIsInit = false;
	/**
	 * Static handle to the live instance; assigned before the UI is built and reset to null in
	 * onDestroy.
	 */
	public static YLFordRadioActivity mInst;
	
	/**
	 * Static so that MyPagerAdapter and MyOnPageChangeListener can add views and change pages on
	 * it directly.
	 */
	public static ViewPager mViewPager;
	public MyPagerAdapter viewpageAdapter;
	public ArrayList<ViewGroup> list;
	
	public TextView mTvCurrfreq;
	public TextView mTvCurrchannel;
	public TextView mTvCurrband;
	private Button mBtnFreqPlus;
	private Button mBtnFreqMinus;
	public Button mBtnSkipf;
	public Button mBtnSkipb;
	public Button mBtnStore;
	public Button mBtnBand;
	public Button mBtnScan;
	public Button mBtnList;
	public TextView mTVFlagSt;
	public TextView mTvFlagScan;
	public TextView mTvFlagRefersh;
	public ViewGroup mLayoutPage0;
	public ViewGroup mLayoutPage1;
	public ViewGroup mLayoutPage2;
	public ViewGroup mLayoutPage3;
	public ViewGroup mAmShow;
	/**
	 * Each array holds the ten preset buttons of one page; index i is preset channel i in
	 * handleChannelFreq and handleCurrentChannel, and gets listener i in setListener.
	 */
	public MyButton[] mFmRadio = new MyButton[10];
	public MyButton[] mFmAstRadio = new MyButton[10];
	public MyButton[] mAmRadio = new MyButton[10];
	public MyButton[] mAmAstRadio = new MyButton[10];
	public MyButton mRadioSelected;
	private int FREQNAME_SIZE = 0;
	private int LAYOUTPARAMS_WIDTH = 0;
	private int LAYOUTPARAMS_HEIGTH = 0;
	
	/**
	 * Pixel sizes read in init and applied to the frequency text of all forty preset buttons in
	 * setUI.
	 */
	private int FREQ_SIZE = 0;
	private int FREQ_LAYOUTPARAMS_WIDTH = 0;
	private int FREQ_LAYOUTPARAMS_HEIGTH = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_radio_yl);
		mInst = this;
		// Order matters: setUI needs the sizes from init and the buttons from createUI, and
		// setListener needs the same buttons.
		init();
		createUI();
		setUI();
		setListener();
		mIsInit = true;
	}
	
	/**
	 * getDimension returns pixels as a float for the current screen density; each cast to int
	 * drops the fraction.
	 */
	private void init() {
		Resources mResources = getResources();
		FREQNAME_SIZE = (int)mResources.getDimension(R.dimen.freqname_size);
		LAYOUTPARAMS_WIDTH = (int)mResources.getDimension(R.dimen.layoutparams_width);
		LAYOUTPARAMS_HEIGTH = (int)mResources.getDimension(R.dimen.layoutparams_height);
		
		FREQ_SIZE = (int)mResources.getDimension(R.dimen.freqname);
		FREQ_LAYOUTPARAMS_WIDTH = (int)mResources.getDimension(R.dimen.freq_layoutparams_width);
		FREQ_LAYOUTPARAMS_HEIGTH = (int)mResources.getDimension(R.dimen.freq_layoutparams_height);
	}
	
	private void createUI() {
		LayoutInflater inflater = getLayoutInflater();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		
		// The four pages are inflated once with no parent and kept in fields, so MyPagerAdapter
		// can attach and detach the same objects and the preset button references stay valid.
		mLayoutPage0 = (ViewGroup) inflater.inflate(R.layout.layout_fm1_yl, null);
		mLayoutPage1 = (ViewGroup) inflater.inflate(R.layout.layout_fmast_yl, null);
		mLayoutPage2 = (ViewGroup) inflater.inflate(R.layout.layout_am_yl, null);
		mLayoutPage3 = (ViewGroup) inflater.inflate(R.layout.layout_amast_yl, null);
		
		viewpageAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(viewpageAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Starts on page 0 (FM); the false argument switches without a scroll animation.
		mViewPager.setCurrentItem(0, false);
		
		mBtnFreqMinus = (Button) findViewById(R.id.freqm);
		mBtnFreqPlus  = (Button) findViewById(R.id.freqp);
		mBtnScan  = (Button) findViewById(R.id.scan);
		mBtnList = (Button) findViewById(R.id.list);
		mBtnSkipb  = (Button) findViewById(R.id.btn_skipb);
		mBtnSkipf  = (Button) findViewById(R.id.btn_skipf);
		mBtnStore  = (Button) findViewById(R.id.btn_save);
		mBtnBand  = (Button) findViewById(R.id.btn_band);
		mTVFlagSt = (TextView) findViewById(R.id.tv_st_xp);
		mTvFlagScan = (TextView) findViewById(R.id.tv_scan);
		mTvFlagRefersh = (TextView) findViewById(R.id.tv_refersh);
		mTvCurrfreq = (TextView) findViewById(R.id.freq);
		mTvCurrchannel = (TextView) findViewById(R.id.channel);
		mTvCurrband = (TextView) findViewById(R.id.band);
		
		// Preset buttons are looked up inside their own page layout, not the activity content
		// view, because the pages are not yet attached to the pager.
		mFmRadio[0] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio0);
		mFmRadio[1] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio1);
		mFmRadio[2] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio2);
		mFmRadio[3] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio3);
		mFmRadio[4] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio4);
		mFmRadio[5] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio5);
		mFmRadio[6] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio6);
		mFmRadio[7] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio7);
		mFmRadio[8] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio8);
		mFmRadio[9] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio9);
		
		mFmAstRadio[0] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fmast_radio0);
		mFmAstRadio[1] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fmast_radio1);
		mFmAstRadio[2] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fmast_radio2);
		mFmAstRadio[3] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fmast_radio3);
		mFmAstRadio[4] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fmast_radio4);
		mFmAstRadio[5] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fmast_radio5);
		mFmAstRadio[6] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fmast_radio6);
		mFmAstRadio[7] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fmast_radio7);
		mFmAstRadio[8] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fmast_radio8);
		mFmAstRadio[9] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fmast_radio9);
		
		mAmRadio[0] = (MyButton) mLayoutPage2.findViewById(R.id.btn_yl_am_radio0);
		mAmRadio[1] = (MyButton) mLayoutPage2.findViewById(R.id.btn_yl_am_radio1);
		mAmRadio[2] = (MyButton) mLayoutPage2.findViewById(R.id.btn_yl_am_radio2);
		mAmRadio[3] = (MyButton) mLayoutPage2.findViewById(R.id.btn_yl_am_radio3);
		mAmRadio[4] = (MyButton) mLayoutPage2.findViewById(R.id.btn_yl_am_radio4);
		mAmRadio[5] = (MyButton) mLayoutPage2.findViewById(R.id.btn_yl_am_radio5);
		mAmRadio[6] = (MyButton) mLayoutPage2.findViewById(R.id.btn_yl_am_radio6);
		mAmRadio[7] = (MyButton) mLayoutPage2.findViewById(R.id.btn_yl_am_radio7);
		mAmRadio[8] = (MyButton) mLayoutPage2.findViewById(R.id.btn_yl_am_radio8);
		mAmRadio[9] = (MyButton) mLayoutPage2.findViewById(R.id.btn_yl_am_radio9);
		
		mAmAstRadio[0] = (MyButton) mLayoutPage3.findViewById(R.id.btn_amast_radio0);
		mAmAstRadio[1] = (MyButton) mLayoutPage3.findViewById(R.id.btn_amast_radio1);
		mAmAstRadio[2] = (MyButton) mLayoutPage3.findViewById(R.id.btn_amast_radio2);
		mAmAstRadio[3] = (MyButton) mLayoutPage3.findViewById(R.id.btn_amast_radio3);
		mAmAstRadio[4] = (MyButton) mLayoutPage3.findViewById(R.id.btn_amast_radio4);
		mAmAstRadio[5] = (MyButton) mLayoutPage3.findViewById(R.id.btn_amast_radio5);
		mAmAstRadio[6] = (MyButton) mLayoutPage3.findViewById(R.id.btn_amast_radio6);
		mAmAstRadio[7] = (MyButton) mLayoutPage3.findViewById(R.id.btn_amast_radio7);
		mAmAstRadio[8] = (MyButton) mLayoutPage3.findViewById(R.id.btn_amast_radio8);
		mAmAstRadio[9] = (MyButton) mLayoutPage3.findViewById(R.id.btn_amast_radio9);
	}

	/**
	 * Gives every preset button the same frequency text style: size and box from init, white and
	 * centred.
	 */
	private void setUI() {
		for(int i=0; i<10; i++) {
			mAmRadio[i].setTextSize_Freq(FREQ_SIZE);
			mAmRadio[i].setTextColor_Freq(Color.WHITE);
			mAmRadio[i].setGravity_Freq(Gravity.CENTER);
			mAmRadio[i].setLayoutParams_Freq(FREQ_LAYOUTPARAMS_WIDTH, FREQ_LAYOUTPARAMS_HEIGTH);
		}

		for(int i=0; i<10; i++) {
			mAmAstRadio[i].setTextSize_Freq(FREQ_SIZE);
			mAmAstRadio[i].setTextColor_Freq(Color.WHITE);
			mAmAstRadio[i].setGravity_Freq(Gravity.CENTER);
			mAmAstRadio[i].setLayoutParams_Freq(FREQ_LAYOUTPARAMS_WIDTH, FREQ_LAYOUTPARAMS_HEIGTH);
		}

		for(int i=0; i<10; i++) {
			mFmRadio[i].setTextSize_Freq(FREQ_SIZE);
			mFmRadio[i].setTextColor_Freq(Color.WHITE);
			mFmRadio[i].setGravity_Freq(Gravity.CENTER);
			mFmRadio[i].setLayoutParams_Freq(FREQ_LAYOUTPARAMS_WIDTH, FREQ_LAYOUTPARAMS_HEIGTH);
		}

		for(int i=0; i<10; i++) {
			mFmAstRadio[i].setTextSize_Freq(FREQ_SIZE);
			mFmAstRadio[i].setTextColor_Freq(Color.WHITE);
			mFmAstRadio[i].setGravity_Freq(Gravity.CENTER);
			mFmAstRadio[i].setLayoutParams_Freq(FREQ_LAYOUTPARAMS_WIDTH, FREQ_LAYOUTPARAMS_HEIGTH);
		}
	}
	
	/**
	 * The listener objects are static arrays and fields in YLFordLisRadio, so each button index i
	 * is wired to element i of the array for its page.
	 */
	private void setListener() {
		for(int i=0; i<10; i++) {
			mAmRadio[i].setOnClickListener(YLFordLisRadio.mAMClkRadio[i]);
			mAmRadio[i].setOnLongClickListener(YLFordLisRadio.mAMLClkRadio[i]);
		}

		for(int i=0; i<10; i++) {
			mAmAstRadio[i].setOnClickListener(YLFordLisRadio.mAMAstClkRadio[i]);
			mAmAstRadio[i].setOnLongClickListener(YLFordLisRadio.mAMAstLClkRadio[i]);
		}
		for(int i=0; i<10; i++) {
			mFmRadio[i].setOnClickListener(YLFordLisRadio.mFMClkRadio[i]);
			mFmRadio[i].setOnLongClickListener(YLFordLisRadio.mFMLClkRadio[i]);
		}
		for(int i=0; i<10; i++) {
			mFmAstRadio[i].setOnClickListener(YLFordLisRadio.mFMAstClkRadio[i]);
			mFmAstRadio[i].setOnLongClickListener(YLFordLisRadio.mFMAstLClkRadio[i]);
		}
		
		mBtnFreqMinus.setOnClickListener(YLFordLisRadio.mClkFreqPlus);
		mBtnFreqPlus.setOnClickListener(YLFordLisRadio.mClkFreqMinus);
		mBtnFreqMinus.setOnLongClickListener(YLFordLisRadio.mLClkSeekUp);
		mBtnFreqPlus.setOnLongClickListener(YLFordLisRadio.mLClkSeekDown);
		mBtnScan.setOnClickListener(YLFordLisRadio.mClkScan);
		mBtnScan.setOnLongClickListener(YLFordLisRadio.mLClkScan);
		mBtnList.setOnClickListener(YLFordLisRadio.mClkList);
		mBtnStore.setOnClickListener(YLFordLisRadio.mClkSave);
		mBtnSkipb.setOnClickListener(YLFordLisRadio.mClkSkipf);
		mBtnSkipf.setOnClickListener(YLFordLisRadio.mClkSkipb);
		mBtnBand.setOnClickListener(YLFordLisRadio.mClkBand);
	}
	
	/**
	 * Repaints band labels, current frequency and the ten preset frequencies from cached data; the
	 * scan, refresh and stereo flags are painted only when their notify events arrive.
	 */
	private void setData() {
		handleCurrentBand();
		handleCurrentFreq();
		
		// All four branches do the same thing, so presets are filled only while the cached band is
		// 0 to 3; any other value leaves them as they were.
		if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 0) {
			for(int i=0; i<10; i++) {
				handleChannelFreq(i, CallbackXPYLFordCarRadio.CHANNEL_FREQ_REFRESH[i]);
			}
		} else if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 1) {
			for(int i=0; i<10; i++) {
				handleChannelFreq(i, CallbackXPYLFordCarRadio.CHANNEL_FREQ_REFRESH[i]);
			}
		} else if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 2) {
			for(int i=0; i<10; i++) {
				handleChannelFreq(i, CallbackXPYLFordCarRadio.CHANNEL_FREQ_REFRESH[i]);
			}
		} else if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 3) {
			for(int i=0; i<10; i++) {
				handleChannelFreq(i, CallbackXPYLFordCarRadio.CHANNEL_FREQ_REFRESH[i]);
			}
		} 
	}
	
	/**
	 * Each resume sends a switch command, paints the cached state, registers mRefresh, and then
	 * asks for all info.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mIsInit = true;
		mIsFront = true;
		
		Log.d("radio","AAA");
		
		DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_SWITCH_RADIO, 3);
		
		// Fills the screen from values cached before this resume, so it shows data before any new
		// notifications come in.
		setData();
		
		Log.d("radio","dddd");

		HandlerMain.requestAppIdByOnTop(11);
		
		// Starts a service with an action-only Intent; onPause sends the matching SHOW action.
		startService(new Intent("android.fyt.action.HIDE"));
		
		Log.d("radio","eeee");
		addNotify();
		Log.d("radio","CCC");
		// Sent after addNotify, so any notifications that follow this request find mRefresh
		// already registered.
		DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});
		
		Log.d("radio","BBB");
	}

	/**
	 * Undoes onResume: clears the foreground flag, sends the SHOW intent and removes every
	 * mRefresh registration.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mIsFront = false;
		startService(new Intent("android.fyt.action.SHOW"));
		removeNotify();
	}
	
	/**
	 * Registers mRefresh on the nine event slots; removeNotify must list the same slots, or
	 * mRefresh stays registered after pause.
	 */
	@Override
	public void addNotify() {
		
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_CUR_BAND].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_CUR_FREQ].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_CHANNEL_FREQ].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_CHANNEL_CNT].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_STATE_SCAN].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_STATE_REFRESH].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_STATE_ST].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_CUR_CHANNEL].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_PRESET_CHANNEL].addNotify(mRefresh, 1);
	
	}

	@Override
	public void removeNotify() {
	
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_CUR_BAND].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_CUR_FREQ].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_CHANNEL_FREQ].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_CHANNEL_CNT].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_STATE_SCAN].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_STATE_REFRESH].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_STATE_ST].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_CUR_CHANNEL].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_PRESET_CHANNEL].removeNotify(mRefresh);
	}

	/**
	 * Listener shared by every registration; the update code says which DataCanbus slot changed,
	 * and each case repaints only that part of the screen.
	 */
	IUiNotify mRefresh = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] intArray, float[] floatArray,
				String[] strArray) {
			switch(updateCode){
			case CallbackXPYLFordCarRadio.U_CUR_FREQ:
				// The payload is stored first so that handleCurrentFreq, which reads only the
				// stored fields, shows the new value.
				handleCurrentPreFreq(intArray, strArray);
				handleCurrentFreq();
				break;
			case CallbackXPYLFordCarRadio.U_CUR_BAND:
				handleCurrentBand();
				break;
			case CallbackXPYLFordCarRadio.U_CHANNEL_FREQ:
				// The slot value is used both as the preset index and as the index into
				// CHANNEL_FREQ_REFRESH; that array read comes before the 0 to 9 check in
				// handleChannelFreq.
				int channel = DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CHANNEL_FREQ];
				String freq = CallbackXPYLFordCarRadio.CHANNEL_FREQ_REFRESH[DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CHANNEL_FREQ]];
				handleChannelFreq(channel, freq);
				// After the single preset, all ten presets of the current band are repainted from
				// CHANNEL_FREQ_REFRESH.
				refreshAllChannelFreq();
				break;
			case CallbackXPYLFordCarRadio.U_CHANNEL_CNT:
				handleChannelCnt();
				break;
			case CallbackXPYLFordCarRadio.U_STATE_SCAN:
				handleSearcherState();
				break;
			case CallbackXPYLFordCarRadio.U_STATE_REFRESH:
				handleRefershState();
				break;
			case CallbackXPYLFordCarRadio.U_STATE_ST:
				handleStState();
				break;
			case CallbackXPYLFordCarRadio.U_PRESET_CHANNEL:
				handleCurrentChannel();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * intArray[0] becomes CURRENT_RDS; when it is 0, intArray[1] must exist and is stored as the
	 * numeric frequency; otherwise strArray[0] is stored as display text.
	 */
	private void handleCurrentPreFreq(int[] intArray, String[] strArray) {
		if(intArray != null) {
			CallbackXPYLFordCarRadio.CURRENT_RDS = intArray[0];
		}
		// If intArray is null, CURRENT_RDS keeps its old value and only strArray can update
		// anything; with both arrays null nothing changes.
		if(CallbackXPYLFordCarRadio.CURRENT_RDS == 0 && intArray != null) {
			CallbackXPYLFordCarRadio.Current_band_int = intArray[1];
		} else if(strArray != null) {
			CallbackXPYLFordCarRadio.Current_band_str = strArray[0];
		}
	}
	
	/**
	 * CURRENT_RDS picks the mode: 0 shows the stored integer at text size 80, anything else shows
	 * the stored string at size 60.
	 */
	private void handleCurrentFreq() {
		if(CallbackXPYLFordCarRadio.CURRENT_RDS == 0) {
			int freq = CallbackXPYLFordCarRadio.Current_band_int;
			mTvCurrfreq.setTextSize(80);
			if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 0) {
				// FM values are in hundredths: 8750 becomes "87.50" and 10110 becomes "101.10"
				// (freq/100, then freq%100 padded to two digits).
				mTvCurrfreq.setText(String.format("%02d.%02d", (freq/100), (freq%100)));
			} else if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 1) {
				mTvCurrfreq.setText(String.format("%02d.%02d", (freq/100), (freq%100)));
			} else if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 2) {
				// AM values are shown as the plain integer, for example 531 as "531".
				mTvCurrfreq.setText(freq+"");
			} else if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 3) {
				mTvCurrfreq.setText(freq+"");
			}
		} else {
			// Appending an empty string turns a null Current_band_str into the text "null".
			mTvCurrfreq.setTextSize(60);
			mTvCurrfreq.setText(CallbackXPYLFordCarRadio.Current_band_str+"");
		}
	}
	
	/**
	 * Sets the unit and band labels from the cached band, moves the pager to the page with the
	 * same index, and requests all info again.
	 */
	private void handleCurrentBand() {
		int band = DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND];
		String mCurrband = "";
		String mCurrchannel = "";
		switch(band) {
		case 0:
			mCurrband = "MHZ";
			mCurrchannel = "FM";
			break;
		case 1:
			mCurrband = "MHZ";
			mCurrchannel = "FM_AST";
			break;
		case 2:
			mCurrband = "KHZ";
			mCurrchannel = "AM";
			break;
		case 3:
			mCurrband = "KHZ";
			mCurrchannel = "AM_AST";
			break;
		// Any band outside 0 to 3 leaves both labels empty and does not move the pager.
		default:
			break;
		}
		mTvCurrband.setText(mCurrband);
		mTvCurrchannel.setText(mCurrchannel);
		Log.d("radio","band="+band);
		// Moving the pager to a different page fires onPageSelected, which sends its own C_BAND
		// and C_GET_ALL_INFO commands.
		if(band == 0) {
			mViewPager.setCurrentItem(0, false);
			DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});
		} else if(band == 1) {
			mViewPager.setCurrentItem(1, false);
			DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});
		} else if(band == 2) {
			mViewPager.setCurrentItem(2, false);
			DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});
		} else if(band == 3) {
			mViewPager.setCurrentItem(3, false);
			DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});
		}
	}
	
	/**
	 * Writes one preset's frequency text on the page of the current band and clears its name text;
	 * the other pages are not touched.
	 */
	private void handleChannelFreq(int channel, String freq) {
		// Indices outside 0 to 9 are ignored; for example channel 10 changes nothing.
		if(channel > -1 && channel < 10) {
			if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 0) {
				mFmRadio[channel].setText_Freq(freq);
				mFmRadio[channel].setText_FreqName("");
			} else if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 1) {
				mFmAstRadio[channel].setText_Freq(freq);
				mFmAstRadio[channel].setText_FreqName("");
			} else if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 2) {
				mAmRadio[channel].setText_Freq(freq);
				mAmRadio[channel].setText_FreqName("");
			} else if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 3) {
				mAmAstRadio[channel].setText_Freq(freq);
				mAmAstRadio[channel].setText_FreqName("");
			}
		}
	}
	
	/**
	 * Hides the whole preset pager when the reported count is 1 to 10 and shows it otherwise: 5
	 * hides it, while 0, 11 or a negative value shows it.
	 */
	private void handleChannelCnt() {
		int channelcnt = DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CHANNEL_CNT];
		if(channelcnt < 11 && channelcnt > 0) {
			mViewPager.setVisibility(View.GONE);
		}else {
			mViewPager.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 1 shows "SCAN", 0 shows a single space; other values leave the last text in place.
	 */
	private void handleSearcherState() {
		int searchstatue = DataCanbus.DATA[CallbackXPYLFordCarRadio.U_STATE_SCAN];
		if(searchstatue == 1) {
			mTvFlagScan.setText("SCAN");
		} else if(searchstatue == 0) {
			mTvFlagScan.setText(" ");
		}
	}
	
	/**
	 * 1 shows the flag text and 0 clears it; other values change nothing.
	 */
	private void handleRefershState() {
		int refershState = DataCanbus.DATA[CallbackXPYLFordCarRadio.U_STATE_REFRESH];
		if(refershState == 1) {
			mTvFlagRefersh.setText("REFERSH");
		} else if(refershState == 0) {
			mTvFlagRefersh.setText("");
		}
	}
	
	private void handleStState() {
		int stState = DataCanbus.DATA[CallbackXPYLFordCarRadio.U_STATE_ST];
		if(stState == 1) {
			mTVFlagSt.setVisibility(View.VISIBLE);
		} else if(stState == 0) {
			// INVISIBLE keeps the indicator's space in the layout, so nearby views do not shift
			// when stereo toggles.
			mTVFlagSt.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Repaints all ten presets of the current band from CHANNEL_FREQ_REFRESH in order.
	 */
	private void refreshAllChannelFreq() {
		for(int i=0; i<10; i++) {
			handleChannelFreq(i, CallbackXPYLFordCarRadio.CHANNEL_FREQ_REFRESH[i]);
		}
	}
	
	/**
	 * Highlights the active preset of the current band: every button gets ic_btn_n, then the one
	 * whose index matches gets ic_btn_p.
	 */
	private void handleCurrentChannel() {
		int mchannel = 0;
		// The preset value counts from 1, with 0 also mapped to index 0: 3 becomes index 2, and 0
		// and 1 both become index 0.
		if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_PRESET_CHANNEL] == 0) {
			mchannel = 0;
		} else {
			mchannel = DataCanbus.DATA[CallbackXPYLFordCarRadio.U_PRESET_CHANNEL] -1;
		}
		
		if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 0) {
			for(int i=0; i<10; i++) {
				// Because the highlight only happens when mchannel equals a loop index, a value
				// above 10 clears every highlight instead of indexing past the array.
				mFmRadio[i].setBackgroundResource(R.drawable.ic_btn_n);
				if(mchannel == i) {
					mFmRadio[mchannel].setBackgroundResource(R.drawable.ic_btn_p);
				}
			}
		}else if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 1) {
			for(int i=0; i<10; i++) {
				mFmAstRadio[i].setBackgroundResource(R.drawable.ic_btn_n);
				if(mchannel == i) {
					mFmAstRadio[mchannel].setBackgroundResource(R.drawable.ic_btn_p);
				}
			}
		} else if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 2) {
			for(int i=0; i<10; i++) {
				mAmRadio[i].setBackgroundResource(R.drawable.ic_btn_n);
				if(mchannel == i) {
					mAmRadio[mchannel].setBackgroundResource(R.drawable.ic_btn_p);
				}
			}
		} else if(DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND] == 3) {
			for(int i=0; i<10; i++) {
				mAmAstRadio[i].setBackgroundResource(R.drawable.ic_btn_n);
				if(mchannel == i) {
					mAmAstRadio[mchannel].setBackgroundResource(R.drawable.ic_btn_p);
				}
			}
		}
	}
	
	/**
	 * Clears the static handle and init flag so other code stops treating this instance as usable.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInst = null;
		mIsInit = false;
	}
	
	/**
	 * Pager over the four fixed page layouts; each page object is the view itself, so
	 * isViewFromObject compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Fixed at four, so instantiateItem only ever receives positions 0 to 3 and always
			// finds a page.
			return 4;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Detaches the page from mViewPager but keeps the field, so the same layout is added
			// back on the next instantiateItem.
			mViewPager.removeView((View)object);
		}

		@Override
		public Object instantiateItem(View container, int position) {

			View v = null;
			
			if(position == 0){
				v = mLayoutPage0;
			} else if(position == 1){
				v = mLayoutPage1;
			} else if(position == 2){
				v = mLayoutPage2; 
			} else if(position == 3){
				v = mLayoutPage3; 
			}
			
			// Adds to the static mViewPager rather than to container; in this activity both are
			// the same pager.
			mViewPager.addView(v);
			return v;
		}
	}
	
	/**
	 * Only page selection is handled; the scroll callbacks are left empty.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		/**
		 * Page index maps to the first C_BAND argument as 0 to 3, 1 to 0, 2 to 1 and 3 to 2; the
		 * setCurrentItem call targets the page already selected.
		 */
		@Override
		public void onPageSelected(int arg0) {
			Log.d("radio","arg0="+arg0);
			if (arg0 == 0) {
				DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_BAND, new int[]{3, 0});
				mViewPager.setCurrentItem(0, false);
				DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});	
			} else if (arg0 == 1) {
				DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_BAND, new int[]{0, 0});
				mViewPager.setCurrentItem(1, false);
				DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});
			} else if (arg0 == 2) {
				DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_BAND, new int[]{1, 0});
				mViewPager.setCurrentItem(2, false);
				DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});
			} else if (arg0 == 3) {
				DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_BAND, new int[]{2, 0});
				mViewPager.setCurrentItem(3, false);
				DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_GET_ALL_INFO, new int[]{209, 1});
			} 
		}

	}
	
	/**
	 * Back sends command (0, 0) through DataMain.PROXY and moves the whole task to the background
	 * instead of finishing this activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			DataMain.PROXY.cmd(0, 0);
			moveTaskToBack(true);
		}
		// Returns true for every key, so no key-down event reaches the default Activity handling.
		return true;
	}
	}
