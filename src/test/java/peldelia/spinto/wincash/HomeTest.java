/*
 * Drives the home screen and its neighbours under Robolectric. The tests check the toolbar text,
 * that each tile starts its screen, that the up arrow finishes each screen, and the exit screen
 * that back on home leads to. They read the intents each activity asked to start, not real
 * navigation.
 */
package peldelia.spinto.wincash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    @Test
    public void toolbarShowsTheAppNameAndPaddedPoints() {
        Activity_Main main = start(Activity_Main.class);
        assertEquals("Spin To Win Cash", text(main, R.id.free_TitleToolbar));
        // Points are shown as a zero-padded four-digit number followed by " Pt".
        assertEquals("0000 Pt", text(main, R.id.free_PointToolbar));

        Activity_Limit.addPoint(12);
        // A fresh Main is started because the toolbar is expected to show the stored total, 12 as
        // "0012 Pt", when the screen is created.
        assertEquals("0012 Pt", text(start(Activity_Main.class), R.id.free_PointToolbar));
    }

    @Test
    public void eachTileOpensItsScreen() {
        Activity_Main main = start(Activity_Main.class);
        int[] tiles = {R.id.free_Wallet, R.id.free_Share, R.id.free_Spin, R.id.free_Scratch, R.id.free_Slot};
        String[] screens = {"Activity_Wallet", "Activity_Share", "Activity_Spin", "Activity_Scratch", "Activity_MatchMachine"};
        // Tiles and screen names pair up by index, and nextStarted takes each intent as it is
        // read, so every click is checked against its own launch.
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            assertEquals(screens[i], nextStarted(main));
        }
    }

    @Test
    public void eachScreensToolbarUpArrowActsAsBack() {
        Class<?>[] screens = {Activity_Wallet.class, Activity_Share.class, Activity_Spin.class, Activity_Scratch.class, Activity_MatchMachine.class};
        for (Class<?> screen : screens) {
            // asSubclass is needed because start accepts only a Class of an Activity subtype.
            Activity activity = start(screen.asSubclass(Activity.class));
            clickUp(activity);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void backOnHomeOpensExitWhoseNoReopensHome() throws Exception {
        Activity_Main main = start(Activity_Main.class);
        // Back on home is expected both to finish it and to start the exit screen, which startNext
        // then builds.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Activity exit = startNext(main);
        assertEquals("Activity_Exit", exit.getClass().getSimpleName());

        // No on the exit screen starts Main again and finishes the exit screen itself.
        click(exit, R.id.no);
        assertEquals("Activity_Main", nextStarted(exit));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitYesAndBackFinishTheTask() {
        Activity_Exit exit = start(Activity_Exit.class);
        click(exit, R.id.yes);
        assertTrue(exit.isFinishing());

        exit = start(Activity_Exit.class);
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
    }
}
