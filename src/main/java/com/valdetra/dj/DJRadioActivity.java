/*
 * Shows the car radio screen: three swipeable preset pages (two FM pages of six buttons and one AM
 * page of six) around a centre strip with frequency, band, channel and scan state. onCreate reads
 * dimension sizes, inflates and wires the views, and hooks each button to a listener taken from
 * DJLisRadio's static tables. While the activity is in front (onResume to onPause), mRefresh is
 * registered with DataCanbus.NOTIFY_EVENTS. Each notification reads DataCanbus.DATA or the preset
 * arrays in CallbackDJCarRadio and redraws the matching views. The public statics mInst, mIsInit
 * and mIsFront can be read from outside the class to reach the live instance and its state.
 */
package com.valdetra.dj;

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
import com.valdetra.module.carradio.CallbackDJCarRadio;
import com.valdetra.module.main.DataMain;
import com.valdetra.module.main.HandlerMain;

import java.util.ArrayList;

public class DJRadioActivity extends Activity implements JActivity {
	/**
	 * Set to this instance in onCreate and cleared in onDestroy. handleFMChannelFreq reaches the
	 * FM buttons through it, so FM preset updates need onCreate to have run first.
	 */
	public static DJRadioActivity mInst = null;
	/**
	 * True once onCreate has built every view. handleCurrentBand ignores band changes while it is
	 * false, and onDestroy resets it.
	 */
	public static boolean mIsInit = false;
	/**
	 * True only between onResume and onPause.
	 */
	public static boolean mIsFront = false;

