/*
 * Shows the FM and AM preset lists held in DataCanbus and keeps them in step with car-radio
 * updates while the screen is in front. onCreate finds the two list views and then binds adapters
 * to the shared lists. onResume shows the list for the current band and registers mRefresh, which
 * onPause unregisters. Each update rewrites or appends a preset entry in place and refreshes the
 * adapter, and a band change swaps which list is visible. Tapping a preset moves DJRadioActivity's
 * pager to a page chosen by that preset's band.
 */
package com.valdetra.dj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valdetra.carradio.InfoAdapter;
import com.valdetra.carradio.InfoRadio;
import com.valdetra.carradio.JActivity;
import com.valdetra.carradio.R;
import com.valdetra.module.IUiNotify;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackDJCarRadio;

import java.util.List;

public class WCListAct extends Activity implements JActivity {
    
    /**
     * Set in onCreate and cleared in onDestroy, so other code either reaches the live screen or
     * sees null when there is none.
     */
    public static WCListAct mInst;
    public ListView infoFm;
    public ListView infoAm;
    public InfoAdapter adapterFM;
    public InfoAdapter adapterAM;
    /**
     * misFront is true only between onResume and onPause; misInit turns true on the first onResume
     * and false again in onDestroy.
     */
    public boolean misFront = false;
    public boolean misInit = false;
    // 116: FM preset list, 118: AM preset list, 113: current band
    IUiNotify mRefresh = new IUiNotify() {
        @Override
        public void onNotify(int updateCode, int[] intValues, float[] floatValues, String[] strValues) {
            switch (updateCode) {
            case CallbackDJCarRadio.U_RADIO_FM_LIST_FREQ:
                // A null payload means every preset is refreshed: all 30 entries are rewritten
                // from the stored FM table, with index i taking CHANNEL_FREQ_LIST_FM[i].
                if (null == intValues) {
                    for (int i = 0; i < 30; i++) {
                        handleListFm(i, CallbackDJCarRadio.CHANNEL_FREQ_LIST_FM[i]);
                    }
                } else {
                    // Otherwise the payload carries one entry, with intValues[0] as the list index
                    // and intValues[1] as its frequency.
                    handleListFm(intValues[0], intValues[1]);
                }
                break;
            case CallbackDJCarRadio.U_RADIO_AM_LIST_FREQ:
                if (null == intValues) {
                    for (int i = 0; i < 30; i++) {
                        handleListAm(i, CallbackDJCarRadio.CHANNEL_FREQ_LIST_AM[i]);
                    }
                } else {
                    
                    handleListAm(intValues[0], intValues[1]);
                }
                break;
            case CallbackDJCarRadio.U_RADIO_BAND:
                handleShowList();
                break;
            default:
                break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_wc);
        mInst = this;
        // creatUI must run first, because setUI attaches adapters to the views that creatUI looks
        // up.
        creatUI();
        setUI();
    }
    private void setUI() {
        // The adapters wrap the shared DataCanbus lists themselves, so edits made by handleListFm
        // and handleListAm appear after notifyDataSetChanged.
        adapterAM = new InfoAdapter(this, DataCanbus.listAm);
        adapterFM = new InfoAdapter(this, DataCanbus.listFm);
        infoFm.setAdapter(adapterFM);
        infoAm.setAdapter(adapterAM);
    }
    private void creatUI() {
        infoFm = (ListView) findViewById(R.id.Fmlist);
        infoAm = (ListView) findViewById(R.id.Amlist);
        infoAm.setOnItemClickListener(new ItemOnclik(DataCanbus.listAm));
        infoFm.setOnItemClickListener(new ItemOnclik(DataCanbus.listFm));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the SHOW broadcast sent in onPause.
        sendBroadcast(new Intent("android.fyt.action.HIDE"));
        misFront = true;
        misInit = true;
        // The visible list is synced to the stored band before listening starts, since a band
        // change made while paused raised no notify here.
        setData();
        addNotify();
    }
    private void setData() {
        handleShowList();
    }
    @Override
    protected void onPause() {
        super.onPause();
        sendBroadcast(new Intent("android.fyt.action.SHOW"));
        misFront = false;
        
        removeNotify();
    }
    
    @Override
    public void addNotify() {        
            // Listening happens only while the screen is in front; removeNotify drops the same
            // three codes in onPause.
            DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_FM_LIST_FREQ].addNotify(mRefresh, 1);
            DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_AM_LIST_FREQ].addNotify(mRefresh, 1);
            DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_BAND].addNotify(mRefresh, 1);
    }
    @Override
    public void removeNotify() {
            DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_FM_LIST_FREQ].removeNotify(mRefresh);
            DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_AM_LIST_FREQ].removeNotify(mRefresh);
            DataCanbus.NOTIFY_EVENTS[CallbackDJCarRadio.U_RADIO_BAND].removeNotify(mRefresh);
    }
    
    
    private void handleShowList() {
        
        int nDevType = DataCanbus.DATA[CallbackDJCarRadio.U_RADIO_BAND];
        
        // Band 0 shows FM and hides AM, and band 1 does the reverse; any other value leaves both
        // views as they were.
        if (nDevType == 0) {
            
            if (null != infoFm && null != infoAm) {
                infoFm.setVisibility(View.VISIBLE);
                infoAm.setVisibility(View.INVISIBLE);
            }
        } else if (nDevType == 1) {
            if (null != infoFm && null != infoAm) {
                infoFm.setVisibility(View.INVISIBLE);
                infoAm.setVisibility(View.VISIBLE);
            }
        }
    }
    private void handleListFm(int listid, int freq) {
        
        if (listid >= 0) {
            final int band = 0;
            final String str = "MHZ";
            InfoRadio infoRadio = new InfoRadio(freq, str, listid, band);
            // An index inside the list updates that entry in place, while an index at or past the
            // end appends a new entry at the end; for example, with 3 entries, listid 5 is added
            // as the fourth element.
            if (null != DataCanbus.listFm && DataCanbus.listFm.size() > 0 && listid < DataCanbus.listFm.size()) {
                DataCanbus.listFm.get(listid).setBand(band);
                DataCanbus.listFm.get(listid).setFreq(freq);
                DataCanbus.listFm.get(listid).setBandStr(str);
            } else {
                if (DataCanbus.listFm.size() == 0 || listid >= DataCanbus.listFm.size()) {
                    DataCanbus.listFm.add(infoRadio);
                }
            }
            // adapterFM is null until setUI runs, so an update before then only changes the data.
            if (null != adapterFM) {
                adapterFM.notifyDataSetChanged();
            }
        }
        
    }
    private void handleListAm(int listid, int freq) {
        
        if (listid >= 0) {
            final int band = 1;
            final String str = "KHZ";
            InfoRadio infoRadio = new InfoRadio(freq, str, listid, band);
            // Follows the same update-or-append rule as the FM list, using band 1 and a KHZ label.
            if (null != DataCanbus.listAm && DataCanbus.listAm.size() > 0 && listid < DataCanbus.listAm.size()) {
                DataCanbus.listAm.get(listid).setBand(band);
                DataCanbus.listAm.get(listid).setFreq(freq);
                DataCanbus.listAm.get(listid).setBandStr(str);
            } else {
                if (DataCanbus.listAm.size() == 0 || listid >= DataCanbus.listAm.size()) {
                    DataCanbus.listAm.add(infoRadio);
                }
            }
            if (null != adapterAM) {
                adapterAM.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so a destroyed screen is no longer reached through mInst.
        mInst = null;
        misInit = false;
    }
    
    private class ItemOnclik implements AdapterView.OnItemClickListener {
        private List<InfoRadio> mlist;
        public ItemOnclik(List<InfoRadio> list) {
            mlist = list;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            InfoRadio infoRadio = mlist.get(position);
            int band = infoRadio.getBand();
            final int nMaxLevel = 5;
            int lightID = DataCanbus.DATA[CallbackDJCarRadio.U_RADIO_LIGHT_ID];
            
            // The pager page comes from the preset's band: AM (1) goes to page 2, and FM (0) goes
            // to page 1 when the stored light id is above 5, else to page 0; for example, light id
            // 7 gives page 1, and any other band changes nothing.
            if (band == 1) {
                // No page change happens when DJRadioActivity has no live instance.
                if (DJRadioActivity.mInst != null) {
                    DJRadioActivity.mInst.mViewPager.setCurrentItem(2, false);
                }
            } else {
                if (band == 0) {
                    if (lightID > nMaxLevel) {
                        if (DJRadioActivity.mInst != null) {
                            DJRadioActivity.mInst.mViewPager.setCurrentItem(1, false);
                        }
                    } else {
                        if (DJRadioActivity.mInst != null) {
                            DJRadioActivity.mInst.mViewPager.setCurrentItem(0, false);
                        }
                    }
                }
            }
        }
    }
}
