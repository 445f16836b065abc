/*
 * Bundles three TextViews with a position, an id and an amfm string.
 */
package com.valdetra.carradio;

import android.widget.TextView;

public class ViewHolder {
	public TextView info_position;
	public TextView info_freq;
	public TextView info_band;
	public int position;
	public int info_id;
	public String info_amfm;
}
