/*
 * Tests the wheel screen. One test lets a real spin run and pays the sector under the pointer.
 * Another pins the angle-to-sector mapping with edge values. The last two call the result dialog
 * directly to check the offline case and the out-of-spins refill.
 */
package peldelia.spinto.wincash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SpinTest extends AppTestBase {

    @Test
    public void spinTurnsTheWheelAndPaysTheSectorUnderThePointer() {
        Activity_Spin spin = start(Activity_Spin.class);
        assertEquals("Time Left : 00", text(spin, R.id.free_tvTimeLeft));
        spin.btnSpin.performClick();
        assertFalse(spin.btnSpin.isEnabled());
        // The loop runs tasks until the wheel reports it is turning; back is then ignored.
        runUntil(() -> spin.isRunning);
        spin.onBackPressed();
        assertFalse(spin.isFinishing());

        // Seven seconds is long enough for the spin to end and its dialog to show.
        idle(7000);
        // The angle under the pointer is 360 minus the turn modulo 360; a turn of 460 gives 360 -
        // 100 = 260. A null sector is counted as a prize of 1.
        String sector = spin.getSector(360 - spin.degree % 360);
        int prize = sector == null ? 1 : Integer.parseInt(sector);
        assertEquals("Congratulations", alertText(R.id.free_tvTitle));
        assertEquals("You got " + prize + " points!", alertText(R.id.tvDescription));
        assertEquals("14", Activity_Limit.getSpin());
        assertEquals("1", Activity_Limit.getSpinCount());
        assertEquals("Spin Left : 14", text(spin, R.id.free_tvSpinLeft));
        assertTrue(spin.btnSpin.isEnabled());

        clickInAlert(R.id.free_btnOk);
        assertEquals(String.format("%04d Pt", prize), text(spin, R.id.free_PointToolbar));
        assertEquals("Time Left : 01", text(spin, R.id.free_tvTimeLeft));
        click(spin, R.id.free_btnSpin);
        assertEquals("Wait", alertText(R.id.free_tvTitle));
        idle(1000);
        assertEquals("Time Left : 00", text(spin, R.id.free_tvTimeLeft));
    }

    @Test
    public void sectorsAreThirtyDegreeWedgesWithNoMatchBelowFifteen() {
        Activity_Spin spin = start(Activity_Spin.class);
        // Sectors are 30° wide and start at 15: 15 to 44 is "02", 45 begins "03", 360 falls in
        // "01", and below 15 there is none.
        assertEquals("02", spin.getSector(15));
        assertEquals("02", spin.getSector(44));
        assertEquals("03", spin.getSector(45));
        assertEquals("01", spin.getSector(360));
        assertNull(spin.getSector(14));
    }

    @Test
    public void offlinePrizeIsNotCredited() {
        Activity_Spin spin = start(Activity_Spin.class);
        goOffline(spin);
        // Calling dialogSpin(7) shows the prize dialog for 7 points without spinning.
        spin.dialogSpin(7);
        clickInAlert(R.id.free_btnOk);
        assertEquals("Please Check Your Internet", ShadowToast.getTextOfLatestToast());
        assertEquals("0000", Activity_Limit.getPoints());
        // Even offline the wait after OK starts, showing 01 second.
        assertEquals("Time Left : 01", text(spin, R.id.free_tvTimeLeft));
    }

    @Test
    public void noSpinsLeftOffersAVideoThatRefillsThem() {
        // With no spins stored, the first tap shows the out-of-spins dialog; letter dismisses it
        // and watch refills the count to 15.
        Activity_Limit.editorString("spin", "0");
        Activity_Spin spin = start(Activity_Spin.class);
        assertEquals(spin.getResources().getColor(R.color.white), spin.tvSpinLeft.getCurrentTextColor());

        click(spin, R.id.free_btnSpin);
        clickInAlert(R.id.free_btnLetter);
        assertFalse(latestAlert().isShowing());

        click(spin, R.id.free_btnSpin);
        clickInAlert(R.id.free_btnWatch);
        assertEquals("15", Activity_Limit.getSpin());
        assertEquals("Spin Left : 15", text(spin, R.id.free_tvSpinLeft));
    }
}