	/**
	 * The order matters. init reads the sizes that setUI applies, and createUI fills the button
	 * arrays that setUI and setListener loop over. Running either of those before createUI would
	 * dereference null array entries.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_radio_wc_dj);
		mInst = this;
		init();
		createUI();
		setUI();
		setListener();
		mIsInit = true;
	}

	private void init() {
		// getDimension returns pixels as a float, and each cast below truncates it, e.g. 20.7
		// becomes 20.
		Resources mResources = getResources();
		FREQNAME_SIZE = (int) mResources.getDimension(R.dimen.freqname_size);
		LAYOUTPARAMS_WIDTH = (int) mResources.getDimension(R.dimen.layoutparams_width);
		LAYOUTPARAMS_HEIGTH = (int) mResources.getDimension(R.dimen.layoutparams_height);
		FREQ_SIZE = (int) mResources.getDimension(R.dimen.freqname);
		FREQ_LAYOUTPARAMS_WIDTH = (int) mResources.getDimension(R.dimen.freq_layoutparams_width);
		FREQ_LAYOUTPARAMS_HEIGTH = (int) mResources.getDimension(R.dimen.freq_layoutparams_height);
	}

	private void createUI() {
		LayoutInflater inflater = getLayoutInflater();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// The three pages are inflated once with no parent. MyPagerAdapter adds and removes these
		// same objects rather than inflating new ones.
		mLayoutPage0 = (ViewGroup) inflater.inflate(R.layout.layout_fm1_wc, null);// fm1
		mLayoutPage1 = (ViewGroup) inflater.inflate(R.layout.layout_fm2_wc, null);// fm2
		mLayoutPage2 = (ViewGroup) inflater.inflate(R.layout.layout_am1_wc, null);// am
		viewpageAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(viewpageAdapter);// 设置适配器
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 设置pager改变监听
		// Page 0 is the first FM page; false skips the scroll animation.
		mViewPager.setCurrentItem(0, false);// 设置第一个为当前页
		// 设置中间显示的控件
		mBtnFreqMinus = (Button) findViewById(R.id.freqm);
		mBtnFreqPlus = (Button) findViewById(R.id.freqp);
		mBtnList = (Button) findViewById(R.id.list);
		mBtnScan = (Button) findViewById(R.id.scan);
		mBtnSkipb = (Button) findViewById(R.id.btn_skipb);// 后
		mBtnSkipf = (Button) findViewById(R.id.btn_skipf);// 前
		mBtnStore = (Button) findViewById(R.id.btn_save);
		mBtnBand = (Button) findViewById(R.id.btn_band);
		mTvFlagScan = (TextView) findViewById(R.id.tv_scan);
		mTvCurrfreq = (TextView) findViewById(R.id.freq);
		mTvCurrchannel = (TextView) findViewById(R.id.channel);
		mTvCurrband = (TextView) findViewById(R.id.band);
		// FMLayout1控件
		mFmRadio[0] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio0);
		mFmRadio[1] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio1);
		mFmRadio[2] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio2);
		mFmRadio[3] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio3);
		mFmRadio[4] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio4);
		mFmRadio[5] = (MyButton) mLayoutPage0.findViewById(R.id.btn_fm_radio5);
		// FMLayout2控件
		mFmRadio[6] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fm_radio6);
		mFmRadio[7] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fm_radio7);
		mFmRadio[8] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fm_radio8);
		mFmRadio[9] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fm_radio9);
		mFmRadio[10] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fm_radio10);
		mFmRadio[11] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fm_radio11);
		// AMLayout1控件
		mAmRadio[0] = (MyButton) mLayoutPage2.findViewById(R.id.btn_am_radio0);
		mAmRadio[1] = (MyButton) mLayoutPage2.findViewById(R.id.btn_am_radio1);
		mAmRadio[2] = (MyButton) mLayoutPage2.findViewById(R.id.btn_am_radio2);
		mAmRadio[3] = (MyButton) mLayoutPage2.findViewById(R.id.btn_am_radio3);
		mAmRadio[4] = (MyButton) mLayoutPage2.findViewById(R.id.btn_am_radio4);
		mAmRadio[5] = (MyButton) mLayoutPage2.findViewById(R.id.btn_am_radio5);

	}

	private void setUI() {
		// 遍历，统一设置属性值
		for (int i = 0; i < 6; i++) {
			mAmRadio[i].setTextSize_FreqName(FREQNAME_SIZE);
			mAmRadio[i].setTextColor_FreqName(Color.WHITE);
			mAmRadio[i].setGravity_FreqName(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			mAmRadio[i].setLayoutParams_FreqName(LAYOUTPARAMS_WIDTH, LAYOUTPARAMS_HEIGTH);
			mAmRadio[i].setTextSize_Freq(FREQ_SIZE);
			mAmRadio[i].setTextColor_Freq(Color.WHITE);
			mAmRadio[i].setGravity_Freq(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mAmRadio[i].setLayoutParams_Freq(FREQ_LAYOUTPARAMS_WIDTH, FREQ_LAYOUTPARAMS_HEIGTH);
		}
		for (int i = 0; i < 12; i++) {
			mFmRadio[i].setTextSize_FreqName(FREQNAME_SIZE);
			mFmRadio[i].setTextColor_FreqName(Color.WHITE);
			mFmRadio[i].setGravity_FreqName(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			mFmRadio[i].setLayoutParams_FreqName(LAYOUTPARAMS_WIDTH, LAYOUTPARAMS_HEIGTH);
			mFmRadio[i].setTextSize_Freq(FREQ_SIZE);
			mFmRadio[i].setTextColor_Freq(Color.WHITE);
			mFmRadio[i].setGravity_Freq(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mFmRadio[i].setLayoutParams_Freq(FREQ_LAYOUTPARAMS_WIDTH, FREQ_LAYOUTPARAMS_HEIGTH);
		}
	}

	private void setListener() {
		// AM控件
		for (int i = 0; i < 6; i++) {
			// Each button takes the listener at its own index in DJLisRadio's tables, so preset i
			// always maps to handler i.
			mAmRadio[i].setOnClickListener(DJLisRadio.mAMClkRadio[i]);
			mAmRadio[i].setOnLongClickListener(DJLisRadio.mAMLClkRadio[i]);
		}
		// FM控件
		for (int i = 0; i < 12; i++) {
			mFmRadio[i].setOnClickListener(DJLisRadio.mFMClkRadio[i]);
			mFmRadio[i].setOnLongClickListener(DJLisRadio.mFMLClkRadio[i]);
		}
		// DJ中间操作控件
		mBtnFreqMinus.setOnClickListener(DJLisRadio.mClkFreqMinus);
		mBtnFreqPlus.setOnClickListener(DJLisRadio.mClkFreqPlus);
		// A long press on minus or plus uses the seek listeners, while a short press uses the step
		// listeners.
		mBtnFreqMinus.setOnLongClickListener(DJLisRadio.mLClkSeekDown);
		mBtnFreqPlus.setOnLongClickListener(DJLisRadio.mLClkSeekUp);
		mBtnScan.setOnClickListener(DJLisRadio.mClkScan);
		mBtnScan.setOnLongClickListener(DJLisRadio.mLClkScan);
		mBtnList.setOnClickListener(DJLisRadio.mClkList);
		mBtnStore.setOnClickListener(DJLisRadio.mClkSave);
		mBtnSkipb.setOnClickListener(DJLisRadio.mClkSkipb);
		mBtnSkipf.setOnClickListener(DJLisRadio.mClkSkipf);
		mBtnBand.setOnClickListener(DJLisRadio.mClkBand);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsInit = true;
		mIsFront = true;
		// setData redraws every preset from the cached arrays before addNotify registers mRefresh.
		// This way the views show current values even before any new notification arrives.
		setData();
		HandlerMain.requestAppIdByOnTop(11);
		startService(new Intent("android.fyt.action.HIDE"));
		// Registering here and removing in onPause keeps mRefresh subscribed only while the
		// activity is in front.
		addNotify();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsFront = false;
		startService(new Intent("android.fyt.action.SHOW"));
		removeNotify();
	}

	/**
	 * Reads the cached presets from CallbackDJCarRadio rather than waiting for notifications.
	 */
	private void setData() {
		for (int i = 0; i < 6; i++) {
			handleAMChannelFreq(i, CallbackDJCarRadio.CHANNEL_FREQ_AM_PRESET[i]);
		}
		for (int i = 0; i < 12; i++) {
			handleFMChannelFreq(i, CallbackDJCarRadio.CHANNEL_FREQ_FM_PRESET[i]);
		}
	}

