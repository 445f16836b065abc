/*
 * Waits on a background thread until the canbus connection reports connected. It then opens the
 * radio activity chosen by the value in slot 1000 of DataCanbus.DATA and closes itself. onCreate
 * starts the thread, which polls isConnectionUnstable and returns without launching if the
 * activity is already finishing. launchCanbus maps each listed value to one activity class.
 */
package com.valdetra.carradio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valdetra.dj.DJRadioActivity;
import com.valdetra.module.canbus.ConnectionCanbus;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.rzc.RZCRadioActivity;
import com.valdetra.wc.WCRadioActivity;
import com.valdetra.wc.hg.HgRadioActivity;
import com.valdetra.xp.XPRadioActivity;
import com.valdetra.ylford.YLFordRadioActivity;

public class ActivityLauncher extends Activity {

	/** 显示Handler的 */
	DisplayHandleThread mDisplayHandleThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Doing the wait on its own thread keeps onCreate and the UI thread from blocking while it
		// sleeps.
		mDisplayHandleThread = new DisplayHandleThread();
		mDisplayHandleThread.start();
	}

	public void launchCanbus() {
		Class<?> cls = null;
		// Several values share one class; any value not listed leaves cls null, so nothing is
		// started.
		switch (DataCanbus.DATA[1000]) {
		case 37:
		case 108:
		case 131109:
			cls = WCRadioActivity.class;
			break;
		case 41:
		case 77:
		case 410:
		case 65577:
		case 65613:
		case 131149:
		case 196685:
			cls = XPRadioActivity.class;
			break;
		case 380:
			cls = YLFordRadioActivity.class;
			break;
		case 420:
		case 131492:
		case 328100:
		case 393636:
		case 459172:
		case 524708:
		case 590244:
		case 721316:
		case 786852:
			cls = HgRadioActivity.class;
			break;
		case 655681:
			cls = DJRadioActivity.class;
			break;
		case 1573162:
		case 2162986:
			cls = RZCRadioActivity.class;
			break;
		default:
			break;
		}
		if (cls != null) {
			// The intent is built with the application context TheApp.mInst, while startActivity
			// is called on this activity.
			Intent intent = new Intent(TheApp.mInst, cls);
			startActivity(intent);
		}
	}

	/**
	 * 延迟时间;
	 * 
	 * @param ms
	 */
	protected void delayMs(int ms) {
		try {
			// An interrupt is printed and swallowed, so the delay can end early without the caller
			// knowing.
			Thread.sleep(ms);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 判断Canbus是否不稳定
	 * 
	 * @return true不稳定/false
	 */
	protected boolean isConnectionUnstable() {
		// The shared flag is read on every call, so each loop pass sees its current value.
		return !ConnectionCanbus.getInstance().IsConnectCanbus;
	}

	/**
	 * 处理显示项界面
	 */
	class DisplayHandleThread extends Thread {

		/** 记录一下, 当前是从什么时候开始的该页面 */
		protected long startTime = 0;

		@Override
		public void run() {
			// Records when waiting began, unless a start time is already set.
			if (startTime <= 0) {
				startTime = System.currentTimeMillis();
			}
			// Runs at least once, so there is always a 40 ms delay; there is no timeout while
			// disconnected, but the wait ends, opening nothing, once the launcher is finishing.
			do { // 循环等待canbus
				Log.d("3188", "isConnectionUnstable()=="+isConnectionUnstable());
				delayMs(40);
			} while (isConnectionUnstable() && !isFinishing());// canbus不稳定时
																// 等待
			if (isFinishing()) return;
			
			// Cleared so that a later run would record a fresh start time.
			startTime = 0;
			launchCanbus();
			// finish runs even when launchCanbus opened nothing, so an unlisted value just closes
			// the launcher.
			finish();
		}
	}
}
