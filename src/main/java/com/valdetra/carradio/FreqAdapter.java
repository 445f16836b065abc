/*
 * Adapter whose updateItem writes a new frequency into the backing list and schedules one change
 * notification on the supplied Handler.
 */
package com.valdetra.carradio;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class FreqAdapter extends BaseAdapter {
	// 上下文
	Context mContext;
	// 数据源
	List<Integer> mList;
	// 消息处理器
	Handler mHandler;

	public FreqAdapter(Context context, List<Integer> list, Handler mHan) {
		this.mContext = context;
		this.mList = list;
		// 初始化消息处理器
		this.mHandler = mHan;
	}

	/**
	 * A single shared instance, so removeCallbacks can cancel a pending refresh by identity.
	 */
	Runnable refresh = new Runnable() {

		@Override
		public void run() {
			notifyDataSetChanged();
		}
	};

	/**
	 * Example: updates at 0, 100 and 250 ms each cancel the earlier post, so only one
	 * notifyDataSetChanged runs, at 550 ms. index must be within the list's bounds for set to
	 * succeed.
	 */
	public void updateItem(int index, int freq) {
		// 数据更改
		mList.set(index, freq);
		// 删除旧任务
		mHandler.removeCallbacks(refresh);
		// 加入新任务，300毫秒内只提交最后一次
		this.mHandler.postDelayed(refresh, 300);

	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
