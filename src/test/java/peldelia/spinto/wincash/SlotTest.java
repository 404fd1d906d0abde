/*
 * Tests the three-reel slot screen. One test lets a real spin run on the main looper. Others set
 * the reels directly and call the scroll listener as the third reel finishing would, so the payout
 * rule, the offline case and the refill by video can be checked without animation. Points, counts
 * and time left are read from stored values and screen text.
 */
package peldelia.spinto.wincash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class SlotTest extends AppTestBase {

    private static int item(Activity_MatchMachine slot, int id) {
        // The middle item of the reel with the given view id.
        return slot.getWheel(id).getCurrentItem();
    }

    /** Stops the reels on the given items, as the third reel coming to rest does. */
    private static void stopReels(Activity_MatchMachine slot, int a, int b, int c) {
        // Setting items directly skips the animation. The order matters: only the third reel's
        // finish is played, after all three are in place.
        slot.getWheel(R.id.free_wheelView1).setCurrentItem(a);
        slot.getWheel(R.id.free_wheelView2).setCurrentItem(b);
        slot.getWheel(R.id.free_wheelView3).setCurrentItem(c);
        slot.scrolledListener.onScrollingFinished(slot.getWheel(R.id.free_wheelView3));
        // idle(0) lets the result dialog that the listener triggers appear.
        idle(0);
    }

    @Test
    public void spinTurnsTheReelsAndPaysForMatches() {
        Activity_MatchMachine slot = start(Activity_MatchMachine.class);
        // performClick without idling only starts the spin, so the button is already disabled at
        // this point.
        slot.btnSpin.performClick();
        assertFalse(slot.btnSpin.isEnabled());
        // Once the reels are turning, back must not finish the screen.
        runUntil(() -> slot.wheelScrolled);
        slot.onBackPressed();
        assertFalse(slot.isFinishing());

        Set<Integer> shown = new HashSet<>();
        // Samples reel 1 after each main-thread task until the spin ends; five distinct items are
        // expected to pass the middle.
        runUntil(() -> {
            shown.add(item(slot, R.id.free_wheelView1));
            return !slot.wheelScrolled;
        });
        assertEquals(5, shown.size());
        int a = item(slot, R.id.free_wheelView1), b = item(slot, R.id.free_wheelView2), c = item(slot, R.id.free_wheelView3);
        // Three alike pay 10, any pair pays 5, and anything else pays nothing. For example, 2, 3,
        // 2 has a equal to c and pays 5.
        int prize = a == b && b == c ? 10 : a == b || a == c || b == c ? 5 : 0;
        assertEquals(prize == 0 ? "Better luck next time!" : "You got " + prize + " points!", alertText(R.id.tvDescription));
        // One spin is used, 15 becoming 14, and the spin count rises to 1.
        assertEquals("14", Activity_Limit.getSlot());
        assertEquals("1", Activity_Limit.getSlotCount());
        assertEquals("Spin Left : 14", text(slot, R.id.free_tvSlotLeft));
        assertTrue(slot.btnSpin.isEnabled());

        clickInAlert(R.id.free_btnOk);
        assertEquals(String.format("%04d Pt", prize), text(slot, R.id.free_PointToolbar));
        // Spinning again right away shows the Wait dialog; one second later the time left reads
        // 00.
        click(slot, R.id.free_btnSpin);
        assertEquals("Wait", alertText(R.id.free_tvTitle));
        idle(1000);
        assertEquals("Time Left : 00", text(slot, R.id.free_tvTimeLeft));
    }

    @Test
    public void prizeIsTenForThreeAlikeFiveForAnyPairAndNoneOtherwise() {
        Activity_MatchMachine slot = start(Activity_MatchMachine.class);
        // The five results pay 10 + 5 + 5 + 5 + 0 = 25, stored as "0025".
        int[][] stops = {{1, 1, 1}, {2, 2, 3}, {2, 3, 2}, {3, 2, 2}, {0, 1, 2}};
        String[] results = {"You got 10 points!", "You got 5 points!", "You got 5 points!", "You got 5 points!", "Better luck next time!"};
        for (int i = 0; i < stops.length; i++) {
            stopReels(slot, stops[i][0], stops[i][1], stops[i][2]);
            assertEquals(results[i], alertText(R.id.tvDescription));
            clickInAlert(R.id.free_btnOk);
        }
        // After the fifth OK the latest dialog is expected to be titled "Ooops".
        assertEquals("Ooops", alertText(R.id.free_tvTitle));
        assertEquals(String.format("%04d", 25), Activity_Limit.getPoints());
    }

    @Test
    public void offlinePrizeIsNotCredited() {
        Activity_MatchMachine slot = start(Activity_MatchMachine.class);
        goOffline(slot);
        // Three fours would pay 10, but offline nothing is credited, though the wait still starts
        // and shows 01.
        stopReels(slot, 4, 4, 4);
        clickInAlert(R.id.free_btnOk);
        assertEquals("Please Check Your Internet", ShadowToast.getTextOfLatestToast());
        assertEquals("0000", Activity_Limit.getPoints());
        assertEquals("Time Left : 01", text(slot, R.id.free_tvTimeLeft));
    }

    @Test
    public void noSlotsLeftOffersAVideoThatRefillsThem() {
        // The slot count starts at zero, so the first spin shows the out-of-spins dialog.
        Activity_Limit.editorString("slot", "0");
        Activity_Limit.editorString("spin", "3");
        Activity_MatchMachine slot = start(Activity_MatchMachine.class);
        assertEquals(slot.getResources().getColor(R.color.white), slot.tvSlotLeft.getCurrentTextColor());

        click(slot, R.id.free_btnSpin);
        // The letter button only dismisses the dialog.
        clickInAlert(R.id.free_btnLetter);
        assertFalse(latestAlert().isShowing());

        click(slot, R.id.free_btnSpin);
        // The watch button refills the count to 15 and updates the label at once.
        clickInAlert(R.id.free_btnWatch);
        assertEquals("15", Activity_Limit.getSlot());
        assertEquals("Spin Left : 15", text(slot, R.id.free_tvSlotLeft));
    }
}
