/*
 * Checks the rules the data layer relies on: UiNotifyEvent's add-once, immediate notify and
 * main-thread delivery; HandlerCanbus and HandlerRadio notifying only on change; every car-radio
 * callback dropping slots outside its tables; the YLFord list screen's row updates; and
 * InfoAdapter's frequency text. A recorder listener logs each call as code, ints and strs, and
 * marks any call made off the main thread.
 */
package com.valdetra.carradio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import com.valdetra.module.IUiNotify;
import com.valdetra.module.UiNotifyEvent;
import com.valdetra.module.canbus.DataCanbus;
import com.valdetra.module.canbus.HandlerCanbus;
import com.valdetra.module.carradio.CallbackDJCarRadio;
import com.valdetra.module.carradio.CallbackRZCCarRadio;
import com.valdetra.module.carradio.CallbackWC10Crown;
import com.valdetra.module.carradio.CallbackWCCarRadio;
import com.valdetra.module.carradio.CallbackXPCarRadio;
import com.valdetra.module.carradio.CallbackXPYLFordCarRadio;
import com.valdetra.module.radio.DataRadio;
import com.valdetra.module.radio.HandlerRadio;
import com.valdetra.ylford.YLFordListAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the jobs rest on. */
public class RulesTest extends CarUnitCase {
    private final List<String> calls = new ArrayList<>();
    /**
     * Entries read like "7 [1] null"; " off main" is appended only for a call on another thread,
     * so its absence from the expected lists proves delivery on the main thread.
     */
    private final IUiNotify recorder = new IUiNotify() {
        @Override
        public void onNotify(int updateCode, int[] ints, float[] flts, String[] strs) {
            calls.add(updateCode + " " + Arrays.toString(ints) + " " + Arrays.toString(strs)
                    + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        }
    };

    @Test
    public void uiNotifyEventAddsOnceNotifiesAtOnceOnAskOnMainThreadAndRemoves() throws Exception {
        UiNotifyEvent event = new UiNotifyEvent(7);
        // With needNotify 1 the recorder hears null arrays at once; the second add with 0 neither
        // registers it twice nor notifies, so the log holds one entry.
        event.addNotify(recorder, 1);
        event.addNotify(recorder, 0);
        assertEquals(Arrays.asList("7 null null"), calls);
        event.onNotify(new int[] { 1 }, null, null);
        assertEquals("7 [1] null", calls.get(1));
        // Still two entries: one onNotify reached the recorder once, so the duplicate add was not
        // registered.
        assertEquals(2, calls.size());

        // A notify from another thread is posted rather than called, so nothing arrives until the
        // main looper idles, and then it arrives on the main thread.
        Thread binder = new Thread(event::onNotify);
        binder.start();
        binder.join();
        assertEquals(2, calls.size());
        idle();
        assertEquals("7 null null", calls.get(2));

        // After removal onNotify reaches no one, so the count stays at 3.
        event.removeNotify(recorder);
        event.onNotify();
        assertEquals(3, calls.size());
    }

    @Test
    public void handlerCanbusNotifiesPlainValuesOnChangeOnlyAndArraysAlways() {
        // Added with 0, so only later updates are logged.
        DataCanbus.NOTIFY_EVENTS[150].addNotify(recorder, 0);
        // Trace: 5 notifies because DATA held 0, the second 5 and [5] are repeats and stay silent,
        // and [6] notifies. The array form with ["RDS"] notifies with its arrays although 6 is
        // unchanged, and null ints still notify while DATA keeps 6.
        HandlerCanbus.update(150, 5);
        HandlerCanbus.update(150, 5);
        HandlerCanbus.update(150, new int[] { 5 });
        HandlerCanbus.update(150, new int[] { 6 });
        HandlerCanbus.update(150, new int[] { 6 }, null, new String[] { "RDS" });
        HandlerCanbus.update(150, null, null, new String[] { "RDS" });
        DataCanbus.NOTIFY_EVENTS[150].removeNotify(recorder);
        assertEquals(Arrays.asList("150 null null", "150 null null", "150 [6] [RDS]", "150 null [RDS]"), calls);
        assertEquals(6, DataCanbus.DATA[150]);
    }

    @Test
    public void handlerRadioNotifiesOnChangeOnlyAndDropsChannelsPastTheCounts() {
        DataRadio.NOTIFY_EVENTS[30].addNotify(recorder, 0);
        DataRadio.NOTIFY_EVENTS[21].addNotify(recorder, 0);
        // Saved to check that the three-value band report below leaves sFreqMin alone.
        int freqMin = DataRadio.sFreqMin;
        HandlerRadio.update(30, 4);
        HandlerRadio.update(30, 4);
        // 65536 + 17 is FM index 17: the first 10800 notifies and the repeat is silent. FM index
        // 18 and AM index 12 lie past the counts and are dropped, while AM index 11 is stored and
        // notifies.
        HandlerRadio.channelFreq(21, new int[] { 65536 + 17, 10800 });
        HandlerRadio.channelFreq(21, new int[] { 65536 + 17, 10800 });
        HandlerRadio.channelFreq(21, new int[] { 65536 + 18, 9000 });
        HandlerRadio.channelFreq(21, new int[] { 12, 999 });
        HandlerRadio.channelFreq(21, new int[] { 11, 1620 });
        HandlerRadio.extraFreqInfo(20, new int[] { 1, 2, 3 });
        DataRadio.NOTIFY_EVENTS[30].removeNotify(recorder);
        DataRadio.NOTIFY_EVENTS[21].removeNotify(recorder);
        assertEquals(Arrays.asList("30 null null", "21 [65553, 10800] null", "21 [11, 1620] null"), calls);
        assertEquals(10800, DataRadio.FREQ_FM[17]);
        assertEquals(1620, DataRadio.FREQ_AM[11]);
        assertEquals("a short band report is ignored", freqMin, DataRadio.sFreqMin);
    }

    @Test
    public void carRadioCallbacksDropOutOfRangeSlots() throws Exception {
        // Every slot in these calls lies outside its table, so after them each table must still be
        // all zero.
        new CallbackWCCarRadio().update(102, new int[] { 12, 9000 }, null, null);
        new CallbackWCCarRadio().update(101, new int[] { 6, 999 }, null, null);
        new CallbackWCCarRadio().update(103, new int[] { 30, 9000 }, null, null);
        new CallbackWCCarRadio().update(105, new int[] { -1, 999 }, null, null);
        new CallbackDJCarRadio().update(115, new int[] { 12, 9000 }, null, null);
        new CallbackDJCarRadio().update(114, new int[] { 6, 999 }, null, null);
        new CallbackDJCarRadio().update(116, new int[] { 30, 9000 }, null, null);
        new CallbackDJCarRadio().update(118, new int[] { -1, 999 }, null, null);
        new CallbackXPCarRadio().update(103, new int[] { 12, 9000 }, null, null);
        new CallbackXPCarRadio().update(106, new int[] { 127, 9000 }, null, null);
        new CallbackRZCCarRadio().update(203, new int[] { 12, 9000 }, null, null);
        new CallbackRZCCarRadio().update(206, new int[] { 127, 9000 }, null, null);
        // Neither YLFord update may leave its text in the refresh table.
        new CallbackXPYLFordCarRadio().update(103, new int[] { 0, 0 }, null, new String[] { "87.50" });
        new CallbackXPYLFordCarRadio().update(103, new int[] { 11, 0 }, null, new String[] { "87.50" });
        // Slot 6 is outside the preset table, so 9000 is dropped, yet DATA[57] keeps the slot
        // value 6.
        new CallbackWC10Crown().update(57, new int[] { 0, 6, 9000 }, null, null);
        for (int[] table : new int[][] { CallbackWCCarRadio.CHANNEL_FREQ_FM_PRESET, CallbackWCCarRadio.CHANNEL_FREQ_AM_PRESET,
                CallbackWCCarRadio.CHANNEL_FREQ_LIST_FM, CallbackWCCarRadio.CHANNEL_FREQ_LIST_AM, CallbackDJCarRadio.CHANNEL_FREQ_FM_PRESET,
                CallbackDJCarRadio.CHANNEL_FREQ_AM_PRESET, CallbackDJCarRadio.CHANNEL_FREQ_LIST_FM, CallbackDJCarRadio.CHANNEL_FREQ_LIST_AM,
                CallbackXPCarRadio.CHANNEL_FREQ_REFRESH, CallbackXPCarRadio.CHANNEL_FREQ_LIST, CallbackRZCCarRadio.CHANNEL_FREQ_REFRESH,
                CallbackRZCCarRadio.CHANNEL_FREQ_LIST, CallbackWC10Crown.CHANNEL_FREQ_PRESET }) {
            assertArrayEquals(new int[table.length], table);
        }
        assertTrue(Arrays.asList(CallbackXPYLFordCarRadio.CHANNEL_FREQ_REFRESH).stream().noneMatch("87.50"::equals));
        assertEquals("the Hg slot is stored, not its frequency", 6, DataCanbus.DATA[57]);
    }

    @Test
    public void listScreenUpdatesARowInPlaceAppendsPastTheEndAndKeepsToTheCount() throws Exception {
        // Type 380 installs the YLFord callback before the list screen opens.
        push(1000, 380);
        YLFordListAct list = open(YLFordListAct.class);
        // Slot 0 adds a row, slot 7 past the end is appended as the second row, and slot 0 again
        // updates the first row in place. Count 2 then caps the list, so slot 5 adds nothing.
        push(106, 0, 8750);
        push(106, 7, 9010);
        push(106, 0, 8800);
        push(107, 2);
        push(106, 5, 9500);
        assertEquals(2, list.adapter.getCount());
        assertEquals(8800, ((InfoRadio) list.adapter.getItem(0)).getFreq());
        assertEquals(9010, ((InfoRadio) list.adapter.getItem(1)).getFreq());
    }

    @Test
    public void infoAdapterShowsMhzInHundredthsKhzPlainAndLeavesOtherUnitsAlone() {
        // MHZ values are hundredths, so 10150 shows as 101.50 and 8705 as 87.05; KHZ values show
        // as they are.
        InfoAdapter adapter = new InfoAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new InfoRadio(10150, "MHZ", 0, 0), new InfoRadio(8705, "MHZ", 1, 0),
                new InfoRadio(1008, "KHZ", 2, 1), new InfoRadio(531, "kHz", 3, 1)));
        View row = adapter.getView(0, null, null);
        assertEquals("101.50", text(row.findViewById(R.id.info_freq)));
        // Ids show one-based with " ." after them, so id 0 reads "1 .".
        assertEquals("1 .", text(row.findViewById(R.id.info_id)));
        assertEquals("MHZ", text(row.findViewById(R.id.info_band)));
        assertEquals("87.05", text(adapter.getView(1, null, null).findViewById(R.id.info_freq)));
        row = adapter.getView(2, null, null);
        assertEquals("1008", text(row.findViewById(R.id.info_freq)));
        // Row 3 reuses row 2's view. Its unit "kHz" matches neither "MHZ" nor "KHZ", so the
        // frequency text stays as row 2 left it while the band text changes.
        row = adapter.getView(3, row, null);
        assertEquals("1008", text(row.findViewById(R.id.info_freq)));
        assertEquals("kHz", text(row.findViewById(R.id.info_band)));
    }
}
