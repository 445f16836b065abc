/*
 * Shows a car radio screen that displays the current band, frequency, scan state and stored
 * presets, and sends button presses to listeners held in WCLisRadio. onCreate reads dimension
 * sizes, inflates the three preset pages into a ViewPager, styles the preset buttons and attaches
 * listeners, in that order. From onResume until onPause the activity registers mRefresh with
 * DataCanbus notify events. mRefresh reads the new value from DataCanbus.DATA and routes it to the
 * update methods. The static mInst, mIsInit and mIsFront fields expose the live instance and its
 * lifecycle state to other code.
 */
package com.valdetra.wc;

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
import com.valdetra.module.carradio.CallbackWCCarRadio;
import com.valdetra.module.main.DataMain;
import com.valdetra.module.main.HandlerMain;

import java.util.ArrayList;

/**
 * Implements JActivity through addNotify and removeNotify, which this class calls itself as it
 * enters and leaves the foreground.
 */
public class WCRadioActivity extends Activity implements JActivity{
	public Button mBtnList, mBtnSkipb, mBtnSkipf, mBtnStore, mBtnScan, mBtnBand;
	public TextView mTvCurrfreq, mTvCurrband, mTvCurrchannel, mTvFlagScan;
	private Button mBtnFreqMinus, mBtnFreqPlus;
	public ArrayList<ViewGroup> list;
	public MyPagerAdapter viewpageAdapter;
	public ViewPager mViewPager;
	/**
	 * mIsInit is set in onCreate and onResume and cleared in onDestroy, and handleCurrentBand does
	 * nothing while it is false. mIsFront is true only between onResume and onPause.
	 */
	public static boolean mIsInit = false, mIsFront=false;
	/**
	 * Set in onCreate before setData can run, and cleared in onDestroy; handleFMChannelFreq
	 * reaches the FM buttons through this reference.
	 */
	public static WCRadioActivity mInst = null;
	public ViewGroup mLayoutPage0, mLayoutPage1, mLayoutPage2;
	/**
	 * Index i of each array is preset channel i: the 6 AM buttons sit on page 2, FM 0 to 5 on page
	 * 0 and FM 6 to 11 on page 1.
	 */
	public MyButton[] mAmRadio = new MyButton[6];
	public MyButton[] mFmRadio = new MyButton[12];
	public MyButton mRadioSelected;
    /**
     * Pixel sizes truncated to int from dimension resources; they stay 0 until init runs, so setUI
     * must follow init.
     */
    private int FREQNAME_SIZE = 0, LAYOUTPARAMS_WIDTH = 0, LAYOUTPARAMS_HEIGTH = 0,
            FREQ_SIZE = 0, FREQ_LAYOUTPARAMS_WIDTH = 0, FREQ_LAYOUTPARAMS_HEIGTH = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_radio_wc);
		mInst=this;
        // Order matters: setUI needs the sizes from init, and setUI and setListener dereference
        // the buttons that createUI finds.
        init();
		createUI();
		setUI();
		setListener();
		mIsInit=true;
	}

    private void init(){
        Resources mResources = this.getResources();
        FREQNAME_SIZE = (int) mResources.getDimension(R.dimen.freqname_size);
        LAYOUTPARAMS_WIDTH = (int) mResources.getDimension(R.dimen.layoutparams_width);
        LAYOUTPARAMS_HEIGTH = (int) mResources.getDimension(R.dimen.layoutparams_height);
        FREQ_SIZE = (int) mResources.getDimension(R.dimen.freqname);
        FREQ_LAYOUTPARAMS_WIDTH = (int) mResources.getDimension(R.dimen.freq_layoutparams_width);
        FREQ_LAYOUTPARAMS_HEIGTH = (int) mResources.getDimension(R.dimen.freq_layoutparams_height);
    }

	private void createUI(){		
		LayoutInflater inflater = this.getLayoutInflater();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// Pages are inflated without a parent; MyPagerAdapter.instantiateItem attaches them to the
		// pager when they are shown.
		mLayoutPage0=(ViewGroup) inflater.inflate(R.layout.layout_fm1_wc, null);
		mLayoutPage1=(ViewGroup) inflater.inflate(R.layout.layout_fm2_wc, null);
		mLayoutPage2=(ViewGroup) inflater.inflate(R.layout.layout_am1_wc, null);
		viewpageAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(viewpageAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Starts on the first FM page without animation; handleCurrentBand later switches pages
		// when the band changes.
		mViewPager.setCurrentItem(0, false);
		
		mBtnFreqMinus=(Button) findViewById(R.id.freqm);
		mBtnFreqPlus=(Button) findViewById(R.id.freqp);
		mBtnList=(Button)findViewById(R.id.list);
		mBtnScan=(Button)findViewById(R.id.scan);
		mBtnSkipb=(Button)findViewById(R.id.btn_skipb);
		mBtnSkipf=(Button)findViewById(R.id.btn_skipf);
		mBtnStore=(Button)findViewById(R.id.btn_save);
		mBtnBand=(Button)findViewById(R.id.btn_band);
        mTvFlagScan = (TextView) findViewById(R.id.tv_scan);
		mTvCurrfreq = (TextView) findViewById(R.id.freq);
		mTvCurrchannel = (TextView) findViewById(R.id.channel);
		mTvCurrband = (TextView) findViewById(R.id.band);
		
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
		mFmRadio[10] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fm_radio10);
		mFmRadio[11] = (MyButton) mLayoutPage1.findViewById(R.id.btn_fm_radio11);
		
		mAmRadio[0] = (MyButton) mLayoutPage2.findViewById(R.id.btn_am_radio0);
		mAmRadio[1] = (MyButton) mLayoutPage2.findViewById(R.id.btn_am_radio1);
		mAmRadio[2] = (MyButton) mLayoutPage2.findViewById(R.id.btn_am_radio2);
		mAmRadio[3] = (MyButton) mLayoutPage2.findViewById(R.id.btn_am_radio3);
		mAmRadio[4] = (MyButton) mLayoutPage2.findViewById(R.id.btn_am_radio4);
		mAmRadio[5] = (MyButton) mLayoutPage2.findViewById(R.id.btn_am_radio5);
	}

	private void setUI(){
        // Gives every preset button the same look: a left-aligned name label and a right-aligned
        // frequency label, both white, using the sizes read in init.
        for (int i = 0; i < 6; i++) {
            mAmRadio[i].setTextSize_FreqName(FREQNAME_SIZE);
            mAmRadio[i].setTextColor_FreqName(Color.WHITE);
            mAmRadio[i].setGravity_FreqName(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mAmRadio[i].setLayoutParams_FreqName(LAYOUTPARAMS_WIDTH,LAYOUTPARAMS_HEIGTH);

            mAmRadio[i].setTextSize_Freq(FREQ_SIZE);
            mAmRadio[i].setTextColor_Freq(Color.WHITE);
            mAmRadio[i].setGravity_Freq(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mAmRadio[i].setLayoutParams_Freq(FREQ_LAYOUTPARAMS_WIDTH,FREQ_LAYOUTPARAMS_HEIGTH);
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

	private void setListener(){
		for (int i=0; i<6; i++) {			
			// The listener arrays in WCLisRadio are indexed like the button arrays, so they need
			// at least 6 AM and 12 FM entries.
			mAmRadio[i].setOnClickListener(WCLisRadio.mAMClkRadio[i]);
			mAmRadio[i].setOnLongClickListener(WCLisRadio.mAMLClkRadio[i]);
		}

		for (int i=0; i<12; i++) {			
			mFmRadio[i].setOnClickListener(WCLisRadio.mFMClkRadio[i]);
			mFmRadio[i].setOnLongClickListener(WCLisRadio.mFMLClkRadio[i]);
		}
		mBtnFreqMinus.setOnClickListener(WCLisRadio.mClkFreqMinus);
		mBtnFreqPlus.setOnClickListener(WCLisRadio.mClkFreqPlus);
		// A short press steps the frequency and a long press on the same buttons seeks down or up.
		mBtnFreqMinus.setOnLongClickListener(WCLisRadio.mLClkSeekDown);
		mBtnFreqPlus.setOnLongClickListener(WCLisRadio.mLClkSeekUp);
		
		mBtnScan.setOnClickListener(WCLisRadio.mClkScan);
		mBtnScan.setOnLongClickListener(WCLisRadio.mLClkScan);
		mBtnList.setOnClickListener(WCLisRadio.mClkList);
		mBtnStore.setOnClickListener(WCLisRadio.mClkSave);
		mBtnSkipb.setOnClickListener(WCLisRadio.mClkSkipb);
		mBtnSkipf.setOnClickListener(WCLisRadio.mClkSkipf);
		mBtnBand.setOnClickListener(WCLisRadio.mClkBand);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set again here so that a resume after onDestroy cleared the flag still lets band changes
		// move the pager.
		mIsInit=true;
		mIsFront=true;
		// Fills the preset labels from the cached preset arrays before notifications are
		// registered, so the screen is current even if no event arrives.
		setData();
		HandlerMain.requestAppIdByOnTop(11);
		// The HIDE service start here is paired with SHOW in onPause, so the two alternate with
		// foreground visibility.
		startService(new Intent("android.fyt.action.HIDE"));
		// Registration lasts only while in the foreground; removeNotify in onPause undoes it, so
		// updates that arrive in the background do not touch these views.
		addNotify();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mIsFront=false;
		startService(new Intent("android.fyt.action.SHOW"));
		removeNotify();
	}
	
	/**
	 * Redraws all 6 AM and 12 FM preset labels from CallbackWCCarRadio's preset arrays.
	 */
	private void setData(){
	  for (int i = 0; i < 6; i++) {
		  handleAMChannelFreq(i, CallbackWCCarRadio.CHANNEL_FREQ_AM_PRESET[i]); 
	  }
	  for (int i = 0; i < 12; i++) {
		  handleFMChannelFreq(i, CallbackWCCarRadio.CHANNEL_FREQ_FM_PRESET[i]); 
	 }
	}

	/**
	 * 广播注册
	 */
	@Override
	public void addNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_BAND].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_FREQ].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_SEARCH_STATE].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_LIGHT_ID].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_CHANNEL_AMFREQ_PRESET].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_CHANNEL_FMFREQ_PRESET].addNotify(mRefresh, 1);
	}
	
	/**
	 * 广播注销
	 */
	@Override
	public void removeNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_BAND].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_FREQ].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_SEARCH_STATE].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_LIGHT_ID].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_CHANNEL_AMFREQ_PRESET].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_CHANNEL_FMFREQ_PRESET].removeNotify(mRefresh);
	}

	/**
	 * 广播回调
	 */
	IUiNotify mRefresh=new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] args,
				float[] arg1, String[] arg2) {
			// Values come from DataCanbus.DATA rather than from args; event codes that are not
			// handled fall to default and are ignored.
			switch (updateCode) {
			case CallbackWCCarRadio.U_RADIO_BAND:
				updateBand(DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_BAND]);
				handleCurrentBand(DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_BAND]);
				break;
			case CallbackWCCarRadio.U_RADIO_FREQ:
				updateFreq(DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_FREQ]);
				break;
			case CallbackWCCarRadio.U_RADIO_LIGHT_ID:
				handleLightChannelID();
				break;
			case CallbackWCCarRadio.U_RADIO_CHANNEL_AMFREQ_PRESET:
				// DATA for this code holds the index of the preset that changed, and it selects
				// both the button and its entry in the preset array.
				handleAMChannelFreq(DataCanbus.DATA[updateCode],
						CallbackWCCarRadio.CHANNEL_FREQ_AM_PRESET[DataCanbus.DATA[updateCode]]);
				break;
			case CallbackWCCarRadio.U_RADIO_CHANNEL_FMFREQ_PRESET:
				handleFMChannelFreq(DataCanbus.DATA[updateCode], CallbackWCCarRadio.CHANNEL_FREQ_FM_PRESET[DataCanbus.DATA[updateCode]]);
				break;
            case CallbackWCCarRadio.U_RADIO_SEARCH_STATE:
            	handleSearcherState();
                break;
			default:
				break;
			}
		}
	};
	
	/**
     * 更新当前波段
     */
    void updateBand(int band) {
        // Band 0 shows "FM" and 1 shows "AM" in the channel view; any other value leaves the old
        // text.
        if(band == 0) {
        	mTvCurrchannel.setText("FM");
        }else if(band == 1) {
        	mTvCurrchannel.setText("AM");
        }
    }
    
    /**
     * FM values are in hundredths, so 9850 becomes "98.50" and 10110 becomes "101.10". AM values
     * are shown as they are, and any other band shows an empty string.
     */
    void updateFreq(int freq) {
    	String str = "";
    	if(DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_BAND]==0){
    		str = String.format("%02d.%02d",freq/100,freq%100);
    	}
        else if(DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_BAND]==1){
            str = freq + "";
        }
    	if(mTvCurrfreq!=null){
    		mTvCurrfreq.setText(str);
    	}
    }
    private void handleSearcherState(){
        int searchstatue=DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_SEARCH_STATE];
            // State 1 shows "SCAN", 0 blanks the label with a space, 2 shows a string resource,
            // and other values leave it unchanged.
            if(searchstatue==1){
                mTvFlagScan.setText("SCAN");
            }else if(searchstatue==0){
                mTvFlagScan.setText(" ");
            }else if(searchstatue==2){
                mTvFlagScan.setText(R.string.search_state_update);
            }
    }
    //波段列表点亮
    private void handleCurrentBand(int band){
    	String str="";
    	if(mIsInit){
    		switch (band) {
			case 1:
    			mViewPager.setCurrentItem(2, true);
				str="KHZ";
				break;
			case 0:
				mViewPager.setCurrentItem(0, true);
				str="MHZ";
				break;
			}
    		mTvCurrband.setText(str);
    	} 		
    }

    /**
     * The current band picks which button array is repainted, so a lit id for the other band never
     * shows.
     */
    private void handleLightChannelID() {
    	int id = DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_LIGHT_ID];
    	int band = DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_BAND];
    	// DATA[112] is 1-based, and 0 means no channel is lit: every button is reset and none is
    	// lit. A negative value keeps the previous highlight.
    	if(id>=0){
    	   // Worked example: FM id 3 becomes index 2, so mFmRadio[2] gets the pressed background
    	   // and green text and the rest turn white. An id above the count, such as AM id 7,
    	   // lights nothing.
    	   id--;
    		if (band == 0) {
    			for (int i = 0; i < 12; i++) {
                    mFmRadio[i].setBackgroundResource(R.drawable.ic_btn_n);
                    mFmRadio[i].setTextColor_Freq(Color.WHITE);
                    mFmRadio[i].setTextColor_FreqName(Color.WHITE);
                    if (id == i) {
                        mFmRadio[id].setBackgroundResource(R.drawable.ic_btn_p);
                        mFmRadio[id].setTextColor_Freq(Color.GREEN);
                        mFmRadio[id].setTextColor_FreqName(Color.GREEN);
                    }
    			}
    		} else if (band == 1) {
    			for (int i = 0; i < 6; i++){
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
    }
    /**
     * AM presets are whole numbers, so 531 shows as "531" with the "KHZ" label.
     */
    private void handleAMChannelFreq(int channel, int freq) {
		String str = freq + "";
		mAmRadio[channel].setText_Freq(str);
        mAmRadio[channel].setText_FreqName("KHZ");
    }

    /**
     * Uses the same hundredths format as updateFreq, so 8750 shows as "87.50" with "MHZ".
     */
    private void handleFMChannelFreq(int channel, int freq) {
		String str = String.format("%02d.%02d",freq/100,freq%100);
        mInst.mFmRadio[channel].setText_Freq(str);
        mInst.mFmRadio[channel].setText_FreqName("MHZ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference and flag so that callers checking them can tell the screen
        // is gone.
        mInst = null;
        mIsInit = false;
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends PROXY.cmd(0, 0) and moves the task to the background instead of finishing the
		// activity. Returning true for every key code keeps all keys from default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			DataMain.PROXY.cmd(0, 0);
			this.moveTaskToBack(true);
		}
		return true;
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			if (pos == 0) {
				mViewPager.setCurrentItem(0, false);
			}else if (pos == 1) {
				mViewPager.setCurrentItem(1, false);
			}else if (pos == 2) {
				mViewPager.setCurrentItem(2, false);
			}
			
		}
	}
	
	/**
	 * Serves the three views inflated in createUI rather than creating new ones. Each view is its
	 * own key object, which is why isViewFromObject compares identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the page view so the same inflated instance can be added again when
			// instantiateItem next returns it.
			mViewPager.removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {

			View v = null;
			// getCount returns 3, so positions are 0 to 2: FM presets 0 to 5, FM presets 6 to 11,
			// then AM.
			if (position == 0) {
				v = mLayoutPage0;
			}else if (position == 1) {
				v = mLayoutPage1;
			}else if (position == 2) {
				v = mLayoutPage2;
			}
			mViewPager.addView(v);
			return v;
		}
	}
}
