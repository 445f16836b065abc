/*
 * Shows the radio station list in a ListView backed by the shared DataCanbus.listInfoRadio.
 * onCreate finds the list view and binds an InfoAdapter to that shared list. onResume sends
 * C_REFLASH, broadcasts a hide action, replays the slots counted in U_LIST_CNT through
 * handleListFreq, and registers mRefresh on the list notifiers. onPause broadcasts the show action
 * and removes those notifiers again. Each U_LIST_FREQ update names one list slot, whose frequency
 * is read from CHANNEL_FREQ_LIST and written into the shared list. Tapping a row sends
 * C_ABLE_SELECT with the row position.
 */
package com.valdetra.xp;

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
import com.valdetra.core.JLog;
import com.valdetra.module.IUiNotify;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackXPCarRadio;

import java.util.List;

public class XPListAct extends Activity implements JActivity{

	public static XPListAct mInst;
    public ListView infolist;
    public InfoAdapter adapter;
	/**
	 * mInst is set in onCreate and cleared in onDestroy.
	 */
	public boolean misFront = false; //界面是否显示
	public boolean misInit  = false; //是否已经初始化过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_xp);
		mInst = this;
		// creatUI must run before setUI, because setUI sets the adapter on infolist, which creatUI
		// looks up.
		creatUI();
		setUI();
	}

	private void setUI() {
		adapter = new InfoAdapter(this, DataCanbus.listInfoRadio);
		infolist.setAdapter(adapter);
	}

	private void creatUI() {

		infolist = (ListView)findViewById(R.id.Fmlist);
		infolist.setOnItemClickListener(new ItemOnclik(DataCanbus.listInfoRadio));

	}


	@Override
	protected void onResume() {
		super.onResume();
		DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_REFLASH, new int[]{1}, null, null);

		Intent it = new Intent("android.fyt.action.HIDE");
		sendBroadcast(it);

		misFront = true;
		misInit  = true;
		setData();
		addNotify();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Intent it = new Intent("android.fyt.action.SHOW");
		sendBroadcast(it);

		misFront = false;
		removeNotify();
	}

	@Override
	public void addNotify() {
		JLog.d("JYT", " CHANNEL_FREQ_LIST == addNotify");

		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_LIST_FREQ].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_LIST_CNT].addNotify(mRefresh, 1);
	}

	@Override
	public void removeNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_LIST_FREQ].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackXPCarRadio.U_LIST_CNT].removeNotify(mRefresh);
	}

	/**
	 * Keeps the list it was given, but a click only uses the row position, sent as the
	 * C_ABLE_SELECT argument.
	 */
	private class ItemOnclik implements AdapterView.OnItemClickListener
	{
		private List<InfoRadio> mlist;
		public ItemOnclik(List<InfoRadio> list)
		{
			mlist = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
             DataCanbus.PROXY.cmd(CallbackXPCarRadio.C_ABLE_SELECT, new int[]{position}, null, null);
		}
	}

	/**
	 * listid 为列表序号，freq 为频率，Bandstr 为频率单位，Band 为波段
	 */
	IUiNotify mRefresh = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] newVals, float[] newVals_float, String[] newVals_string)
		{
			switch (updateCode) {
				case CallbackXPCarRadio.U_LIST_CNT:
					JLog.d("JYT", "list cnt   ==  " + DataCanbus.DATA[updateCode]);
					break;
				case CallbackXPCarRadio.U_LIST_FREQ:
					// The notified value is a list slot, not a frequency; the frequency itself
					// comes from CHANNEL_FREQ_LIST at that slot.
					int listid = DataCanbus.DATA[updateCode];
					int freq = CallbackXPCarRadio.CHANNEL_FREQ_LIST[listid];
					JLog.d("JYT", "listid ==   " + listid + "  freq ==" + freq);
					handleListFreq(listid, freq);
					break;
			}
		}
	};

	/**
	 * Accepts slots from 0 upward, bounded by U_LIST_CNT only when that count is positive. A slot
	 * already in the list is updated in place; otherwise the entry is appended at the end, so with
	 * 3 entries an update for slot 5 lands at position 3. The unit text is MHZ for FM, KHZ for AM
	 * and empty for any other band.
	 */
	private void handleListFreq(int listid, int freq) {
		if (listid >= 0 && (DataCanbus.DATA[CallbackXPCarRadio.U_LIST_CNT] <= 0 || listid < DataCanbus.DATA[CallbackXPCarRadio.U_LIST_CNT])) {
			int band = DataCanbus.DATA[CallbackXPCarRadio.U_CUR_BAND];
			String str = "";
			if (band == CallbackXPCarRadio.Band_Fm) {
				str = "MHZ";
			}else if (band == CallbackXPCarRadio.Band_Am) {
				str = "KHZ";
			}
			InfoRadio infoRadio = new InfoRadio(freq, str, listid, band);
			if (DataCanbus.listInfoRadio != null && DataCanbus.listInfoRadio.size() > 0 && listid < DataCanbus.listInfoRadio.size()) {
				DataCanbus.listInfoRadio.get(listid).setBand(band);
				DataCanbus.listInfoRadio.get(listid).setFreq(freq);
				DataCanbus.listInfoRadio.get(listid).setBandStr(str);
			} else if (DataCanbus.listInfoRadio.size() == 0 || listid >= DataCanbus.listInfoRadio.size()) {
				DataCanbus.listInfoRadio.add(infoRadio);
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInst = null;
		misInit = false;
	}

	/**
	 * Rebuilds every slot below U_LIST_CNT from the frequencies already held in CHANNEL_FREQ_LIST,
	 * before notifications are registered again.
	 */
	private void setData() {

		for (int i = 0; i < DataCanbus.DATA[CallbackXPCarRadio.U_LIST_CNT]; i++) {
			handleListFreq(i, CallbackXPCarRadio.CHANNEL_FREQ_LIST[i]);
		}
	}
}
