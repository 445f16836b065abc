package com.valdetra.carradio;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.valdetra.ipc.IRemoteToolkit;
import com.valdetra.module.canbus.ConnectionCanbus;
import com.valdetra.module.main.DataMain;
import com.valdetra.module.radio.ConnectionRadio;

/**
 * Binds to the car unit's toolkit service and hands the toolkit to the main, radio and canbus
 * links.
 */
public class TheApp extends Application {
    public static final String TOOLKIT_ACTION = "com.valdetra.action.REMOTE_TOOLKIT";
    public static final String TOOLKIT_PACKAGE = "com.valdetra.toolkit";

    public static TheApp mInst;

    private static long sLastDoneTime = Long.MIN_VALUE;

    /**
     * True when ms have passed since the last press it let through (or none has been), and then
     * records this one; false otherwise.
     */
    public static boolean delayIsDone(int ms) {
        long now = SystemClock.uptimeMillis();
        if (sLastDoneTime != Long.MIN_VALUE && now - sLastDoneTime < ms) {
            return false;
        }
        sLastDoneTime = now;
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInst = this;
        Intent intent = new Intent(TOOLKIT_ACTION);
        intent.setPackage(TOOLKIT_PACKAGE);
        bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IRemoteToolkit toolkit = IRemoteToolkit.Stub.asInterface(service);
            // module 0 is the main module
            try {
                DataMain.PROXY.setRemoteModule(toolkit.getRemoteModule(0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Canbus last: its link lets ActivityLauncher open a screen, which needs the others.
            ConnectionRadio.getInstance().onConnected(toolkit);
            ConnectionCanbus.getInstance().onConnected(toolkit);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DataMain.PROXY.setRemoteModule(null);
            ConnectionRadio.getInstance().onDisconnected();
            ConnectionCanbus.getInstance().onDisconnected();
        }
    };
}
