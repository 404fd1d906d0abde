/*
 * Checks launch behaviour: the values stored on first run (15 spins, scratches and slots, and zero
 * points), that running Application.onCreate again keeps values already stored, and the splash
 * screen's delay before it opens home.
 */
package peldelia.spinto.wincash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.FoldingCube;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstRunStoresTheCountsAndLaterRunsKeepThem() {
        assertEquals("15", Activity_Limit.getSpin());
        assertEquals("15", Activity_Limit.getScratch());
        assertEquals("15", Activity_Limit.getSlot());
        assertEquals("0", Activity_Limit.getTempPoint());

        Activity_Limit.editorString("spin", "3");
        Activity_Limit.addPoint(7);
        // Calling onCreate a second time plays a later launch over the same storage; the edited 3
        // spins and the 7 points must both survive.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("3", Activity_Limit.getSpin());
        assertEquals("7", Activity_Limit.getTempPoint());
    }

    @Test
    public void splashShowsTheCubeThenOpensHomeAfterTwoSeconds() {
        Activity_Splash splash = start(Activity_Splash.class);
        ProgressBar progressBar = splash.findViewById(R.id.spin_kit);
        assertTrue(progressBar.getIndeterminateDrawable() instanceof FoldingCube);

        // After 1900 ms nothing has started yet; 100 ms more, at 2000 ms, home starts and the
        // splash finishes.
        idle(1900);
        assertNull(nextStarted(splash));
        idle(100);
        assertEquals("Activity_Main", nextStarted(splash));
        assertTrue(splash.isFinishing());
    }
}
