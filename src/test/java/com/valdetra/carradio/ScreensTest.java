/*
 * Drives each radio and list screen through the car unit's canbus module, one car type per test:
 * an update with code 1000 picks the car type, pushed updates must change the views, and presses
 * must record the right command. Helpers read a preset button's frequency colour, check for the
 * lit background, open a list from its button, and fill and click a shared two-row FM list.
 * Commands are checked as the module's last recorded "code [ints]" string.
 */
package com.valdetra.carradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdetra.dj.DJRadioActivity;
import com.valdetra.rzc.RZCListAct;
import com.valdetra.rzc.RZCRadioActivity;
import com.valdetra.wc.WCListAct;
import com.valdetra.wc.WCRadioActivity;
import com.valdetra.wc.hg.HgRadioActivity;
import com.valdetra.xp.XPListAct;
import com.valdetra.xp.XPRadioActivity;
import com.valdetra.ylford.YLFordListAct;
import com.valdetra.ylford.YLFordRadioActivity;

import org.junit.Test;

/** Each screen as the car unit drives it: updates shown, presses sent as that unit's commands. */
public class ScreensTest extends CarUnitCase {

    /**
     * Child 1 of a preset button is its frequency TextView, as preset(button, 1) reads it, so its
     * colour is what marks the lit preset.
     */
    private static int freqColor(MyButton button) {
        return ((TextView) button.getChildAt(1)).getCurrentTextColor();
    }

    private static boolean lit(Activity screen, View button) {
        // Drawables loaded from the same resource share one ConstantState, so this reference
        // compare is true only when the button shows ic_btn_p.
        return button.getBackground().getConstantState() == screen.getDrawable(R.drawable.ic_btn_p).getConstantState();
    }

    /** Presses the screen's list button and opens the list screen it started. */
    private <T extends Activity> T openList(Activity radio, View listButton, Class<T> list) {
        press(listButton);
        // The started intent must name the expected list class before that class is opened, so a
        // button that starts the wrong screen fails here.
        assertEquals(list.getName(), shadowOf(radio).getNextStartedActivity().getComponent().getClassName());
        return open(list);
    }

    private static InfoRadio row(InfoAdapter adapter, int position) {
        // The adapters hold InfoRadio rows, so the cast gives access to the frequency and band
        // text.
        return (InfoRadio) adapter.getItem(position);
    }

    /** List updates 0 and 1 (code 106) fill two FM rows; a click on the second sends it with command 84. */
    private void fillTwoRowsAndClickTheSecond(InfoAdapter adapter, ListView rows) throws Exception {
        // Rows are keyed by the first int: index 0 then 1 give a count of 2, and the second row
        // keeps 9010 with band text "MHZ".
        push(106, 0, 8750);
        push(106, 1, 9010);
        assertEquals(2, adapter.getCount());
        assertEquals(9010, row(adapter, 1).getFreq());
        assertEquals("MHZ", row(adapter, 1).getBandStr());
        rows.performItemClick(null, 1, 1);
        // The click passes position 1 and the command carries that same 1.
        assertEquals("84 [1]", last(unit.canbus));
    }

    @Test
    public void wcScreenShowsBandFrequencyPresetsAndLitPresetAndSendsPresses() throws Exception {
        // The car type goes out before the screen opens, so the screen starts under type 37.
        push(1000, 37);
        WCRadioActivity screen = open(WCRadioActivity.class);
        push(107, 9850);
        push(102, 7, 10170);
        push(101, 2, 1008);
        push(112, 8);
        push(109, 1);
        assertEquals("FM", text(screen.mTvCurrchannel));
        assertEquals("MHZ", text(screen.mTvCurrband));
        // 9850 shows as "98.50" here, and the preset 10170 as "101.70"; the AM value 1008 is shown
        // unscaled.
        assertEquals("98.50", text(screen.mTvCurrfreq));
        assertEquals("101.70", preset(screen.mFmRadio[7], 1));
        assertEquals("MHZ", preset(screen.mFmRadio[7], 0));
        assertEquals("1008", preset(screen.mAmRadio[2], 1));
        // Update 112 with 8 lights array slot 7, so the lit value counts from 1 while the preset
        // update's index counts from 0.
        assertEquals(Color.GREEN, freqColor(screen.mFmRadio[7]));
        assertEquals(Color.WHITE, freqColor(screen.mFmRadio[6]));
        assertEquals("SCAN", text(screen.mTvFlagScan));

        press(screen.mFmRadio[7]);
        // Pressing slot 7 sends preset number 8 with command 8.
        assertEquals("8 [8]", last(unit.canbus));
        push(100, 1);
        assertEquals("AM", text(screen.mTvCurrchannel));
        // Switching the band to AM (update 100 with 1) also moves the pager to page 2.
        assertEquals(2, screen.mViewPager.getCurrentItem());
    }

