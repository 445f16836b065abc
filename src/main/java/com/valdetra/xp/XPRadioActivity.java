/*
 * Shows a car radio screen whose state lives in the shared DataCanbus.DATA array: band, frequency,
 * selected preset and the scan, refresh and stereo flags are read from it and drawn into text
 * views and preset buttons. onCreate loads sizes, finds the views, styles the 6 AM and 12 FM
 * preset buttons and wires them to listeners held in XPLisRadio. onResume asks for the full state
 * through DataCanbus.PROXY, draws it once with setData, then registers mRefresh for eight update
 * codes so later changes redraw only the affected views; onPause removes that registration. FM
 * presets are split over two ViewPager pages, while AM presets sit in a separate panel that the
 * channel count switches in.
 */
package com.valdetra.xp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.valdetra.core.JLog;
import com.valdetra.module.IUiNotify;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackXPCarRadio;
import com.valdetra.module.main.DataMain;
import com.valdetra.module.main.HandlerMain;

import java.util.ArrayList;

/**
 * The addNotify and removeNotify overrides come from JActivity and are called here in pairs, from
 * onResume and onPause.
 */
public class XPRadioActivity extends Activity implements JActivity {
	/**
	 * Set in onCreate and cleared in onDestroy. Back only moves the task to the back, so this
	 * stays set while the screen is hidden.
	 */
	public static XPRadioActivity mInst;
	/**
	 * True only between onResume and onPause.
	 */
	public static boolean mIsFront = false;
	public static boolean mIsInit = false;
	/**
	 * Both sizes match the loop bounds of 6 and 12 used throughout. handleChannelFreq range-checks
	 * channel indexes against them.
	 */
	public MyButton[] mAmRadio = new MyButton[6];
	public MyButton[] mFmRadio = new MyButton[12];
	public ViewPager mViewPager;
	public ViewGroup mLayoutPage0;
	public ViewGroup mLayoutPage1;
	public ViewGroup mAmShow;
	public TextView mTvCurrfreq;
	public TextView mTvCurrchannel;
	public TextView mTvCurrband;
	public TextView mTvFlagScan;
	public TextView mTvFlagRefersh;
	public Button mBtnBand;
	public Button mBtnScan;
	public Button mBtnSkipb;
	public Button mBtnSkipf;
	public Button mBtnList;
	public Button mBtnStore;
	public TextView mTVFlagSt;
	public MyPagerAdapter viewpageAdapter;
	public MyButton mRadioSelected;
	private Button mBtnFreqMinus;
	private Button mBtnFreqPlus;
	/**
	 * Pixel sizes read in init. They stay 0 until init runs, so setUI must come after it.
	 */
	private int FREQNAME_SIZE = 0;
	private int LAYOUTPARAMS_WIDTH = 0;
	private int LAYOUTPARAMS_HEIGTH = 0;
	private int FREQ_SIZE = 0;
	private int FREQ_LAYOUTPARAMS_WIDTH = 0;
	private int FREQ_LAYOUTPARAMS_HEIGTH = 0;
	public ArrayList<ViewGroup> list;