	@Override
	public void addNotify() {
		// Each of the six update codes handled by mRefresh is registered here. removeNotify must
		// remove the same six codes.
		DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_BAND].addNotify(this.mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_FREQ].addNotify(this.mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_SEARCH_STATE].addNotify(this.mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_LIGHT_ID].addNotify(this.mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_CHANNEL_AMFREQ_PRESET].addNotify(this.mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_CHANNEL_FMFREQ_PRESET].addNotify(this.mRefresh, 1);
	}

	@Override
	public void removeNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_BAND].removeNotify(this.mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_FREQ].removeNotify(this.mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_SEARCH_STATE].removeNotify(this.mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_LIGHT_ID].removeNotify(this.mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_CHANNEL_AMFREQ_PRESET].removeNotify(this.mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_CHANNEL_FMFREQ_PRESET].removeNotify(this.mRefresh);
	}

	/**
	 * Dispatches on updateCode. Most cases read the new value from DataCanbus.DATA, while the two
	 * preset cases take the channel index from ints[0] and the frequency from the preset arrays.
	 * Unlisted codes are ignored.
	 */
	IUiNotify mRefresh = new IUiNotify() {

		@Override
		public void onNotify(int updateCode, int[] ints, float[] flts, String[] strs) {
			switch (updateCode) {
			case CallbackDJCarRadio.U_RADIO_BAND:
				updateBand(DataCanbus.DATA[updateCode]);
				// A band change updates both the channel label and the pager page with its unit
				// label.
				handleCurrentBand(DataCanbus.DATA[updateCode]);
				break;
			case CallbackDJCarRadio.U_RADIO_FREQ:
				updateFreq(DataCanbus.DATA[updateCode]);
				break;
			case CallbackDJCarRadio.U_RADIO_SEARCH_STATE:
				handleSearcherState();
				break;
			case CallbackDJCarRadio.U_RADIO_LIGHT_ID:
				handleLightChannelID();
				break;
			case CallbackDJCarRadio.U_RADIO_CHANNEL_AMFREQ_PRESET:
				if (ints != null) {
					// ints[0] is the AM channel index and must be 0 to 5.
					handleAMChannelFreq(ints[0], CallbackDJCarRadio.CHANNEL_FREQ_AM_PRESET[ints[0]]);
				}
				break;
			case CallbackDJCarRadio.U_RADIO_CHANNEL_FMFREQ_PRESET:
				if (ints != null) {
					// ints[0] is the FM channel index and must be 0 to 11.
					handleFMChannelFreq(ints[0], CallbackDJCarRadio.CHANNEL_FREQ_FM_PRESET[ints[0]]);
				}
				break;
			}
		}
	};

	/**
	 * Band 0 is FM and 1 is AM; any other value leaves the label as it was.
	 */
	void updateBand(int band) {
		if (band == 0) {
			mTvCurrchannel.setText("FM");
		} else if (band == 1) {
			mTvCurrchannel.setText("AM");
		}
	}

	void updateFreq(int freq) {
		String str = "";
		if (DataCanbus.DATA[CallbackDJCarRadio.U_RADIO_BAND] == 0) {
			// FM values are in hundredths of MHz, shown with one decimal digit, e.g. 10750 gives
			// 1075, shown as "107.5"; the last digit is dropped. Any band other than 0 or 1 leaves
			// the text empty.
			int i = freq / 10;
			str = (i / 10) + "." + (i % 10);
		} else if (DataCanbus.DATA[CallbackDJCarRadio.U_RADIO_BAND] == 1) {

			// AM is shown as the raw number, e.g. 1000 shows "1000".
			str = (freq) + "";
		}
		if (mTvCurrfreq != null) {
			mTvCurrfreq.setText(str);
		}
	}

	private void handleSearcherState() {
		// A state of 1 shows SCAN, 0 shows a single space, and 2 shows a string resource; other
		// values keep the old text.
		int searchstatue = DataCanbus.DATA[CallbackDJCarRadio.U_RADIO_SEARCH_STATE];
		if (searchstatue == 1) {
			mTvFlagScan.setText("SCAN");
		} else if (searchstatue == 0) {
			mTvFlagScan.setText(" ");
		} else if (searchstatue == 2) {
			mTvFlagScan.setText(R.string.search_state_update);
		}
	}

	/**
	 * Does nothing before onCreate has finished. Band 1 selects the AM page (index 2) and band 0
	 * the first FM page. Any other band clears the unit label without moving the pager.
	 */
	private void handleCurrentBand(int band) {
		String str = "";
		if (mIsInit) {
			if (band == 1) {
				str = "KHZ";
				mViewPager.setCurrentItem(2, true);
			} else if (band == 0) {
				str = "MHZ";
				mViewPager.setCurrentItem(0, true);
			}
			mTvCurrband.setText(str);
		}
	}

	private void handleLightChannelID() {
		int id = DataCanbus.DATA[CallbackDJCarRadio.U_RADIO_LIGHT_ID];
		int band = DataCanbus.DATA[CallbackDJCarRadio.U_RADIO_BAND];
		// The lit channel arrives 1-based, with 0 or less meaning none. For example, 8 becomes
		// index 7, which sits on FM page 1.
		if (id <= 0) {
			return;
		}
		id = id - 1;

		if (band == 0) {
			// Every button is reset to normal before the match is drawn pressed, so only one stays
			// highlighted. An id past the last button leaves all of them reset.
			for (int i = 0; i < 12; i++) {

				mFmRadio[i].setBackgroundResource(R.drawable.ic_btn_n);
				mFmRadio[i].setTextColor_Freq(Color.WHITE);
				mFmRadio[i].setTextColor_FreqName(Color.WHITE);

				if (id == i) {
					mFmRadio[id].setBackgroundResource(R.drawable.ic_btn_p);
					mFmRadio[id].setTextColor_Freq(Color.GREEN);
					mFmRadio[id].setTextColor_FreqName(Color.GREEN);
					if (id < 6) {
						// fmpage0
						mViewPager.setCurrentItem(0, true);
					} else {
						// fmpage1
						mViewPager.setCurrentItem(1, true);
					}
				}
			}
		} else if (band == 1) {
			// Unlike the FM branch, the AM branch never changes the page.
			for (int i = 0; i < 6; i++) {

				mAmRadio[i].setBackgroundResource(R.drawable.ic_btn_n);
				mAmRadio[i].setTextColor_Freq(Color.WHITE);
				mAmRadio[i].setTextColor_FreqName(Color.WHITE);

				if (id == i) {
					mAmRadio[id].setBackgroundResource(R.drawable.ic_btn_p);
					mAmRadio[id].setTextColor_Freq(Color.GREEN);
					mAmRadio[id].setTextColor_FreqName(Color.GREEN);
				}
			}
		}
	}

	/**
	 * AM presets are shown unscaled with a KHZ unit.
	 */
	private void handleAMChannelFreq(int channel, int freq) {
		String str = freq + "";
		mAmRadio[channel].setText_Freq(str);
		mAmRadio[channel].setText_FreqName("KHZ");
	}

	private void handleFMChannelFreq(int channel, int freq) {
		// FM uses the same formatting as updateFreq, e.g. 9850 gives 985, shown as "98.5".
		final int mfreq = freq / 10;
		String str = (mfreq / 10) + "." + (mfreq % 10);
		mInst.mFmRadio[channel].setText_Freq(str);
		mInst.mFmRadio[channel].setText_FreqName("MHZ");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, mInst is null and mIsInit is false, so handleCurrentBand skips its work.
		mInst = null;
		mIsInit = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键关音源
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 关闭音源
			DataMain.PROXY.cmd(0, 0);
			moveTaskToBack(true);
		}
		// Returning true consumes every key, not only Back. Back sends the command and moves the
		// task behind others instead of finishing it, so the activity and its views stay alive.
		return true;
	}

	/**
	 * Pixel sizes filled by init and applied to every preset button by setUI; they stay 0 until
	 * init runs.
	 */
	private int FREQNAME_SIZE = 0;
	private int LAYOUTPARAMS_WIDTH = 0;
	private int LAYOUTPARAMS_HEIGTH = 0;
	private int FREQ_SIZE = 0;
	private int FREQ_LAYOUTPARAMS_WIDTH = 0;
	private int FREQ_LAYOUTPARAMS_HEIGTH = 0;

	public ViewPager mViewPager;
	public MyPagerAdapter viewpageAdapter;
	public ArrayList<ViewGroup> list;

	public ViewGroup mLayoutPage0;// FM1
	public ViewGroup mLayoutPage1;// FM2
	public ViewGroup mLayoutPage2;// AM
	/**
	 * These sizes fix how many preset buttons every loop and every DJLisRadio table index covers.
	 */
	public MyButton[] mAmRadio = new MyButton[6];// AM数组
	public MyButton[] mFmRadio = new MyButton[12];// FM数组
	public MyButton mRadioSelected;// 当前按钮
	// 中间可操作控件
	private Button mBtnFreqMinus;
	private Button mBtnFreqPlus;
	public Button mBtnList;
	public Button mBtnScan;
	public Button mBtnSkipb;
	public Button mBtnSkipf;
	public Button mBtnStore;
	public Button mBtnBand;
	public TextView mTvFlagScan;
	public TextView mTvCurrfreq;
	public TextView mTvCurrchannel;
	public TextView mTvCurrband;

	/**
	 * Serves the three pre-inflated layouts by position. Because each item object is the view
	 * itself, isViewFromObject compares identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 3;
		}

		// 是否是同一个View，如果是，则不创建
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removing the view lets instantiateItem add the same layout again later, since a view
			// can have only one parent.
			mViewPager.removeView((View) object);
		}

		// 滑动的时候，创建View，并保持到viewpager里面
		@Override
		public Object instantiateItem(View container, int position) {
			View v = null;
			// Only positions 0 to 2 occur, because getCount returns 3; each maps to one fixed
			// layout.
			if (position == 0)
				v = mLayoutPage0;
			else if (position == 1)
				v = mLayoutPage1;
			else if (position == 2)
				v = mLayoutPage2;
			mViewPager.addView(v);
			return v;
		}
	}

	/**
	 * Only onPageSelected has a body; the two scroll callbacks are empty.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		// 滑动后，变化时的状态
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		// 滑动过程中会调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 滑动完成后，调用，current表示是第几个
		@Override
		public void onPageSelected(int current) {
			if (current == 0) {
				mViewPager.setCurrentItem(0, false);
			} else if (current == 1) {
				mViewPager.setCurrentItem(1, false);
			} else if (current == 2) {
				mViewPager.setCurrentItem(2, false);
			}
		}
	}

}
