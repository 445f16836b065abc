/*
 * Base for the Robolectric tests. Before each test it drops the canbus link, zeroes every shared
 * static data and frequency table, clears the canbus lists, resets the press debounce and picks up
 * the app's car-unit toolkit; after each test it tears down every screen it opened. Helpers push
 * canbus updates, open screens, press views past the debounce and read back recorded commands and
 * texts. Tests rely on no static value carrying over between them.
 */
package com.valdetra.carradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valdetra.carunit.CarUnitApp;
import com.valdetra.carunit.CarUnitModule;
import com.valdetra.carunit.CarUnitToolkit;
import com.valdetra.module.canbus.ConnectionCanbus;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.carradio.CallbackDJCarRadio;
import com.valdetra.module.carradio.CallbackRZCCarRadio;
import com.valdetra.module.carradio.CallbackWC10Crown;
import com.valdetra.module.carradio.CallbackWCCarRadio;
import com.valdetra.module.carradio.CallbackXPCarRadio;
import com.valdetra.module.carradio.CallbackXPYLFordCarRadio;
import com.valdetra.module.radio.DataRadio;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app as it starts under Robolectric, linked to a new car-unit stand-in, with the statics of earlier tests cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class CarUnitCase {
    /**
     * The car-unit toolkit the app is linked to; its modules record commands and accept pushed
     * updates.
     */
    protected CarUnitToolkit unit;
    /**
     * Controllers of every opened screen, kept so closeScreens can run each one through pause,
     * stop and destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void linkCarUnit() throws Exception {
        ConnectionCanbus.getInstance().onDisconnected();
        Arrays.fill(DataCanbus.DATA, 0);
        Arrays.fill(DataRadio.DATA, 0);
        // Every static table a callback or the radio data writes is zeroed, because statics
        // outlive a test and a leftover frequency would keep a change-only update silent.
        for (int[] table : new int[][] { CallbackWCCarRadio.CHANNEL_FREQ_AM_PRESET, CallbackWCCarRadio.CHANNEL_FREQ_FM_PRESET,
                CallbackWCCarRadio.CHANNEL_FREQ_LIST_AM, CallbackWCCarRadio.CHANNEL_FREQ_LIST_FM, CallbackDJCarRadio.CHANNEL_FREQ_AM_PRESET,
                CallbackDJCarRadio.CHANNEL_FREQ_FM_PRESET, CallbackDJCarRadio.CHANNEL_FREQ_LIST_AM, CallbackDJCarRadio.CHANNEL_FREQ_LIST_FM,
                CallbackWC10Crown.CHANNEL_FREQ_PRESET, CallbackXPCarRadio.CHANNEL_FREQ_REFRESH, CallbackXPCarRadio.CHANNEL_FREQ_LIST,
                CallbackXPYLFordCarRadio.CHANNEL_FREQ_LIST, CallbackRZCCarRadio.CHANNEL_FREQ_REFRESH, CallbackRZCCarRadio.CHANNEL_FREQ_LIST,
                DataRadio.FREQ_AM, DataRadio.FREQ_FM }) {
            Arrays.fill(table, 0);
        }
        DataCanbus.listAm.clear();
        DataCanbus.listFm.clear();
        DataCanbus.listInfoRadio.clear();
        // Robolectric's clock starts again for each test; so does the debounce.
        java.lang.reflect.Field last = TheApp.class.getDeclaredField("sLastDoneTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE);
        unit = CarUnitApp.unit;
        // Runs whatever is queued on the main looper, so posted notifications land before the test
        // body starts.
        idle();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Driving each screen through destroy keeps it from outliving its test.
            screen.pause().stop().destroy();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The car sends an update through the canbus module. */
    protected void push(int code, int... ints) throws Exception {
        // Idling after the push delivers any notification UiNotifyEvent posted to the main looper,
        // so the asserts that follow see the result.
        unit.canbus.push(code, ints, null);
        idle();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The user's click, past the 200 ms debounce of the one before. */
    protected static void press(View view) {
        // 250 ms of looper time exceeds the 200 ms window, so delayIsDone lets this click through
        // whatever came before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        view.performClick();
        idle();
    }

    protected static String last(CarUnitModule module) {
        return module.commands.get(module.commands.size() - 1);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The frequency (1) or name (0) text of a preset button. */
    protected static String preset(MyButton button, int part) {
        // Follows MyButton's child order: 0 is the name view and 1 the frequency view.
        return text(button.getChildAt(part));
    }
}
