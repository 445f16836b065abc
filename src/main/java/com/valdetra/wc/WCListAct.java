/*
 * Displays the FM and AM preset lists held in DataCanbus.listFm and DataCanbus.listAm and shows
 * only the list for the current band. onCreate finds the two ListViews and binds adapters to the
 * shared lists. onResume marks the screen as in front, applies the band, and registers mRefresh
 * for FM list, AM list and band updates, which onPause removes again. Notifications edit or append
 * list entries and refresh the matching adapter, and tapping an entry switches the page of the
 * radio activity. A HIDE broadcast goes out on resume and a SHOW broadcast on pause.
 */
package com.valdetra.wc;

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
import com.valdetra.module.carradio.CallbackWCCarRadio;

import java.util.List;

public class WCListAct extends Activity implements JActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so other classes can reach the live screen.
	 */
	public static WCListAct mInst;

	/**
	 * True only between onResume and onPause; misInit stays true from the first resume until
	 * onDestroy.
	 */
	public boolean misFront = false;
	public boolean misInit = false;

	public ListView infoFm;
	public ListView infoAm;

	public InfoAdapter adapterFM;
	public InfoAdapter adapterAM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_wc);
		mInst = this;

		// creatUI must run first, because setUI attaches adapters to the ListViews that creatUI
		// looks up.
		creatUI();
		setUI();
	}

	private void setUI() {
		// The adapters are given the shared lists that handleListFm and handleListAm edit, and
		// each edit is followed by notifyDataSetChanged on the matching adapter.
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
		sendBroadcast(new Intent("android.fyt.action.HIDE"));
		misFront = true;
		misInit = true;
		// Applies the current band at once, since band changes made while paused were not
		// delivered to mRefresh.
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

	public void addNotify() {
		// Each addNotify here has a matching call in removeNotify, so mRefresh is registered only
		// while the screen is in front.
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_FM_LIST_FREQ].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_AM_LIST_FREQ].addNotify(mRefresh, 1);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_BAND].addNotify(mRefresh, 1);
	}

	public void removeNotify() {
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_FM_LIST_FREQ].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_AM_LIST_FREQ].removeNotify(mRefresh);
		DataCanbus.NOTIFY_EVENTS[CallbackWCCarRadio.U_RADIO_BAND].removeNotify(mRefresh);
	}

	IUiNotify mRefresh = new IUiNotify() {

		@Override
		public void onNotify(int updateCode, int[] intArray, float[] args1, String[] args2) {
			switch (updateCode) {
			case CallbackWCCarRadio.U_RADIO_FM_LIST_FREQ:
				// A null array means a full reload, with all 30 slots copied from
				// CHANNEL_FREQ_LIST_FM. Otherwise intArray[0] is the slot and intArray[1] its
				// frequency, so {2, f} rewrites slot 2 with f.
				if (intArray == null) {
					for (int i = 0; i < 30; i++) {
						handleListFm(i, CallbackWCCarRadio.CHANNEL_FREQ_LIST_FM[i]);
					}
				} else {
					handleListFm(intArray[0], intArray[1]);
				}
				break;
			case CallbackWCCarRadio.U_RADIO_AM_LIST_FREQ:
				if (intArray == null) {
					for (int i = 0; i < 30; i++) {
						handleListAm(i, CallbackWCCarRadio.CHANNEL_FREQ_LIST_AM[i]);
					}
				} else {
					handleListAm(intArray[0], intArray[1]);
				}
				break;
			case CallbackWCCarRadio.U_RADIO_BAND:
				handleShowList();
				break;

			default:
				break;
			}
		}
	};

	private void handleShowList() {
		// Band 0 shows FM and hides AM, band 1 does the reverse, and any other value leaves both
		// unchanged; INVISIBLE keeps the hidden list's layout space.
		int band = DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_BAND];
		if (band == 0) {
			if (infoFm != null && infoAm != null) {
				infoFm.setVisibility(View.VISIBLE);
				infoAm.setVisibility(View.INVISIBLE);
			}
		} else if (band == 1) {
			if (infoFm != null && infoAm != null) {
				infoFm.setVisibility(View.INVISIBLE);
				infoAm.setVisibility(View.VISIBLE);
			}
		}
	}

	private void handleListFm(int listid, int freq) {
		// Negative slots are ignored. A slot inside the list is updated in place, and any other
		// slot is appended at the end, so with three entries slot 7 lands at index 3, not 7.
		if (listid >= 0) {
			int band = 0;
			String bandStr = "MHZ";
			// Built up front but used only on the append path.
			InfoRadio infoRadio = new InfoRadio(freq, bandStr, listid, band);
			if (DataCanbus.listFm != null && DataCanbus.listFm.size() > 0 && listid < DataCanbus.listFm.size()) {
				DataCanbus.listFm.get(listid).setBand(band);
				DataCanbus.listFm.get(listid).setFreq(freq);
				DataCanbus.listFm.get(listid).setBandStr(bandStr);
			} else if (DataCanbus.listFm.size() == 0 || listid >= DataCanbus.listFm.size()) {
				DataCanbus.listFm.add(infoRadio);
			}
			if (adapterFM != null) {
				adapterFM.notifyDataSetChanged();
			}
		}
	}

	private void handleListAm(int listid, int freq) {
		if (listid >= 0) {
			// Follows the same rules as handleListFm, with band 1 and a KHZ label.
			int band = 1;
			String bandStr = "KHZ";
			InfoRadio infoRadio = new InfoRadio(freq, bandStr, listid, band);
			if (DataCanbus.listAm != null && DataCanbus.listAm.size() > 0 && listid < DataCanbus.listAm.size()) {
				DataCanbus.listAm.get(listid).setBand(band);
				DataCanbus.listAm.get(listid).setFreq(freq);
				DataCanbus.listAm.get(listid).setBandStr(bandStr);
			} else if (DataCanbus.listAm.size() == 0 || listid >= DataCanbus.listAm.size()) {
				DataCanbus.listAm.add(infoRadio);
			}
			if (adapterAM != null) {
				adapterAM.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Keeps the list its ListView shows, so the clicked position maps straight to an entry.
	 */
	private class ItemOnclik implements AdapterView.OnItemClickListener {
		private List<InfoRadio> mlist;

		public ItemOnclik(List<InfoRadio> list) {
			super();
			mlist = list;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			InfoRadio infoRadio = mlist.get(position);
			int band = infoRadio.getBand();
			// Page choice: band 1 goes to page 2; band 0 goes to page 1 when U_RADIO_LIGHT_ID is
			// above 5 (a value of 6 gives page 1, a value of 5 gives page 0), otherwise to page 0;
			// other bands change nothing.
			int isLight = DataCanbus.DATA[CallbackWCCarRadio.U_RADIO_LIGHT_ID];
			if (band == 1) {
				if (WCRadioActivity.mInst != null) {
					WCRadioActivity.mInst.mViewPager.setCurrentItem(2, false);
				}
			} else if (band == 0) {
				if (isLight > 5) {
					if (WCRadioActivity.mInst != null) {
						WCRadioActivity.mInst.mViewPager.setCurrentItem(1, false);
					}
				} else {
					if (WCRadioActivity.mInst != null) {
						WCRadioActivity.mInst.mViewPager.setCurrentItem(0, false);
					}
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it does not outlive the destroyed activity.
		mInst = null;
		misInit = false;
	}
}