    @Test
    public void wcListShowsTheBandsListAndARowClickMovesTheRadioPager() throws Exception {
        push(1000, 37);
        WCRadioActivity radio = open(WCRadioActivity.class);
        push(103, 0, 8750);
        // Row 0 was pushed before the list opened and row 1 after, so the list shows both earlier
        // and later updates.
        WCListAct list = openList(radio, radio.mBtnList, WCListAct.class);
        push(103, 1, 9010);
        assertEquals(8750, row(list.adapterFM, 0).getFreq());
        assertEquals(9010, row(list.adapterFM, 1).getFreq());
        assertEquals(View.VISIBLE, list.infoFm.getVisibility());
        assertEquals(View.INVISIBLE, list.infoAm.getVisibility());

        push(112, 8);
        list.infoFm.performItemClick(null, 1, 1);
        // A click on FM row 1 moves the radio screen's pager to page 1, and an AM row 0 click
        // later moves it to page 2.
        assertEquals(1, radio.mViewPager.getCurrentItem());
        push(105, 0, 1008);
        push(100, 1);
        // The AM list becomes visible only after the band update switches to AM.
        assertEquals(View.VISIBLE, list.infoAm.getVisibility());
        assertEquals("KHZ", row(list.adapterAM, 0).getBandStr());
        list.infoAm.performItemClick(null, 0, 0);
        assertEquals(2, radio.mViewPager.getCurrentItem());
    }

    @Test
    public void djScreenShowsItsCodesAndSendsPresses() throws Exception {
        push(1000, 655681);
        DJRadioActivity screen = open(DJRadioActivity.class);
        push(120, 9850);
        push(115, 3, 9010);
        push(114, 1, 1008);
        push(125, 4);
        assertEquals("FM", text(screen.mTvCurrchannel));
        // This screen formats 9850 as "98.5" and 9010 as "90.1", with one decimal instead of two.
        assertEquals("98.5", text(screen.mTvCurrfreq));
        assertEquals("90.1", preset(screen.mFmRadio[3], 1));
        assertEquals("1008", preset(screen.mAmRadio[1], 1));
        assertEquals(Color.GREEN, freqColor(screen.mFmRadio[3]));

        press(screen.mFmRadio[2]);
        // Slot 2 is sent as 3 under this car's command 117.
        assertEquals("117 [3]", last(unit.canbus));
    }

    @Test
    public void djListReloadsFromTheDjTablesAndFollowsTheDjBand() throws Exception {
        push(1000, 655681);
        DJRadioActivity radio = open(DJRadioActivity.class);
        push(116, 2, 8750);
        com.valdetra.dj.WCListAct list = openList(radio, radio.mBtnList, com.valdetra.dj.WCListAct.class);
        // The row pushed at index 2 before the list opened is already in the FM adapter.
        assertEquals(8750, row(list.adapterFM, 2).getFreq());
        push(118, 0, 1008);
        push(113, 1);
        assertEquals(1008, row(list.adapterAM, 0).getFreq());
        assertEquals(View.VISIBLE, list.infoAm.getVisibility());
        list.infoAm.performItemClick(null, 0, 0);
        assertEquals(2, radio.mViewPager.getCurrentItem());
    }

    @Test
    public void hgScreenShowsBandFlagsTunerAndLitPresetAndSendsPresses() throws Exception {
        push(1000, 420);
        // This preset update is held by the module before the screen opens.
        push(57, 0, 6, 9000);
        HgRadioActivity screen = open(HgRadioActivity.class);
        // Opening the screen sends command 3 [2] with no press.
        assertEquals("3 [2]", last(unit.canbus));
        push(51, 2);
        push(52, 0, 9850);
        push(57, 0, 1, 9010);
        push(53, 2);
        push(54, 0xC0);
        push(55, 1);
        assertEquals("FM1", text(screen.mTvCurrchannel));
        assertEquals("MHZ", text(screen.mTvCurrband));
        assertEquals("98.50", text(screen.mTvCurrfreq));
        assertEquals("90.10", preset(screen.mRadio[1], 1));
        // The same green and white as above, written as ARGB ints.
        assertEquals(0xFF00FF00, freqColor(screen.mRadio[1]));
        assertEquals(0xFFFFFFFF, freqColor(screen.mRadio[0]));
        assertEquals("AM ST", text(screen.mTvAmst));
        assertEquals("ST", text(screen.mTvSt));
        assertEquals("SEEK+", text(screen.mTvFlagScan));

        press(screen.mRadio[4]);
        // Slot 4 is sent as the pair 8, 5.
        assertEquals("2 [8, 5]", last(unit.canbus));
    }

