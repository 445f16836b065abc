/*
 * Car-unit stand-in (not the car unit): the Application that Robolectric starts (robolectric.properties).
 * It makes the toolkit service answer TheApp's own bindService with a new CarUnitToolkit, then runs
 * TheApp.onCreate.
 */
package com.valdetra.carunit;

import android.content.ComponentName;

import com.valdetra.carradio.TheApp;

import org.robolectric.Shadows;

public class CarUnitApp extends TheApp {
    /** The car unit this run's app is linked to. */
    public static CarUnitToolkit unit;

    @Override
    public void onCreate() {
        unit = new CarUnitToolkit();
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(TOOLKIT_PACKAGE, CarUnitToolkit.class.getName()), unit);
        super.onCreate();
    }
}
