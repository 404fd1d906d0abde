package peldelia.spinto.wincash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric, its host here, with helpers for driving its screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    @Before
    public void letSoundsPlay() {
        // The host's part: Robolectric's MediaPlayer plays nothing unless told what a sound is.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void forgetApplication() throws Exception {
        // Activity_Timer keeps the first Application it sees; each test here has a new one.
        Field context = Activity_Timer.class.getDeclaredField("context");
        context.setAccessible(true);
        // The field is static, so it is set with a null target.
        context.set(null, null);
        // This is reset as well, so a scratch timer left running by one test cannot hold up the
        // next.
        Activity_Timer.isScratchTimerRunning = false;
    }

    static <T extends Activity> T start(Class<T> type) {
        // setup() carries the activity through to resumed and visible, so views are laid out and
        // have their sizes, which the scratch cover needs.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    static Activity startNext(Activity from) throws ClassNotFoundException {
        // Each call takes the intent off the queue, so a second call sees the next one. With
        // nothing started, the intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The short name is relative to the package, as in ".Activity_Main". The leading dot is
        // dropped so tests can compare plain class names.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst("^\\.", "");
    }

    static void idle(long millis) {
        // Moves the clock on by millis and runs every main-thread task that falls due by then.
        // idle(0) runs only what is already due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main thread's tasks one at a time until the condition holds. */
    static void runUntil(BooleanSupplier condition) {
        // This never returns if the condition never comes to hold.
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted, such as dialogs and started activities, before the caller
        // checks them.
        idle(0);
    }

    static AlertDialog latestAlert() {
        // Null until an alert has been shown. Once shown, it stays the latest even after it is
        // dismissed.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String alertText(int id) {
        return ((TextView) latestAlert().findViewById(id)).getText().toString();
    }

    static void clickInAlert(int id) {
        latestAlert().findViewById(id).performClick();
        idle(0);
    }

    static void goOffline(Context context) {
        // With no active network, the app's connectivity check sees the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Taps the toolbar's up arrow. */
    static void clickUp(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Every ImageButton child is clicked; the up arrow is taken to be one of them.
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
    }
}
