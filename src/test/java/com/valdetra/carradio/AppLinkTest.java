/*
 * Exercises the app's link to the car unit end to end: the toolkit feeding the main, radio and
 * canbus proxies, the loss of that link, the launcher waiting for canbus and picking a screen by
 * car type, callback swapping on a car-type update, the radio callback's band and channel
 * handling, audio-source requests and the press debounce. Each test starts from CarUnitCase's
 * freshly linked and cleared state.
 */
package com.valdetra.carradio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;
import android.view.KeyEvent;

import com.valdetra.carunit.CarUnitApp;
import com.valdetra.dj.DJRadioActivity;
import com.valdetra.module.IUiNotify;
import com.valdetra.module.canbus.ConnectionCanbus;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.canbus.ModuleCallbackCanbusProxy;
import com.valdetra.module.carradio.CallbackDJCarRadio;
import com.valdetra.module.carradio.CallbackRZCCarRadio;
import com.valdetra.module.carradio.CallbackWC10Crown;
import com.valdetra.module.carradio.CallbackWCCarRadio;
import com.valdetra.module.carradio.CallbackXPCarRadio;
import com.valdetra.module.carradio.CallbackXPYLFordCarRadio;
import com.valdetra.module.main.DataMain;
import com.valdetra.module.radio.CallbackRadio;
import com.valdetra.module.radio.DataRadio;
import com.valdetra.rzc.RZCRadioActivity;
import com.valdetra.wc.WCRadioActivity;
import com.valdetra.wc.hg.HgRadioActivity;
import com.valdetra.xp.XPRadioActivity;
import com.valdetra.ylford.YLFordRadioActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class AppLinkTest extends CarUnitCase {

    @Test
    public void appLinksMainRadioAndCanbusAndDropsThemOnLoss() throws Exception {
        // The base class has already idled the main looper, so the canbus link reports connected.
        assertTrue(ConnectionCanbus.getInstance().IsConnectCanbus);
        // Each module records a command as "code [ints]", or "code null" with no ints, so last()
        // shows exactly what reached it.
        DataMain.PROXY.cmd(3, 4);
        assertEquals("3 [4]", last(unit.main));
        DataRadio.PROXY.cmd(10);
        assertEquals("10 null", last(unit.radio));
        // Code 1000 goes through the canbus proxy, which stores the type in DATA before installing
        // a callback.
        push(1000, 37);
        assertEquals(37, DataCanbus.DATA[1000]);

        // The app's bound connection is taken from the shadow so the loss can be delivered as the
        // system would report it.
        ServiceConnection link = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0);
        link.onServiceDisconnected(null);
        assertFalse(ConnectionCanbus.getInstance().IsConnectCanbus);
        // Losing the link must zero the canbus data, so the car type does not outlive the link.
        assertEquals(0, DataCanbus.DATA[1000]);
        // With no module held, none of the three commands below may add to the recorded totals.
        int sent = unit.main.commands.size() + unit.radio.commands.size() + unit.canbus.commands.size();
        DataMain.PROXY.cmd(3, 4);
        DataRadio.PROXY.cmd(10);
        DataCanbus.PROXY.cmd(8, 1);
        assertEquals(sent, unit.main.commands.size() + unit.radio.commands.size() + unit.canbus.commands.size());
    }

    @Test
    public void launcherWaitsForCanbusThenOpensTheCarTypesScreenAndFinishes() throws Exception {
        // Canbus is dropped and car type 37 is queued in the module, so the launcher can learn the
        // type only once the link returns.
        ConnectionCanbus.getInstance().onDisconnected();
        unit.canbus.push(1000, new int[] { 37 }, null);
        ActivityLauncher launcher = open(ActivityLauncher.class);
        // The sleep shows the launcher's worker thread keeps waiting while canbus is down instead
        // of ending.
        Thread.sleep(200);
        assertTrue(launcher.mDisplayHandleThread.isAlive());

        // Reconnecting lets the thread go on; the 2 s join limit keeps a hang from blocking the
        // run.
        ConnectionCanbus.getInstance().onConnected(CarUnitApp.unit);
        launcher.mDisplayHandleThread.join(2000);
        assertEquals(WCRadioActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void carTypeTableGivesScreenAndCallbackThatAgree() throws Exception {
        // Each row pairs a car type with the screen the launcher must open and the callback the
        // proxy must install; 999 stands for a type with neither.
        Object[][] table = {
                { 37, WCRadioActivity.class, CallbackWCCarRadio.class }, { 108, WCRadioActivity.class, CallbackWCCarRadio.class },
                { 131109, WCRadioActivity.class, CallbackWCCarRadio.class }, { 41, XPRadioActivity.class, CallbackXPCarRadio.class },
                { 77, XPRadioActivity.class, CallbackXPCarRadio.class }, { 410, XPRadioActivity.class, CallbackXPCarRadio.class },
                { 65577, XPRadioActivity.class, CallbackXPCarRadio.class }, { 65613, XPRadioActivity.class, CallbackXPCarRadio.class },
                { 131149, XPRadioActivity.class, CallbackXPCarRadio.class }, { 196685, XPRadioActivity.class, CallbackXPCarRadio.class },
                { 380, YLFordRadioActivity.class, CallbackXPYLFordCarRadio.class }, { 420, HgRadioActivity.class, CallbackWC10Crown.class },
                { 131492, HgRadioActivity.class, CallbackWC10Crown.class }, { 328100, HgRadioActivity.class, CallbackWC10Crown.class },
                { 393636, HgRadioActivity.class, CallbackWC10Crown.class }, { 459172, HgRadioActivity.class, CallbackWC10Crown.class },
                { 524708, HgRadioActivity.class, CallbackWC10Crown.class }, { 590244, HgRadioActivity.class, CallbackWC10Crown.class },
                { 721316, HgRadioActivity.class, CallbackWC10Crown.class }, { 786852, HgRadioActivity.class, CallbackWC10Crown.class },
                { 655681, DJRadioActivity.class, CallbackDJCarRadio.class }, { 1573162, RZCRadioActivity.class, CallbackRZCCarRadio.class },
                { 2162986, RZCRadioActivity.class, CallbackRZCCarRadio.class }, { 999, null, null } };
        // The installed callback is private, so reflection reads it for the class comparison.
        Field installed = ModuleCallbackCanbusProxy.class.getDeclaredField("mCallbackCarRadio");
        installed.setAccessible(true);
        for (Object[] row : table) {
            // Each row's type replaces the previous row's callback, so out() and in() run for
            // every pair in turn.
            push(1000, (Integer) row[0]);
            Object callback = installed.get(ModuleCallbackCanbusProxy.getInstance());
            assertEquals("callback of " + row[0], row[2], callback == null ? null : callback.getClass());
            ActivityLauncher launcher = open(ActivityLauncher.class);
            launcher.mDisplayHandleThread.join(2000);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            // For an unknown type no activity starts, yet the launcher must still finish.
            assertEquals("screen of " + row[0], row[1] == null ? null : ((Class<?>) row[1]).getName(),
                    started == null ? null : started.getComponent().getClassName());
            assertTrue(launcher.isFinishing());
        }
    }

    @Test
    public void carTypeUpdateCallsOutOnTheOldCallbackAndInOnTheNew() throws Exception {
        // The module is given code 57 data before the switch, so in()'s registration with update 1
        // is answered with it and preset slot 1 ends up holding 9010.
        unit.canbus.push(57, new int[] { 0, 1, 9010 }, null);
        push(1000, 420);
        assertEquals("in() registers and is answered with the held value", 9010, CallbackWC10Crown.CHANNEL_FREQ_PRESET[1]);
        push(53, 3);
        assertEquals(3, DataCanbus.DATA[53]);

        // Switching to type 37 must leave code 53 with no callbacks, while the WC callback now
        // stores code 107.
        push(1000, 37);
        assertTrue("out() unregisters the Hg codes", unit.canbus.callbacks.get(53).isEmpty());
        push(107, 9850);
        assertEquals(9850, DataCanbus.DATA[107]);
    }

    @Test
    public void radioModuleFeedsHandlerRadio() throws Exception {
        // A one-element array lets the lambda keep the last ints it heard.
        int[][] bandReport = new int[1][];
        IUiNotify listener = (code, ints, flts, strs) -> bandReport[0] = ints;
        DataRadio.NOTIFY_EVENTS[CallbackRadio.U_FREQ_INFO].addNotify(listener, 0);
        // Code 5 falls to CallbackRadio's default branch and is stored as the plain value 3.
        unit.radio.push(5, new int[] { 3 }, null);
        unit.radio.push(CallbackRadio.U_FREQ_INFO, new int[] { 8750, 10800, 5, 411 }, null);
        // FM channel indexes start at 65536, so 65536 + 2 lands in FREQ_FM[2], while plain index 1
        // goes to FREQ_AM[1].
        unit.radio.push(CallbackRadio.U_CHANNEL_FREQ, new int[] { 65536 + 2, 9850 }, null);
        unit.radio.push(CallbackRadio.U_CHANNEL_FREQ, new int[] { 1, 1008 }, null);
        assertEquals(3, DataRadio.DATA[5]);
        assertEquals(8750, DataRadio.sFreqMin);
        assertEquals(10800, DataRadio.sFreqMax);
        assertEquals(5, DataRadio.sFreqStepLen);
        assertEquals(411, DataRadio.sFreqStepCnt);
        // The listener is removed before the asserts, so a failing assert leaves no listener on
        // the shared static event.
        DataRadio.NOTIFY_EVENTS[CallbackRadio.U_FREQ_INFO].removeNotify(listener);
        assertArrayEquals("radio listeners hear the band report", new int[] { 8750, 10800, 5, 411 }, bandReport[0]);
        assertEquals(9850, DataRadio.FREQ_FM[2]);
        assertEquals(1008, DataRadio.FREQ_AM[1]);
    }

    @Test
    public void screenAsksForAudioSourceOnResumeAndBackReleasesIt() throws Exception {
        // Type 37 installs the WC callback before the screen opens; resuming the screen must
        // request app id 11 through the main module's command 0.
        push(1000, 37);
        WCRadioActivity screen = open(WCRadioActivity.class);
        assertEquals(11, DataMain.sAppIdRequest);
        assertEquals("0 [11]", last(unit.main));

        // Back sends app id 0 through the same command.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("0 [0]", last(unit.main));
    }

    @Test
    public void delayIsDoneLetsAPressThroughOnlyAfterMsSinceTheLastOneItLetThrough() throws Exception {
        // On Robolectric's clock the first press passes at t, the one 150 ms later is refused, and
        // at 210 ms the window still counts from t rather than from the refused press, so it
        // passes; an immediate retry is refused again.
        assertTrue(TheApp.delayIsDone(200));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        assertFalse(TheApp.delayIsDone(200));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
        assertTrue("200 ms after the first, not the refused one", TheApp.delayIsDone(200));
        assertFalse(TheApp.delayIsDone(200));
    }
}
