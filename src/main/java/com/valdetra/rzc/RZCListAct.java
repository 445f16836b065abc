/*
 * Shows the radio's stored frequency list in a ListView backed by the shared
 * DataCanbus.listInfoRadio. onCreate builds the adapter, and onResume sends command 121 {12, 1},
 * replays the current list from DataCanbus.DATA and CallbackRZCCarRadio.CHANNEL_FREQ_LIST, then
 * registers mRefresh for list updates. onPause unregisters mRefresh, so updates reach the list
 * only while the activity is in front. Each update writes one entry in place or appends it, then
 * asks the adapter to redraw, and tapping a row sends its position as a select command.
 */
package com.valdetra.rzc;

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
import com.valdetra.module.IUiNotify;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackRZCCarRadio;

import java.util.List;

public class RZCListAct extends Activity implements JActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, giving other code a handle to the live instance.
	 */
	public static RZCListAct mInst;
	/**
	 * True between onResume and onPause; misInit turns true on the first resume and false on
	 * destroy.
	 */
	public boolean misFront = false;
	public boolean misInit = false;
	public ListView infolist;
	public InfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_xp);
		mInst = this;
		creatUI();
		setUI();
	}

	private void setUI() {

		// The adapter is handed the shared list; handleListFreq changes that list and then calls
		// notifyDataSetChanged.
		adapter = new InfoAdapter(this, DataCanbus.listInfoRadio);
		infolist.setAdapter(adapter);
	}

	private void creatUI() {
		infolist = (ListView) findViewById(R.id.Fmlist);

		infolist.setOnItemClickListener(new ItemOnclik(DataCanbus.listInfoRadio));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume; while the unit reports U_STATE_REFRESH as 1, the tuning buttons in
		// RZCLisRadio send {12, 0} instead.
		DataCanbus.PROXY.cmd(121, new int[] { 12, 1 }, null, null);
		sendBroadcast(new Intent("android.fyt.action.HIDE"));
		misFront = true;
		misInit = true;
		// setData runs before addNotify, so the list is first rebuilt from values already in DATA,
		// and later changes come through mRefresh.
		setData();
		addNotify();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the HIDE broadcast sent in onResume.
		sendBroadcast(new Intent("android.fyt.action.SHOW"));
		misFront = false;
		removeNotify();
	}

	public void addNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_LIST_FREQ].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_LIST_CNT].addNotify(mRefresh, 1);
	}

	public void removeNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_LIST_FREQ].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackRZCCarRadio.U_LIST_CNT].removeNotify(mRefresh);
	}

/**
 * Only U_LIST_FREQ changes the list: DATA at that code holds the entry index, which is used to
 * look up its frequency in CHANNEL_FREQ_LIST; a U_LIST_CNT update is received but ignored.
 */
IUiNotify mRefresh = new IUiNotify() {

	public void onNotify(int updateCode, int[] ints, float[] flts, String[] strs) {
		switch (updateCode) {
		case CallbackRZCCarRadio.U_LIST_FREQ:
			int id = DataCanbus.DATA[CallbackRZCCarRadio.U_LIST_FREQ];
			int freq = CallbackRZCCarRadio.CHANNEL_FREQ_LIST[id];
			handleListFreq(id, freq);
			break;
		case CallbackRZCCarRadio.U_LIST_CNT:
			break;
		}
	}
};

private void handleListFreq(int id, int freq) {
	// Negative ids are dropped, and ids at or past U_LIST_CNT are dropped only when that count is
	// above 0; with a count of 0, any non-negative id passes.
	if (id < 0 || (DataCanbus.DATA[CallbackRZCCarRadio.U_LIST_CNT] > 0 && id >= DataCanbus.DATA[CallbackRZCCarRadio.U_LIST_CNT])) {
		return;
	}
	// The unit label comes from the single shared CHANNEL_FREQ_LIST_BAND, not from the entry: 0
	// gives MHZ, 1 gives KHZ, and any other value leaves the label empty.
	int band = CallbackRZCCarRadio.CHANNEL_FREQ_LIST_BAND;
	String sub = "";
	if (band == 0) {
		sub = "MHZ";
	} else if (band == 1) {
		sub = "KHZ";
	}
	Log.v("zed", "CallbackRZCCarRadio.Band_Fm = " + band);
	InfoRadio data = new InfoRadio(freq, sub, id, band);
	// An existing entry at id is updated in place; otherwise a new one is appended at the end, so
	// with 2 entries an id of 5 lands at position 2.
	if (DataCanbus.listInfoRadio != null && DataCanbus.listInfoRadio.size() > 0 && id < DataCanbus.listInfoRadio.size()) {
		DataCanbus.listInfoRadio.get(id).setBand(band);
		DataCanbus.listInfoRadio.get(id).setFreq(freq);
		DataCanbus.listInfoRadio.get(id).setBandStr(sub);
	} else if (DataCanbus.listInfoRadio.size() == 0 || id >= DataCanbus.listInfoRadio.size()) {
		DataCanbus.listInfoRadio.add(data);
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

private void setData() {
	// Replays entries 0 to U_LIST_CNT - 1 through the same path as live updates, so entries
	// already present are overwritten rather than added again.
	for (int i = 0; i < DataCanbus.DATA[CallbackRZCCarRadio.U_LIST_CNT]; i++) {
		handleListFreq(i, CallbackRZCCarRadio.CHANNEL_FREQ_LIST[i]);
	}

}

private class ItemOnclik implements AdapterView.OnItemClickListener {

	public ItemOnclik(List<InfoRadio> list) {
		this.mlist = list;
	}

	private List<InfoRadio> mlist;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Sends the tapped row's position, counted from 0, as the only argument of C_ABLE_SELECT.
		DataCanbus.PROXY.cmd(CallbackRZCCarRadio.C_ABLE_SELECT, new int[] { position }, null, null);
	}
}
}
