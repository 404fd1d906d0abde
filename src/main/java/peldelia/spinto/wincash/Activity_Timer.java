/*
 * Runs as the app's Application object. Its onCreate sets up preferences through Activity_Limit,
 * registers itself for activity lifecycle callbacks and starts OneSignal push notifications. It
 * keeps the application context and instance in statics for code that has no Context. Its three
 * timer factories each return a new, unstarted CountDownTimer that writes straight into static
 * views of Activity_Spin, Activity_MatchMachine or Activity_Scratch. Those screens must have
 * assigned their static views before the timer ticks, and the caller must call start().
 */
package peldelia.spinto.wincash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.onesignal.OneSignal;

import java.util.concurrent.TimeUnit;

public class Activity_Timer extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set by the constructor and again in onCreate, so getInstance returns this object once the
     * framework has created it, and null before that.
     */
    private static Activity_Timer mInstance;
    /**
     * Assigned once in onCreate and read by the timers to look up colours; calls made before
     * onCreate get null.
     */
    private static Context context;
    /**
     * Set to true on each tick of timerScratch and back to false in its onFinish.
     */
    public static boolean isScratchTimerRunning = false;

    public Activity_Timer() {
        mInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (context == null) {
            context = this;
        }
        // Application.onCreate runs before any activity is created, so this preference setup comes
        // before every screen's use of Activity_Limit.
        Activity_Limit.sharedPreferences();
        Activity_Limit.checkPreferenceData();
        registerActivityLifecycleCallbacks(this);
        mInstance = this;
        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications, and the device is unsubscribed when notifications are turned off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    public static synchronized Activity_Timer getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The total and the interval are both 1000 ms, a one-second cooldown. Ticks paint the label
     * red with white text, and onFinish restores white with black and the 00 text that lets
     * Activity_Spin spin again.
     */
    public static CountDownTimer timerSpin() {
        return new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Activity_Spin.tvTimeLeft.getBackground().setColorFilter(Activity_Timer.getContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                Activity_Spin.tvTimeLeft.setTextColor(Activity_Timer.getContext().getResources().getColor(R.color.white));
                // Shows the seconds within the current minute, rounded up and zero-padded, so the
                // text reads "00" only when the time is up. For example, 2500 ms left gives "03".
                String hms = String.format("%02d",TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished + 999) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished + 999)));
                Activity_Spin.tvTimeLeft.setText("Time Left : " + hms);
            }

            @Override
            public void onFinish() {
                Activity_Spin.tvTimeLeft.getBackground().setColorFilter(Activity_Timer.getContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                Activity_Spin.tvTimeLeft.setTextColor(Activity_Timer.getContext().getResources().getColor(R.color.black));
                Activity_Spin.tvTimeLeft.setText("Time Left : 00");
            }
        };
    }

    /**
     * The same one-second countdown as timerSpin, aimed at Activity_MatchMachine.tvTimeLeft.
     */
    public static CountDownTimer timerSlot() {
        return new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Activity_MatchMachine.tvTimeLeft.getBackground().setColorFilter(Activity_Timer.getContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                Activity_MatchMachine.tvTimeLeft.setTextColor(Activity_Timer.getContext().getResources().getColor(R.color.white));
                String hms = String.format("%02d",TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished + 999) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished + 999)));
                Activity_MatchMachine.tvTimeLeft.setText("Time Left : " + hms);
            }

            @Override
            public void onFinish() {
                Activity_MatchMachine.tvTimeLeft.getBackground().setColorFilter(Activity_Timer.getContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                Activity_MatchMachine.tvTimeLeft.setTextColor(Activity_Timer.getContext().getResources().getColor(R.color.black));
                Activity_MatchMachine.tvTimeLeft.setText("Time Left : 00");
            }
        };
    }

    /**
     * A three-second countdown for the scratch screen. Each tick hides the card and the watch
     * button and shows the wait message, and onFinish chooses between the watch prompt and a
     * freshly cleared card.
     */
    public static CountDownTimer timerScratch() {
        return new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isScratchTimerRunning = true;
                Activity_Scratch.mEarnScratchCardView.setVisibility(View.GONE);
                Activity_Scratch.llMessage.setVisibility(View.VISIBLE);
                Activity_Scratch.btnWatch.setVisibility(View.GONE);
                Activity_Scratch.tvTimeLeft.getBackground().setColorFilter(Activity_Timer.getContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                Activity_Scratch.tvTimeLeft.setTextColor(Activity_Timer.getContext().getResources().getColor(R.color.white));
                // With about 3000 ms left, adding 999 gives 3 seconds, so the label reads "03" and
                // the message reads "Please wait for 03 seconds."
                String hms = String.format("%02d",TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished + 999) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished + 999)));
                Activity_Scratch.tvTimeLeft.setText("Time Left : " + hms);
                Activity_Scratch.tvMessage.setText("Please wait for "+ hms +" seconds.");
            }

            @Override
            public void onFinish() {
                isScratchTimerRunning = false;
                Activity_Scratch.tvTimeLeft.getBackground().setColorFilter(Activity_Timer.getContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                Activity_Scratch.tvTimeLeft.setTextColor(Activity_Timer.getContext().getResources().getColor(R.color.black));
                Activity_Scratch.tvTimeLeft.setText("Time Left : 00");
                // A scratch count of "0" keeps the message visible and shows the watch button. Any
                // other count hides the message and shows a cleared card.
                if(Activity_Limit.getScratch().equals("0")){
                    Activity_Scratch.tvMessage.setText("Please watch full video to get more scratch.");
                    Activity_Scratch.btnWatch.setVisibility(View.VISIBLE);
                    Activity_Scratch.mEarnScratchCardView.clearCanvas();
                } else {
                    Activity_Scratch.llMessage.setVisibility(View.GONE);
                    Activity_Scratch.mEarnScratchCardView.clearCanvas();
                    Activity_Scratch.mEarnScratchCardView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

}
