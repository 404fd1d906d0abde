/*
 * Plays the scratch screen by sending synthetic touch strokes to its card view. The tests check
 * that a small scratch pays nothing, that a large one pays the prize shown once OK is tapped, and
 * that a cool-down hides the card for three seconds. They also check that being offline stops the
 * credit and that an empty count offers a video that refills it.
 */
package peldelia.spinto.wincash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScratchTest extends AppTestBase {

    /**
     * Five rows spread down the card. The zigzag stroke through them clears far more than the
     * single middle row does.
     */
    private static final float[] WHOLE_CARD = {0.1f, 0.3f, 0.5f, 0.7f, 0.9f};

    /** One stroke across the card at each of the given heights, given as shares of the card's height. */
    private static void scratch(float... rows) {
        View card = Activity_Scratch.mEarnScratchCardView;
        // x starts at the left edge and swaps between the edges, so the stroke zigzags: left to
        // right on one row, then right to left on the next.
        float x = 0;
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, rows[0] * card.getHeight(), 0));
        for (float row : rows) {
            // This move first runs down to the new row at the side where the last row ended, then
            // the next move crosses the card.
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, row * card.getHeight(), 0));
            x = card.getWidth() - x;
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, row * card.getHeight(), 0));
        }
        // The lift is what makes the card report its uncovered share.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, rows[rows.length - 1] * card.getHeight(), 0));
        // idle(0) runs any tasks the lift posted, such as showing the prize dialog.
        idle(0);
    }

    @Test
    public void scratchingOverThirtyPercentPaysThePrizeThenCoolsDown() {
        Activity_Scratch activity = start(Activity_Scratch.class);
        // The prize is read from the card's label, "N Pt", and must lie from 1 to 20.
        int prize = Integer.parseInt(text(activity, R.id.free_tvPoint).replace(" Pt", ""));
        assertTrue(prize >= 1 && prize <= 20);

        // A single middle row is not enough to win: no dialog appears and the count stays at 15.
        scratch(0.5f);
        assertNull(latestAlert());
        assertEquals("15", Activity_Limit.getScratch());

        scratch(WHOLE_CARD);
        assertEquals("14", Activity_Limit.getScratch());
        assertEquals("1", Activity_Limit.getScratchCount());
        assertEquals("Scratch Left : 14", text(activity, R.id.free_tvScratchLeft));
        assertEquals("Congratulations", alertText(R.id.free_tvTitle));
        assertEquals("You got " + prize + " points!", alertText(R.id.tvDescription));

        // Tapping OK credits the prize, so the toolbar then shows it padded, for example 7 as
        // "0007 Pt".
        clickInAlert(R.id.free_btnOk);
        assertEquals(String.format("%04d Pt", prize), text(activity, R.id.free_PointToolbar));
        assertEquals(View.GONE, Activity_Scratch.mEarnScratchCardView.getVisibility());
        assertEquals("Please wait for 03 seconds.", text(activity, R.id.free_tvMessage));

        // After the three seconds the card is back, and a single row again pays nothing, so the
        // count stays at 14.
        idle(3000);
        assertEquals(View.VISIBLE, Activity_Scratch.mEarnScratchCardView.getVisibility());
        assertEquals(View.GONE, Activity_Scratch.llMessage.getVisibility());
        scratch(0.5f);
        assertEquals("14", Activity_Limit.getScratch());

        // Two seconds later the label is expected to show the activity's current point value.
        idle(2000);
        assertEquals(activity.point + " Pt", text(activity, R.id.free_tvPoint));
    }

    @Test
    public void offlinePrizeIsNotCredited() {
        Activity_Scratch activity = start(Activity_Scratch.class);
        // Clearing the active network makes the app see no connection when OK is tapped.
        goOffline(activity);
        scratch(WHOLE_CARD);
        clickInAlert(R.id.free_btnOk);
        assertEquals("Please Check Your Internet", ShadowToast.getTextOfLatestToast());
        assertEquals("0000", Activity_Limit.getPoints());
    }

    @Test
    public void noScratchesLeftOffersAVideoThatRefillsThem() {
        // Starting with one scratch lets a single full scratch use the last one.
        Activity_Limit.editorString("scratch", "1");
        Activity_Scratch activity = start(Activity_Scratch.class);
        scratch(WHOLE_CARD);
        // With the count now at zero, the count text is expected to turn white.
        assertEquals(activity.getResources().getColor(R.color.white), activity.tvScratchLeft.getCurrentTextColor());
        clickInAlert(R.id.free_btnOk);
        idle(3000);
        assertEquals("Please watch full video to get more scratch.", text(activity, R.id.free_tvMessage));
        assertEquals(View.VISIBLE, Activity_Scratch.btnWatch.getVisibility());

        // A new screen that opens with no scratches left hides the card at once, and its message
        // wording differs slightly.
        activity = start(Activity_Scratch.class);
        assertEquals(View.GONE, Activity_Scratch.mEarnScratchCardView.getVisibility());
        assertEquals("Please watch full video ad to get more scratch.", text(activity, R.id.free_tvMessage));
        // Tapping watch refills the count to 15 straight away under this host and shows the card
        // again.
        click(activity, R.id.free_btnWatch);
        assertEquals("15", Activity_Limit.getScratch());
        assertEquals("Scratch Left : 15", text(activity, R.id.free_tvScratchLeft));
        assertEquals(View.VISIBLE, Activity_Scratch.mEarnScratchCardView.getVisibility());
        assertEquals(View.GONE, Activity_Scratch.llMessage.getVisibility());
    }
}
