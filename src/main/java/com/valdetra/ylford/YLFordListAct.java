/*
 * Shows the shared station list DataCanbus.listInfoRadio through an InfoAdapter and sends
 * C_ABLE_SELECT with the row position when a row is tapped. Between onResume and onPause, mRefresh
 * is registered for U_LIST_FREQ and U_LIST_CNT. A U_LIST_FREQ update rewrites or appends one entry
 * through handleListFreq, and onResume first rebuilds every counted entry from CHANNEL_FREQ_LIST.
 * The static mInst points at the live instance until onDestroy clears it.
 */
package com.valdetra.ylford;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valdetra.carradio.InfoAdapter;
import com.valdetra.carradio.InfoRadio;
import com.valdetra.carradio.JActivity;
import com.valdetra.carradio.R;
import com.valdetra.core.JLog;
import com.valdetra.module.IUiNotify;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackXPYLFordCarRadio;

import java.util.List;

public class YLFordListAct extends Activity implements JActivity {

    public static YLFordListAct mInst;
    public boolean misFront = false;
    public boolean misInit = false;
    public ListView infolist;
    public InfoAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_xp);
        mInst = this;
        // creatUI must run before setUI, because setUI attaches the adapter to the infolist that
        // creatUI looks up.
        creatUI();
        setUI();
    }

    private void setUI() {
        // The adapter wraps the shared list itself, so in-place edits made by handleListFreq
        // appear after notifyDataSetChanged.
        adapter = new InfoAdapter(this, DataCanbus.listInfoRadio);
        infolist.setAdapter(adapter);
    }

    private void creatUI() {
        infolist = (ListView) findViewById(R.id.Fmlist);
        infolist.setOnItemClickListener(new ItemOnclik(DataCanbus.listInfoRadio));
    }

    protected void onResume() {
        super.onResume();
        // Broadcasts a HIDE action on resume and a matching SHOW action on pause, so the two must
        // stay paired.
        sendBroadcast(new Intent("android.fyt.action.HIDE"));
        misFront = true;
        misInit = true;
        // The list is rebuilt before notifications are registered.
        setData();
        addNotify();
    }

    protected void onPause() {
        super.onPause();
        sendBroadcast(new Intent("android.fyt.action.SHOW"));
        misFront = false;
        removeNotify();
    }

    IUiNotify mRefresh = new IUiNotify() {
        @Override
        public void onNotify(int updateCode, int[] intValues,
                             float[] floatValues, String[] strValues) {
            Log.d("LG","listid updateCode==   "+updateCode);
            switch (updateCode) {
                case CallbackXPYLFordCarRadio.U_LIST_FREQ:
                    // The list index comes from DATA, and the frequency is looked up in
                    // CHANNEL_FREQ_LIST at that index.
                    int listid = DataCanbus.DATA[CallbackXPYLFordCarRadio.U_LIST_FREQ];
                    int freq = CallbackXPYLFordCarRadio.CHANNEL_FREQ_LIST[listid];
                    Log.d("LG","listid ==   "+listid+"  freq =="  +freq);
                    handleListFreq(listid, freq);
                    break;
                case CallbackXPYLFordCarRadio.U_LIST_CNT:
                    JLog.d("JYT", "列表总数   ==  " + DataCanbus.DATA[CallbackXPYLFordCarRadio.U_LIST_CNT]);
                    break;
            }
        }
    };


    public void addNotify() {
        // Registration is undone in onPause, so mRefresh only runs while the screen is in front.
        DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_LIST_FREQ].addNotify(mRefresh, 1);
        DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_LIST_CNT].addNotify(mRefresh, 1);
    }

    public void removeNotify() {
        DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_LIST_FREQ].removeNotify(mRefresh);
        DataCanbus.NOTIFY_EVENTS[CallbackXPYLFordCarRadio.U_LIST_CNT].removeNotify(mRefresh);
    }

    private void handleListFreq(int listid, int freq) {
        // Rejects negative ids. The upper bound applies only when U_LIST_CNT is positive, so a
        // count of 0 lets any id through.
        if (listid < 0 || (DataCanbus.DATA[CallbackXPYLFordCarRadio.U_LIST_CNT] > 0
                && listid >= DataCanbus.DATA[CallbackXPYLFordCarRadio.U_LIST_CNT])) {
            return;
        }
        InfoRadio infoRadio = null;
        int band = DataCanbus.DATA[CallbackXPYLFordCarRadio.U_CUR_BAND];
        String str = "";
        // The unit label comes from the band: 0 is "MHZ", 2 is "KHZ", and any other band gets an
        // empty string.
        if (band == 0) {
            str = "MHZ";
        } else if (band == 2) {
            str = "KHZ";
        }
        infoRadio = new InfoRadio(freq, str, listid, band);
        // An existing entry is updated in place. Otherwise the new entry is appended at the end,
        // not at listid, so with 2 entries an update for id 5 becomes index 2.
        if (DataCanbus.listInfoRadio != null && DataCanbus.listInfoRadio.size() > 0
                && listid < DataCanbus.listInfoRadio.size()) {
            DataCanbus.listInfoRadio.get(listid).setBand(band);
            DataCanbus.listInfoRadio.get(listid).setFreq(freq);
            DataCanbus.listInfoRadio.get(listid).setBandStr(str);
        } else if (DataCanbus.listInfoRadio.size() == 0
                || listid >= DataCanbus.listInfoRadio.size()) {
            DataCanbus.listInfoRadio.add(infoRadio);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
            DataCanbus.PROXY.cmd(CallbackXPYLFordCarRadio.C_ABLE_SELECT, new int[]{position}, null, null);
        }
    }

    private void setData() {
        // Replays every counted index, so the list matches CHANNEL_FREQ_LIST each time the screen
        // resumes.
        for (int i = 0; i < DataCanbus.DATA[CallbackXPYLFordCarRadio.U_LIST_CNT]; i++) {
            handleListFreq(i, CallbackXPYLFordCarRadio.CHANNEL_FREQ_LIST[i]);
        }
    }

}