    @Test
    public void xpScreenShowsFrequencyPresetsAndLitPresetAndSendsPresses() throws Exception {
        push(1000, 41);
        XPRadioActivity screen = open(XPRadioActivity.class);
        push(100, 9850);
        push(103, 2, 9010);
        push(102, 2);
        assertEquals("FM", text(screen.mTvCurrchannel));
        assertEquals("98.50", text(screen.mTvCurrfreq));
        assertEquals("90.10", preset(screen.mFmRadio[2], 1));
        // Here update 102 with 2 lights slot 2 directly, and the lit state shows as the ic_btn_p
        // background, not a text colour.
        assertTrue(lit(screen, screen.mFmRadio[2]));
        assertFalse(lit(screen, screen.mFmRadio[1]));

        press(screen.mFmRadio[5]);
        // On this car slot 5 is sent with 5.
        assertEquals("82 [5]", last(unit.canbus));
    }

    @Test
    public void xpListFillsFromListUpdatesAndSendsTheClickedRow() throws Exception {
        push(1000, 41);
        XPRadioActivity radio = open(XPRadioActivity.class);
        push(107, 2);
        XPListAct list = openList(radio, radio.mBtnList, XPListAct.class);
        // Opening the list sends 83 [1] before any row arrives.
        assertEquals("83 [1]", last(unit.canbus));
        fillTwoRowsAndClickTheSecond(list.adapter, list.infolist);
    }

    @Test
    public void ylFordScreenShowsFrequencyOrRdsTextAndPresetsAndSendsPresses() throws Exception {
        push(1000, 380);
        YLFordRadioActivity screen = open(YLFordRadioActivity.class);
        // The direct form passes the ints and the strings separately; idle() then lets the screen
        // apply the update before the check.
        unit.canbus.push(100, new int[] { 0, 9850 }, null);
        idle();
        assertEquals("98.50", text(screen.mTvCurrfreq));
        // With first int 1 the update's string replaces the frequency text, so "RADIO 1" is shown
        // where 98.50 was.
        unit.canbus.push(100, new int[] { 1 }, new String[] { "RADIO 1" });
        unit.canbus.push(103, new int[] { 1, 0 }, new String[] { "87.50" });
        push(111, 3);
        assertEquals("RADIO 1", text(screen.mTvCurrfreq));
        assertEquals("87.50", preset(screen.mFmRadio[0], 1));
        assertTrue(lit(screen, screen.mFmRadio[2]));

        press(screen.mFmRadio[4]);
        // On this car slot 4 goes out as 82 [5], counted from 1.
        assertEquals("82 [5]", last(unit.canbus));
    }

    @Test
    public void ylFordListOpensFromItsButtonAndFillsFromListUpdates() throws Exception {
        push(1000, 380);
        YLFordRadioActivity radio = open(YLFordRadioActivity.class);
        // A row pushed with index 256 before the list opens leaves the helper's count at exactly
        // 2.
        push(106, 256, 9000);
        YLFordListAct list = openList(radio, radio.mBtnList, YLFordListAct.class);
        fillTwoRowsAndClickTheSecond(list.adapter, list.infolist);
    }

    @Test
    public void rzcScreenShowsFrequencyPresetsAndLitPresetAndSendsPresses() throws Exception {
        push(1000, 1573162);
        RZCRadioActivity screen = open(RZCRadioActivity.class);
        push(200, 9850);
        push(203, 1, 9010);
        push(202, 1);
        assertEquals("98.50", text(screen.mTvCurrfreq));
        assertEquals("90.10", preset(screen.mFmRadio[1], 1));
        assertTrue(lit(screen, screen.mFmRadio[1]));

        press(screen.mFmRadio[3]);
        // Slot 3 is sent as 121 [6, 4], the preset number counted from 1 after a fixed 6.
        assertEquals("121 [6, 4]", last(unit.canbus));
    }

    @Test
    public void rzcListTakesTheBandFromTheListUpdateAndSendsTheClickedRow() throws Exception {
        push(1000, 1573162);
        RZCRadioActivity radio = open(RZCRadioActivity.class);
        RZCListAct list = openList(radio, radio.mBtnList, RZCListAct.class);
        // Opening this list sends 121 [12, 1].
        assertEquals("121 [12, 1]", last(unit.canbus));
        push(206, 0, 8750, 0, 0);
        push(206, 1, 1008, 0, 1);
        // The fifth int of update 206 sets each row's band: 0 gives "MHZ" and 1 gives "KHZ".
        assertEquals("MHZ", row(list.adapter, 0).getBandStr());
        assertEquals("KHZ", row(list.adapter, 1).getBandStr());
        list.infolist.performItemClick(null, 1, 1);
        assertEquals("84 [1]", last(unit.canbus));
    }
}