	/**
	 * Each update code goes to its own handler. The handlers read the new value from
	 * DataCanbus.DATA, not from intArgs.
	 */
	IUiNotify mRefresh = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] intArgs, float[] floatArgs,
				String[] strArgs) {
			switch (updateCode) {
			case CallbackXPCarRadio.U_CUR_FREQ:
				handleCurrentFreq();
				break;
			case CallbackXPCarRadio.U_CUR_BAND:
				handleCurrentBand();
				break;
			case CallbackXPCarRadio.U_CUR_CHANNEL:
				handleCurrentChannel();
				break;
			case CallbackXPCarRadio.U_CHANNEL_FREQ:
				// The stored value is a preset index, used to look up that preset's frequency. For
				// example, if DATA holds 3 and CHANNEL_FREQ_REFRESH[3] is 9850, button 3 shows
				// "98.50" MHZ. All presets are then redrawn as well.
				int mchannel = DataCanbus.DATA[CallbackXPCarRadio.U_CHANNEL_FREQ];
				int mfreq = CallbackXPCarRadio.CHANNEL_FREQ_REFRESH[DataCanbus.DATA[CallbackXPCarRadio.U_CHANNEL_FREQ]];
				handleChannelFreq(mchannel, mfreq);
				refreshAllChannelFreq();
				break;
			case CallbackXPCarRadio.U_CHANNEL_CNT:
				handleChannelCnt();
				break;
			case CallbackXPCarRadio.U_STATE_SCAN:
				handleSearcherState();
				break;
			case CallbackXPCarRadio.U_STATE_REFRESH:
				handleRefershState();
				break;
			case CallbackXPCarRadio.U_STATE_ST:
				handleStState();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. The layout must be set before createUI finds views, init must fill
		// the sizes before setUI uses them, and createUI must fill the button arrays before setUI
		// and setListener dereference them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_radio_xp);
		mInst = this;
		init();
		createUI();
		setUI();
		setListener();
		mIsInit = true;
	}

	private void init() {
		Resources mResources = getResources();
		// getDimension returns a float pixel value, and the int cast drops any fraction.
		this.FREQNAME_SIZE = (int) mResources
				.getDimension(R.dimen.freqname_size);
		this.LAYOUTPARAMS_WIDTH = (int) mResources
				.getDimension(R.dimen.layoutparams_width);
		this.LAYOUTPARAMS_HEIGTH = (int) mResources
				.getDimension(R.dimen.layoutparams_height);
		this.FREQ_SIZE = (int) mResources.getDimension(R.dimen.freqname);
		this.FREQ_LAYOUTPARAMS_WIDTH = (int) mResources
				.getDimension(R.dimen.freq_layoutparams_width);
		this.FREQ_LAYOUTPARAMS_HEIGTH = (int) mResources
				.getDimension(R.dimen.freq_layoutparams_height);
	}

	private void createUI() {
		LayoutInflater inflater = getLayoutInflater();
		this.mViewPager = ((ViewPager) findViewById(R.id.viewpager));
		// The pages are inflated with no parent and are attached later by instantiateItem.
		this.mLayoutPage0 = ((ViewGroup) inflater.inflate(
				R.layout.layout_fm1_xp, null));
		this.mLayoutPage1 = ((ViewGroup) inflater.inflate(
				R.layout.layout_fm2_xp, null));
		this.viewpageAdapter = new MyPagerAdapter();
		this.mViewPager.setAdapter(this.viewpageAdapter);

		this.mViewPager
				.setOnPageChangeListener(new MyOnPageChangeListener());
		this.mViewPager.setCurrentItem(0, false);

		this.mAmShow = ((ViewGroup) findViewById(R.id.view_am_channel));

		this.mBtnFreqMinus = ((Button) findViewById(R.id.freqm));
		this.mBtnFreqPlus = ((Button) findViewById(R.id.freqp));
		this.mBtnList = ((Button) findViewById(R.id.list));
		this.mBtnScan = ((Button) findViewById(R.id.scan));
		this.mBtnSkipb = ((Button) findViewById(R.id.btn_skipb));
		this.mBtnSkipf = ((Button) findViewById(R.id.btn_skipf));
		this.mBtnStore = ((Button) findViewById(R.id.btn_save));
		this.mBtnBand = ((Button) findViewById(R.id.btn_band));
		this.mTVFlagSt = ((TextView) findViewById(R.id.tv_st_xp));
		this.mTvFlagScan = ((TextView) findViewById(R.id.tv_scan));
		this.mTvFlagRefersh = ((TextView) findViewById(R.id.tv_refersh));
		this.mTvCurrfreq = ((TextView) findViewById(R.id.freq));
		this.mTvCurrchannel = ((TextView) findViewById(R.id.channel));
		this.mTvCurrband = ((TextView) findViewById(R.id.band));

		// FM presets 0 to 5 live on page 0 and 6 to 11 on page 1. They are found through the
		// inflated pages because those are not yet part of the activity's view tree.
		this.mFmRadio[0] = ((MyButton) mLayoutPage0
				.findViewById(R.id.btn_fm_radio0));
		this.mFmRadio[1] = ((MyButton) mLayoutPage0
				.findViewById(R.id.btn_fm_radio1));
		this.mFmRadio[2] = ((MyButton) mLayoutPage0
				.findViewById(R.id.btn_fm_radio2));
		this.mFmRadio[3] = ((MyButton) mLayoutPage0
				.findViewById(R.id.btn_fm_radio3));
		this.mFmRadio[4] = ((MyButton) mLayoutPage0
				.findViewById(R.id.btn_fm_radio4));
		this.mFmRadio[5] = ((MyButton) mLayoutPage0
				.findViewById(R.id.btn_fm_radio5));
		this.mFmRadio[6] = ((MyButton) mLayoutPage1
				.findViewById(R.id.btn_fm_radio6));
		this.mFmRadio[7] = ((MyButton) mLayoutPage1
				.findViewById(R.id.btn_fm_radio7));
		this.mFmRadio[8] = ((MyButton) mLayoutPage1
				.findViewById(R.id.btn_fm_radio8));
		this.mFmRadio[9] = ((MyButton) mLayoutPage1
				.findViewById(R.id.btn_fm_radio9));
		this.mFmRadio[10] = ((MyButton) mLayoutPage1
				.findViewById(R.id.btn_fm_radio10));
		this.mFmRadio[11] = ((MyButton) mLayoutPage1
				.findViewById(R.id.btn_fm_radio11));

		// AM presets are part of the activity layout itself, not of a pager page.
		this.mAmRadio[0] = ((MyButton) findViewById(R.id.btn_am_radio0));
		this.mAmRadio[1] = ((MyButton) findViewById(R.id.btn_am_radio1));
		this.mAmRadio[2] = ((MyButton) findViewById(R.id.btn_am_radio2));
		this.mAmRadio[3] = ((MyButton) findViewById(R.id.btn_am_radio3));
		this.mAmRadio[4] = ((MyButton) findViewById(R.id.btn_am_radio4));
		this.mAmRadio[5] = ((MyButton) findViewById(R.id.btn_am_radio5));
	}

	private void setUI() {
		// Each preset shows a unit label on the left and the frequency on the right, with the same
		// sizes for AM and FM.
		for (int i = 0; i < 6; ++i) {
			this.mAmRadio[i].setTextSize_FreqName(this.FREQNAME_SIZE);
			this.mAmRadio[i].setTextColor_FreqName(Color.WHITE);
			this.mAmRadio[i].setGravity_FreqName(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			this.mAmRadio[i].setLayoutParams_FreqName(
					this.LAYOUTPARAMS_WIDTH, this.LAYOUTPARAMS_HEIGTH);
			this.mAmRadio[i].setTextSize_Freq(this.FREQ_SIZE);
			this.mAmRadio[i].setTextColor_Freq(Color.WHITE);
			this.mAmRadio[i].setGravity_Freq(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			this.mAmRadio[i].setLayoutParams_Freq(
					this.FREQ_LAYOUTPARAMS_WIDTH, this.FREQ_LAYOUTPARAMS_HEIGTH);
		}
		for (int i = 0; i < 12; ++i) {
			this.mFmRadio[i].setTextSize_FreqName(this.FREQNAME_SIZE);
			this.mFmRadio[i].setTextColor_FreqName(Color.WHITE);
			this.mFmRadio[i].setGravity_FreqName(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			this.mFmRadio[i].setLayoutParams_FreqName(
					this.LAYOUTPARAMS_WIDTH, this.LAYOUTPARAMS_HEIGTH);
			this.mFmRadio[i].setTextSize_Freq(this.FREQ_SIZE);
			this.mFmRadio[i].setTextColor_Freq(Color.WHITE);
			this.mFmRadio[i].setGravity_Freq(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			this.mFmRadio[i].setLayoutParams_Freq(
					this.FREQ_LAYOUTPARAMS_WIDTH, this.FREQ_LAYOUTPARAMS_HEIGTH);
		}
	}

	/**
	 * Each preset gets the click and long-click listener at its own index, so XPLisRadio's arrays
	 * need at least 6 AM and 12 FM entries.
	 */
	private void setListener() {
		for (int i = 0; i < 6; ++i) {
			this.mAmRadio[i].setOnClickListener(XPLisRadio.mAMClkRadio[i]);
			this.mAmRadio[i].setOnLongClickListener(XPLisRadio.mAMLClkRadio[i]);
		}
		for (int i = 0; i < 12; ++i) {
			this.mFmRadio[i].setOnClickListener(XPLisRadio.mFMClkRadio[i]);
			this.mFmRadio[i].setOnLongClickListener(XPLisRadio.mFMLClkRadio[i]);
		}
		this.mBtnFreqMinus.setOnClickListener(XPLisRadio.mClkFreqPlus);
		this.mBtnFreqPlus.setOnClickListener(XPLisRadio.mClkFreqMinus);
		this.mBtnFreqMinus.setOnLongClickListener(XPLisRadio.mLClkSeekUp);
		this.mBtnFreqPlus.setOnLongClickListener(XPLisRadio.mLClkSeekDown);
		this.mBtnScan.setOnClickListener(XPLisRadio.mClkScan);
		this.mBtnScan.setOnLongClickListener(XPLisRadio.mLClkScan);
		this.mBtnList.setOnClickListener(XPLisRadio.mClkList);
		this.mBtnStore.setOnClickListener(XPLisRadio.mClkSave);
		this.mBtnSkipb.setOnClickListener(XPLisRadio.mClkSkipf);
		this.mBtnSkipf.setOnClickListener(XPLisRadio.mClkSkipb);
		this.mBtnBand.setOnClickListener(XPLisRadio.mClkBand);
	}

	/**
	 * Draws band, frequency and preset labels from whatever is stored now. Channel count,
	 * highlight and the scan, refresh and stereo flags are left to notifications.
	 */
	private void setData() {
		handleCurrentBand();
		handleCurrentFreq();
		// FM fills all 12 presets. Any other band fills only the first 6.
		if (DataCanbus.DATA[CallbackXPCarRadio.U_CUR_BAND] == CallbackXPCarRadio.Band_Fm) {
			for (int i = 0; i < 12; ++i) {
				handleChannelFreq(i,
						CallbackXPCarRadio.CHANNEL_FREQ_REFRESH[i]);
			}
		} else {
			for (int i = 0; i < 6; ++i) {
				handleChannelFreq(i,
						CallbackXPCarRadio.CHANNEL_FREQ_REFRESH[i]);
			}
		}
	}

	protected void onResume() {
		super.onResume();
		mIsInit = true;
		mIsFront = true;
		// Three requests use the same command and differ only in the second value.
		DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_GET_ALL_INFO, new int[] { 209, 1 });
		DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_GET_ALL_INFO, new int[] { 209, 2 });
		DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_GET_ALL_INFO, new int[] { 209, 3 });
		// Draws once before addNotify, so notifications that arrive after registration redraw on
		// top of this initial state.
		setData();
		HandlerMain.requestAppIdByOnTop(11);
		startService(new Intent("android.fyt.action.HIDE"));
		addNotify();
	}

	protected void onPause() {
		super.onPause();
		mIsFront = false;
		// Counterpart of the HIDE action intent started in onResume.
		startService(new Intent("android.fyt.action.SHOW"));
		// Unregisters mRefresh so its handlers stop updating this screen's views while it is in
		// the background.
		removeNotify();
	}

	@Override
	public void addNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_CUR_BAND].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_CUR_FREQ].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_CHANNEL_FREQ].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_CHANNEL_CNT].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_STATE_SCAN].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_STATE_REFRESH].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_STATE_ST].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_CUR_CHANNEL].addNotify(mRefresh, 1);
	}

	@Override
	public void removeNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_CUR_BAND].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_CUR_FREQ].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_CHANNEL_FREQ].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_CHANNEL_CNT].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_STATE_SCAN].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_STATE_REFRESH].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_STATE_ST].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_CUR_CHANNEL].removeNotify(mRefresh);
	}

	/**
	 * For FM the value is in hundredths. 10130 becomes "101.30", and %02d pads 875 to "08.75". For
	 * AM the raw number is shown. Any other band value leaves the old text.
	 */
	private void handleCurrentFreq() {
		int mfreq = DataCanbus.DATA[CallbackXPCarRadio.U_CUR_FREQ];

		int mband = DataCanbus.DATA[CallbackXPCarRadio.U_CUR_BAND];
		if (mband == CallbackXPCarRadio.Band_Fm) {
			String mCurrFreq = String.format("%02d.%02d", mfreq / 100, mfreq % 100);
			mTvCurrfreq.setText(mCurrFreq);
		} else if (mband == CallbackXPCarRadio.Band_Am) {
			String mCurrFreq = "" + mfreq;
			mTvCurrfreq.setText(mCurrFreq);
		}
	}

	/**
	 * The band name ("AM" or "FM") goes to mTvCurrchannel and the unit goes to mTvCurrband. For an
	 * unknown band the unit is cleared, but the name keeps its previous text.
	 */
	private void handleCurrentBand() {
		int mband = DataCanbus.DATA[CallbackXPCarRadio.U_CUR_BAND];
		String mBand = "";
		String mcurrband = "";
		if (mband == CallbackXPCarRadio.Band_Am) {
			mBand = "KHZ";
			mcurrband = "AM";
			mTvCurrchannel.setText(mcurrband);
		} else if (mband == CallbackXPCarRadio.Band_Fm) {
			mBand = "MHZ";
			mcurrband = "FM";
			mTvCurrchannel.setText(mcurrband);
		}
		mTvCurrband.setText(mBand);
	}

	/**
	 * The band is chosen from the value itself, not from the current band. Above 5000 goes to an
	 * FM button, so 9850 gives "98.50" MHZ. 401 to 1999 goes to an AM button, so 1000 gives "1000"
	 * KHZ. Values such as 0, 5000 or 2000, and out-of-range channels, leave the button unchanged.
	 */
	private void handleChannelFreq(int channel, int freq) {
		JLog.d("JYT", "mchannel == " + channel + "  mfreq ==" + freq);
		if (freq > 5000) {
			String mFmStation = String.format("%02d.%02d", freq / 100, freq % 100);
			if (channel > -1 && channel < 12) {
				mFmRadio[channel].setText_Freq(mFmStation);
				mFmRadio[channel].setText_FreqName("MHZ");
			}
		} else if (freq > 400 && freq < 2000) {
			String mAmStation = "" + freq;
			if (channel > -1 && channel < 6) {
				mAmRadio[channel].setText_Freq(mAmStation);
				mAmRadio[channel].setText_FreqName("KHZ");
			}
		}
	}

	/**
	 * A count of 1 to 6 shows the AM panel. 0, negative values or 7 and above show the FM pager.
	 */
	private void handleChannelCnt() {
		int channelcnt = DataCanbus.DATA[CallbackXPCarRadio.U_CHANNEL_CNT];

		if (channelcnt < 7 && channelcnt > 0) {
			mViewPager.setVisibility(View.GONE);
			mAmShow.setVisibility(View.VISIBLE);
		} else {
			mViewPager.setVisibility(View.VISIBLE);
			mAmShow.setVisibility(View.GONE);
		}
	}

	/**
	 * Values other than 0 and 1 leave the previous text.
	 */
	private void handleSearcherState() {
		int searchstatue = DataCanbus.DATA[CallbackXPCarRadio.U_STATE_SCAN];
		if (searchstatue == 1) {
			mTvFlagScan.setText("SCAN");
		} else if (searchstatue == 0) {
			mTvFlagScan.setText(" ");
		}
	}

	private void handleRefershState() {
		int refershstatue = DataCanbus.DATA[CallbackXPCarRadio.U_STATE_REFRESH];
		if (refershstatue == 1) {
			mTvFlagRefersh.setText("REFERSH");
		} else if (refershstatue == 0) {
			mTvFlagRefersh.setText("");
		}
	}

	/**
	 * INVISIBLE keeps the indicator's layout space, so nearby views do not shift when it toggles.
	 */
	private void handleStState() {
		int stState = DataCanbus.DATA[CallbackXPCarRadio.U_STATE_ST];
		if (stState == 1) {
			mTVFlagSt.setVisibility(View.VISIBLE);
		} else if (stState == 0) {
			mTVFlagSt.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Preset frequencies are read by index from CHANNEL_FREQ_REFRESH, not from DataCanbus.DATA.
	 */
	private void refreshAllChannelFreq() {
		if (DataCanbus.DATA[CallbackXPCarRadio.U_CUR_BAND] == CallbackXPCarRadio.Band_Fm) {
			for (int i = 0; i < 12; ++i) {
				handleChannelFreq(i,
						CallbackXPCarRadio.CHANNEL_FREQ_REFRESH[i]);
			}
		} else {
			for (int i = 0; i < 6; ++i) {
				handleChannelFreq(i,
						CallbackXPCarRadio.CHANNEL_FREQ_REFRESH[i]);
			}
		}
	}

	/**
	 * Every preset is reset to the normal background first, then only the matching index gets the
	 * pressed one. A channel outside 0 to 11 (FM) or 0 to 5 (AM) leaves all presets normal. The
	 * index is only used when it equals the loop variable, so it stays in bounds.
	 */
	private void handleCurrentChannel() {
		int mchannel = DataCanbus.DATA[CallbackXPCarRadio.U_CUR_CHANNEL];
		int mband = DataCanbus.DATA[CallbackXPCarRadio.U_CUR_BAND];
		if (mband == CallbackXPCarRadio.Band_Fm) {
			for (int i = 0; i < 12; ++i) {
				mFmRadio[i].setBackgroundResource(R.drawable.ic_btn_n);
				if (mchannel == i)
					mFmRadio[mchannel]
							.setBackgroundResource(R.drawable.ic_btn_p);
			}
		} else if (mband == CallbackXPCarRadio.Band_Am) {
			for (int i = 0; i < 6; ++i) {
				mAmRadio[i].setBackgroundResource(R.drawable.ic_btn_n);
				if (mchannel == i)
					mAmRadio[mchannel]
							.setBackgroundResource(R.drawable.ic_btn_p);
			}
		}
	}

	/**
	 * mIsFront is not touched here because onPause has already cleared it.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mInst = null;
		mIsInit = false;
	}

	/**
	 * Consumes every key, not just Back. Back sends a command to DataMain and hides
	 * the task instead of finishing, so onDestroy does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DataMain.PROXY.cmd(0, 0);
			moveTaskToBack(true);
		}
		return true;
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			if (arg0 == 0) {
				mViewPager.setCurrentItem(0, false);
			} else if (arg0 == 1) {
				mViewPager.setCurrentItem(1, false);
			}
		}
	}

	/**
	 * Serves the two pre-inflated pages. The same instances come back every time, so the button
	 * references in mFmRadio stay valid across detach and reattach.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		public int getCount() {
			return 2;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page view is returned as its own key object, so identity is enough.
			return arg0 == arg1;
		}

		/**
		 * Only detaches the view. The page stays in its field for the next instantiateItem.
		 */
		public void destroyItem(View arg0, int arg1, Object arg2) {
			mViewPager.removeView((View) arg2);
		}

		/**
		 * Positions other than 0 and 1 would give null, but getCount limits the pager to those
		 * two.
		 */
		public Object instantiateItem(View arg0, int arg1) {
			ViewGroup vg = null;
			if (arg1 == 0) {
				vg = mLayoutPage0;
			} else if (arg1 == 1) {
				vg = mLayoutPage1;
			}
			mViewPager.addView(vg);
			return vg;
		}
	}
}
