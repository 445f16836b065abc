/*
 * Supplies list rows for InfoRadio entries. It inflates info_item_layout_wc only for a new row and
 * caches its three TextViews in a ViewHolder stored as the view's tag. Each row shows a one-based
 * position, the band string and a frequency formatted by band.
 */
package com.valdetra.carradio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class InfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<InfoRadio> listRadio;

	public InfoAdapter(Context context, List<InfoRadio> informations) {
		mInflater = LayoutInflater.from(context);
		this.listRadio = informations;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		int count = 0;
		if (listRadio != null) {
			count = listRadio.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return listRadio.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	ViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// holder is a field shared across calls and is reassigned on every call before use.
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.info_item_layout_wc, null);
			holder.info_position = (TextView) convertView
					.findViewById(R.id.info_id);
			holder.info_freq = (TextView) convertView
					.findViewById(R.id.info_freq);
			holder.info_band = (TextView) convertView
					.findViewById(R.id.info_band);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 一个item的数据
		holder.position = position;
		holder.info_id = listRadio.get(position).getId();
		holder.info_band.setText(listRadio.get(position).getBandStr());
		// Position 0 is shown as "1 .".
		holder.info_position.setText((position + 1) + " .");

		holder.info_amfm = listRadio.get(position).getBandStr();
		int value_freq = listRadio.get(position).getFreq();
		// Band strings other than KHZ and MHZ leave the frequency text as it was on a recycled
		// view.
		if (holder.info_amfm.equals("KHZ")) {
			holder.info_freq.setText(value_freq + "");
		} else if (holder.info_amfm.equals("MHZ")) {
			// MHZ values are hundredths: 8750 gives 8750/100=87, 8750%100/10=5 and 8750%10=0,
			// printed as 87.50.
			holder.info_freq.setText(String.format("%d.%d%d", value_freq / 100,
					value_freq % 100 / 10, value_freq % 10));
		}

		return convertView;
	}

}
