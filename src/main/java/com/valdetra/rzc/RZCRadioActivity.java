/*
 * Shows the car radio screen: preset buttons, current frequency, band and scan/stereo flags, all
 * read from the shared DataCanbus.DATA table. onCreate builds the views once: it reads dimensions,
 * looks up widgets, styles the preset buttons and attaches the static listeners from RZCLisRadio.
 * Each onResume sends startup commands, repaints from the current data and registers mRefresh for
 * eight update codes. mRefresh then repaints the matching part as each code changes, and onPause
 * unregisters it. The static mInst, mIsFront and mIsInit fields let other code see whether the
 * screen exists and is in front.
 */
package com.valdetra.rzc;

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
import com.valdetra.module.IUiNotify;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackRZCCarRadio;
import com.valdetra.module.main.DataMain;
import com.valdetra.module.main.HandlerMain;

import java.util.ArrayList;

public class RZCRadioActivity extends Activity implements JActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity
	 * instance exists.
	 */
	public static RZCRadioActivity mInst;
	/**
	 * True between onResume and onPause.
	 */
	public static boolean mIsFront = false;
	public static boolean mIsInit = false;

	/**
	 * Six AM preset slots and twelve FM slots. The slot index matches the channel index used by
	 * handleChannelFreq, handleCurrentChannel and the RZCLisRadio listener arrays.
	 */
	public MyButton[] mAmRadio = new MyButton[6];
	public MyButton[] mFmRadio = new MyButton[12];
	public ArrayList<ViewGroup> list;

	public MyPagerAdapter viewpageAdapter;
	public ViewPager mViewPager;
	public ViewGroup mAmShow;

	public ViewGroup mLayoutPage0;
	public ViewGroup mLayoutPage1;
	private Button mBtnFreqMinus;
	private Button mBtnFreqPlus;
	public Button mBtnList;
	public Button mBtnScan;
	public Button mBtnSkipb;
	public Button mBtnSkipf;
	public Button mBtnStore;
	public Button mBtnBand;
	public TextView mTVFlagSt;
	public TextView mTvFlagScan;
	public TextView mTvFlagRefersh;
	public TextView mTvCurrfreq;
	public TextView mTvCurrchannel;
	public TextView mTvCurrband;
	public MyButton mRadioSelected;

	// dimens
	private int FREQNAME_SIZE = 0;
	/**
	 * Pixel sizes filled by init(). They stay 0 until then, so setUI must run after init.
	 */
	private int LAYOUTPARAMS_WIDTH = 0;
	private int LAYOUTPARAMS_HEIGTH = 0;
	private int FREQ_SIZE = 0;
	private int FREQ_LAYOUTPARAMS_WIDTH = 0;
	private int FREQ_LAYOUTPARAMS_HEIGTH = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before createUI, which finds views in it.
		setContentView(R.layout.layout_radio_xp);
		mInst = this;
		// Order matters: init supplies the sizes that setUI uses, and createUI fills the button
		// fields that setUI and setListener use.
		init();
		createUI();
		setUI();
		setListener();
		mIsInit = true;

	}

	private void init() {
		Resources mResources = getResources();
		// getDimension returns pixels for the current display as a float. The cast truncates it,
		// for example 18.7 becomes 18.
		FREQNAME_SIZE = (int) mResources.getDimension(R.dimen.freqname_size);
		LAYOUTPARAMS_WIDTH = (int) mResources
				.getDimension(R.dimen.layoutparams_width);
		LAYOUTPARAMS_HEIGTH = (int) mResources
				.getDimension(R.dimen.layoutparams_height);
		FREQ_SIZE = (int) mResources.getDimension(R.dimen.freqname);
		FREQ_LAYOUTPARAMS_WIDTH = (int) mResources
				.getDimension(R.dimen.freq_layoutparams_width);
		FREQ_LAYOUTPARAMS_HEIGTH = (int) mResources
				.getDimension(R.dimen.freq_layoutparams_height);

	}

	private void createUI() {
		LayoutInflater inflater = getLayoutInflater();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// The pages are inflated with no parent and kept in fields. MyPagerAdapter reuses these
		// same views, so they must exist before setAdapter.
		mLayoutPage0 = (ViewGroup) inflater.inflate(R.layout.layout_fm1_xp,
				null);
		mLayoutPage1 = (ViewGroup) inflater.inflate(R.layout.layout_fm2_xp,
				null);

		viewpageAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(viewpageAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setCurrentItem(0, false);
		mAmShow = (ViewGroup) findViewById(R.id.view_am_channel);
		mBtnFreqMinus = (Button) findViewById(R.id.freqm);
		mBtnFreqPlus = (Button) findViewById(R.id.freqp);
		mBtnList = (Button) findViewById(R.id.list);
		mBtnScan = (Button) findViewById(R.id.scan);
		mBtnSkipb = (Button) findViewById(R.id.btn_skipb);
		mBtnSkipf = (Button) findViewById(R.id.btn_skipf);
		mBtnStore = (Button) findViewById(R.id.btn_save);
		mBtnBand = (Button) findViewById(R.id.btn_band);
		mTVFlagSt = (TextView) findViewById(R.id.tv_st_xp);
		mTvFlagScan = (TextView) findViewById(R.id.tv_scan);
		mTvFlagRefersh = (TextView) findViewById(R.id.tv_refersh);
		mTvCurrfreq = (TextView) findViewById(R.id.freq);
		mTvCurrchannel = (TextView) findViewById(R.id.channel);
		mTvCurrband = (TextView) findViewById(R.id.band);
		// FM buttons live on the detached pager pages, so they are looked up in those layouts. The
		// activity's findViewById would not find them. AM buttons below are in the main layout.
		mFmRadio[0] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio0);
		mFmRadio[1] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio1);
		mFmRadio[2] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio2);
		mFmRadio[3] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio3);
		mFmRadio[4] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio4);
		mFmRadio[5] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio5);
		mFmRadio[6] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fm_radio6);
		mFmRadio[7] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fm_radio7);
		mFmRadio[8] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fm_radio8);
		mFmRadio[9] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fm_radio9);
		mFmRadio[10] = (MyButton) mLayoutPage1
				.findViewById(R.id.btn_fm_radio10);
		mFmRadio[11] = (MyButton) mLayoutPage1
				.findViewById(R.id.btn_fm_radio11);
		mAmRadio[0] = (MyButton) findViewById(R.id.btn_am_radio0);
		mAmRadio[1] = (MyButton) findViewById(R.id.btn_am_radio1);
		mAmRadio[2] = (MyButton) findViewById(R.id.btn_am_radio2);
		mAmRadio[3] = (MyButton) findViewById(R.id.btn_am_radio3);
		mAmRadio[4] = (MyButton) findViewById(R.id.btn_am_radio4);
		mAmRadio[5] = (MyButton) findViewById(R.id.btn_am_radio5);
	}

	/**
	 * Gives every preset the same look: name text on the left, frequency text on the right, both
	 * white.
	 */
	private void setUI() {
		for (int i = 0; i < 6; i++) {
			/* AM */
			mAmRadio[i].setTextSize_FreqName(FREQNAME_SIZE);
			mAmRadio[i].setTextColor_FreqName(Color.WHITE);
			mAmRadio[i].setGravity_FreqName(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			mAmRadio[i].setLayoutParams_FreqName(LAYOUTPARAMS_WIDTH,
					LAYOUTPARAMS_HEIGTH);
			mAmRadio[i].setTextSize_Freq(FREQ_SIZE);
			mAmRadio[i].setTextColor_Freq(Color.WHITE);
			mAmRadio[i].setGravity_Freq(Gravity.CENTER_VERTICAL
					| Gravity.RIGHT);
			mAmRadio[i].setLayoutParams_Freq(FREQ_LAYOUTPARAMS_WIDTH,
					FREQ_LAYOUTPARAMS_HEIGTH);
		}
		/* FM */
		for (int i = 0; i < 12; i++) {
			mFmRadio[i].setTextSize_FreqName(FREQNAME_SIZE);
			mFmRadio[i].setTextColor_FreqName(Color.WHITE);
			mFmRadio[i].setGravity_FreqName(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			mFmRadio[i].setLayoutParams_FreqName(LAYOUTPARAMS_WIDTH,
					LAYOUTPARAMS_HEIGTH);
			mFmRadio[i].setTextSize_Freq(FREQ_SIZE);
			mFmRadio[i].setTextColor_Freq(Color.WHITE);
			mFmRadio[i].setGravity_Freq(Gravity.CENTER_VERTICAL
					| Gravity.RIGHT);
			mFmRadio[i].setLayoutParams_Freq(FREQ_LAYOUTPARAMS_WIDTH,
					FREQ_LAYOUTPARAMS_HEIGTH);
		}
	}

	private void setListener() {
		int i = 0;
		// Listeners are taken slot by slot from static arrays. The AM arrays need at least 6
		// entries and the FM arrays at least 12.
		for (; i < 6; i++) {
			mAmRadio[i].setOnClickListener(RZCLisRadio.mAMClkRadio[i]);
			mAmRadio[i].setOnLongClickListener(RZCLisRadio.mAMLClkRadio[i]);
		}
		for (i = 0; i < 12; i++) {
			mFmRadio[i].setOnClickListener(RZCLisRadio.mFMClkRadio[i]);
			mFmRadio[i].setOnLongClickListener(RZCLisRadio.mFMLClkRadio[i]);
		}
		mBtnFreqMinus.setOnClickListener(RZCLisRadio.mClkFreqPlus);
		mBtnFreqPlus.setOnClickListener(RZCLisRadio.mClkFreqMinus);
		mBtnFreqMinus.setOnLongClickListener(RZCLisRadio.mLClkSeekUp);
		mBtnFreqPlus.setOnLongClickListener(RZCLisRadio.mLClkSeekDown);
		mBtnScan.setOnClickListener(RZCLisRadio.mClkScan);
		mBtnScan.setOnLongClickListener(RZCLisRadio.mLClkScan);
		mBtnList.setOnClickListener(RZCLisRadio.mClkList);
		mBtnStore.setOnClickListener(RZCLisRadio.mClkSave);
		mBtnSkipb.setOnClickListener(RZCLisRadio.mClkSkipf);
		mBtnSkipf.setOnClickListener(RZCLisRadio.mClkSkipb);
		mBtnBand.setOnClickListener(RZCLisRadio.mClkBand);
	}

	/**
	 * Repaints the band, the frequency and the preset labels from the current data. The scan,
	 * refresh, stereo, channel-count and selected-channel views are updated only through mRefresh.
	 */
	private void setData() {
		handleCurrentBand();
		handleCurrentFreq();
		// In FM all 12 slots are painted; otherwise only the first 6 slots are read from
		// CHANNEL_FREQ_REFRESH.
		if (DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_BAND] == CallbackRZCCarRadio.Band_Fm) {
			for (int i = 0; i < 12; i++) {
				handleChannelFreq(i,
						CallbackRZCCarRadio.CHANNEL_FREQ_REFRESH[i]);
			}
		} else {
			for (int i = 0; i < 6; i++) {
				handleChannelFreq(i,
						CallbackRZCCarRadio.CHANNEL_FREQ_REFRESH[i]);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsInit = true;
		mIsFront = true;
		// Fixed command codes go out through the CAN bus proxy every time the screen comes to the
		// front.
		DataCanbus.PROXY.cmd(122, new int[] { 1 });
		DataCanbus.PROXY.cmd(120, new int[] { 3, 0 });
		DataCanbus.PROXY.cmd(120, new int[] { 4, 0 });
		DataCanbus.PROXY.cmd(120, new int[] { 7, 0 });
		setData();
		HandlerMain.requestAppIdByOnTop(11);
		startService(new Intent("android.fyt.action.HIDE"));
		// Registration comes last, after setData has painted the initial state.
		addNotify();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsFront = false;
		// Mirrors onResume: the SHOW intent reverses the HIDE one, and updates stop while the
		// screen is not in front.
		startService(new Intent("android.fyt.action.SHOW"));
		removeNotify();
	}

	/**
	 * Registers mRefresh for eight codes. removeNotify must list the same codes, or mRefresh would
	 * stay registered after onPause.
	 */
	public void addNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_CUR_BAND].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_CUR_FREQ].addNotify(mRefresh, 1);

		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_CHANNEL_FREQ].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_CHANNEL_CNT].addNotify(mRefresh,
				1);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_STATE_SCAN].addNotify(
				mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_STATE_REFRESH].addNotify(
				mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_STATE_ST].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_CUR_CHANNEL].addNotify(mRefresh,
				1);

	}

	public void removeNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_CUR_BAND]
				.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_CUR_FREQ]
				.removeNotify(mRefresh);

		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_CHANNEL_FREQ].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_CHANNEL_CNT]
				.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_STATE_SCAN]
				.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_STATE_REFRESH]
				.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_STATE_ST]
				.removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_CUR_CHANNEL]
		.removeNotify(mRefresh);

	}
	/**
	 * Dispatches each update code to the handler that repaints that part of the screen. Every
	 * handler reads its value from DataCanbus.DATA, not from the callback arguments.
	 */
	IUiNotify mRefresh = new IUiNotify() {
		public void onNotify(int updateCode, int[] ints, float[] flts,
				String[] strs) {
			switch (updateCode) {
			case CallbackRZCCarRadio.U_CUR_BAND:
				handleCurrentBand();
				break;
			case CallbackRZCCarRadio.U_CUR_FREQ:
				handleCurrentFreq();
				break;
			case CallbackRZCCarRadio.U_CHANNEL_FREQ:
				// The stored value is both the changed slot index and the index into
				// CHANNEL_FREQ_REFRESH. All slots are then repainted for the current band.
				int channel = DataCanbus.DATA[CallbackRZCCarRadio.U_CHANNEL_FREQ];
				int mfreq = CallbackRZCCarRadio.CHANNEL_FREQ_REFRESH[DataCanbus.DATA[CallbackRZCCarRadio.U_CHANNEL_FREQ]];
				handleChannelFreq(channel, mfreq);
				refreshAllChannelFreq();
				break;
			case CallbackRZCCarRadio.U_CHANNEL_CNT:
				handleChannelCnt();
				break;
			case CallbackRZCCarRadio.U_STATE_SCAN:
				handleSearcherState();
				break;
			case CallbackRZCCarRadio.U_STATE_REFRESH:
				handleRefershState();
				break;
			case CallbackRZCCarRadio.U_STATE_ST:
				handleStState();
				break;
			case CallbackRZCCarRadio.U_CUR_CHANNEL:
				handleCurrentChannel();
				break;
			}
		}
	};

	/**
	 * onPageSelected only sets the pager back to the page already selected, without animation; the
	 * scroll callbacks do nothing.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if (0 == arg0) {
				mViewPager.setCurrentItem(0, false);
			} else if (1 == arg0) {
				mViewPager.setCurrentItem(1, false);
			}
		}
	}

	/**
	 * Two fixed pages backed by the prebuilt views. Because the views are kept in fields, a
	 * removed page can be added back later.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the view itself, so an identity check is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			mViewPager.removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View v = null;
			if (0 == position) {
				v = mLayoutPage0;
			} else if (1 == position) {
				v = mLayoutPage1;
			}
			mViewPager.addView(v);
			return v;
		}
	}

	/**
	 * FM values are read as hundredths of a MHz, so 9850 is shown as "98.50". AM values are shown
	 * unchanged, so 1008 is shown as "1008". Any other band value leaves the text as it was.
	 */
	private void handleCurrentFreq() {
		int freq = DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_FREQ];
		int band = DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_BAND];
		if (band == CallbackRZCCarRadio.Band_Fm) {
			mTvCurrfreq.setText(String.format("%02d.%02d", freq / 100,
					freq % 100));
		} else if (band == CallbackRZCCarRadio.Band_Am) {
			mTvCurrfreq.setText("" + freq);
		}
	}

	private void handleCurrentBand() {
		// Starts empty, so an unknown band clears the unit label but leaves the band label
		// unchanged.
		String str = "";
		int band = DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_BAND];
		if (band == CallbackRZCCarRadio.Band_Am) {
			str = "KHZ";
			mTvCurrchannel.setText("AM");
		} else if (band == CallbackRZCCarRadio.Band_Fm) {
			str = "MHZ";
			mTvCurrchannel.setText("FM");
		}
		mTvCurrband.setText(str);
	}

	/**
	 * The band is chosen by the value, not by the current band. Above 5000 means FM, for example
	 * 10170 becomes "101.70" MHZ. Values 401 to 1999 mean AM in KHZ. Other values, such as 0 or
	 * 3000, change nothing. Out-of-range slot indices are ignored.
	 */
	private void handleChannelFreq(int channel, int freq) {
		if (freq > 5000) {
			String str = String.format("%02d.%02d", freq / 100, freq % 100);
			if (channel > -1 && channel < 12) {
				mFmRadio[channel].setText_Freq(str);
				mFmRadio[channel].setText_FreqName("MHZ");
			}
		} else if (freq > 400 && freq < 2000) {
			String str = "" + freq;
			if (channel > -1 && channel < 6) {
				mAmRadio[channel].setText_Freq(str);
				mAmRadio[channel].setText_FreqName("KHZ");
			}
		}
	}

	/**
	 * A count from 1 to 6 shows the six-slot AM panel and hides the FM pager. Any other count,
	 * such as 0 or 12, shows the pager instead.
	 */
	private void handleChannelCnt() {
		int channelcnt = DataCanbus.DATA[CallbackRZCCarRadio.U_CHANNEL_CNT];
		if (channelcnt < 7 && channelcnt > 0) {
			mViewPager.setVisibility(View.GONE);
			mAmShow.setVisibility(View.VISIBLE);
		} else {
			mViewPager.setVisibility(View.VISIBLE);
			mAmShow.setVisibility(View.GONE);
		}
	}

	/**
	 * Values other than 0 and 1 leave the scan label unchanged; the same rule holds for the
	 * refresh and stereo handlers below.
	 */
	private void handleSearcherState() {
		int searchstatue = DataCanbus.DATA[CallbackRZCCarRadio.U_STATE_SCAN];
		if (searchstatue == 1) {
			mTvFlagScan.setText("SCAN");
		} else if (searchstatue == 0) {
			mTvFlagScan.setText(" ");
		}
	}

	private void handleRefershState() {
		int RefershState = DataCanbus.DATA[CallbackRZCCarRadio.U_STATE_REFRESH];
		if (RefershState == 1) {
			mTvFlagRefersh.setText("REFERSH");
		} else if (RefershState == 0) {
			mTvFlagRefersh.setText("");
		}
	}

	private void handleStState() {
		int stState = DataCanbus.DATA[CallbackRZCCarRadio.U_STATE_ST];
		if (stState == 1) {
			mTVFlagSt.setVisibility(View.VISIBLE);
		} else if (stState == 0) {
			// INVISIBLE rather than GONE, so the flag keeps its space and the layout does not
			// shift.
			mTVFlagSt.setVisibility(View.INVISIBLE);
		}
	}

	private void refreshAllChannelFreq() {
		if (DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_BAND] == CallbackRZCCarRadio.Band_Fm) {
			for (int i = 0; i < 12; i++) {
				handleChannelFreq(i,
						CallbackRZCCarRadio.CHANNEL_FREQ_REFRESH[i]);
			}
		} else {
			for (int i = 0; i < 6; i++) {
				handleChannelFreq(i,
						CallbackRZCCarRadio.CHANNEL_FREQ_REFRESH[i]);
			}
		}
	}

	/**
	 * Every slot of the current band is reset to the normal background, and only the slot equal to
	 * the current channel gets the pressed one. A channel outside the slot range leaves no slot
	 * highlighted.
	 */
	private void handleCurrentChannel() {
		int mchannel = DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_CHANNEL];
		int mband = DataCanbus.DATA[CallbackRZCCarRadio.U_CUR_BAND];

		if (mband == CallbackRZCCarRadio.Band_Fm) {
			for (int i = 0; i < 12; i++) {
				mFmRadio[i].setBackgroundResource(R.drawable.ic_btn_n);
				if (mchannel == i) {
					mFmRadio[mchannel]
							.setBackgroundResource(R.drawable.ic_btn_p);
				}
			}
		} else if (mband == CallbackRZCCarRadio.Band_Am) {
			for (int i = 0; i < 6; i++) {
				mAmRadio[i].setBackgroundResource(R.drawable.ic_btn_n);
				if (mchannel == i) {
					mAmRadio[mchannel]
							.setBackgroundResource(R.drawable.ic_btn_p);
				}
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// mIsFront is not touched here because onPause has already cleared it.
		mInst = null;
		mIsInit = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends a command through DataMain and moves the task to the background instead of
		// finishing the activity, so its state is kept.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DataMain.PROXY.cmd(0, 0);
			moveTaskToBack(true);
		}
		// Returning true for every key code consumes all key-down events, not only Back.
		return true;
	}

}
