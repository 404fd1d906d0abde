/*
 * Keeps points and game settings as strings in a private SharedPreferences file named
 * "Funny4Earn", and offers shared UI helpers: a toolbar showing the point total, a one-button
 * dialog, a sound player and a bounce animation. Every helper is static. sharedPreferences()
 * fetches the preferences through Activity_Timer's context and caches them in a static field.
 * editorString and editorBoolean write through that field, so sharedPreferences() must have run at
 * least once before them. Points are parsed to int for arithmetic and committed synchronously.
 */
package peldelia.spinto.wincash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Activity_Limit {
    private Activity activity;
    /**
     * Assigned only by sharedPreferences() and null until that method first runs.
     */
    public static SharedPreferences _sharedPreferences;

    /**
     * Defaults written to "spin", "scratch" and "slot" by checkPreferenceData when those keys are
     * absent.
     */
    static public String SPIN = "15";
    static public String SCRATCH = "15";
    static public String SLOT = "15";

    public Activity_Limit(Activity _activity){
        activity = _activity;
    }

    public static SharedPreferences sharedPreferences(){
        _sharedPreferences = Activity_Timer.getContext().getSharedPreferences("Funny4Earn", Context.MODE_PRIVATE);
        return _sharedPreferences;
    }

    /**
     * commit blocks until the write finishes. Its boolean result is dropped and the editor is
     * returned.
     */
    public static SharedPreferences.Editor editorString(String key, String val){
        SharedPreferences.Editor _editor = _sharedPreferences.edit();
        _editor.putString(key, val);
        _editor.commit();
        return _editor;
    }

    public static SharedPreferences.Editor editorBoolean(String key, boolean val){
        SharedPreferences.Editor _editor = _sharedPreferences.edit();
        _editor.putBoolean(key, val);
        _editor.commit();
        return _editor;
    }

    /**
     * Writes a key only when it is missing, so values already stored survive repeated calls. The
     * first contains call also fills the cached field that the editor methods need.
     */
    public static void checkPreferenceData(){
        if (!sharedPreferences().contains("isAppOpenFirstTime")){
            editorBoolean("isAppOpenFirstTime", true);
        }
        if (!sharedPreferences().contains("spin")){
            editorString("spin", SPIN);
        }
        if (!sharedPreferences().contains("scratch")){
            editorString("scratch", SCRATCH);
        }
        if (!sharedPreferences().contains("slot")){
            editorString("slot", SLOT);
        }
        if (!sharedPreferences().contains("scratch")){
            editorString("scratch", SCRATCH);
        }
        if (!sharedPreferences().contains("tempPoint")){
            editorString("tempPoint", "0");
        }
    }
    public static void toolbar(final Activity activity, String title) {
        // The cast throws ClassCastException for a plain Activity. The layout must also contain
        // R.id.toolbar with both text views.
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        final TextView _free_PointToolbar = toolbar.findViewById(R.id.free_PointToolbar);
        final TextView _free_TitleToolbar = toolbar.findViewById(R.id.free_TitleToolbar);

        _free_TitleToolbar.setText(title);
        _free_PointToolbar.setText(getPoints()+" Pt");
        appCompatActivity.setSupportActionBar(toolbar);
        // Called after setSupportActionBar, so it returns the action bar backed by this toolbar.
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow behaves like the back key and then applies a right-slide
                // transition.
                activity.onBackPressed();
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }

    public static String getPoints() {
        // For example, a stored "7" gives "0007" and a stored "-5" gives "-005". A non-numeric
        // value throws NumberFormatException.
        final int point = Integer.parseInt(sharedPreferences().getString("point", "0"));
        return String.format("%04d", point);
    }

    public static String getTempPoint() {
        return sharedPreferences().getString("tempPoint", "0");
    }

    public static void dialogCommon(final Activity activity, String title, String description) {
        musicPlayer(R.raw.dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Passing the content view as the parent with attachToRoot false resolves the layout
        // params without attaching the view there; the dialog hosts it instead.
        final View layout = inflater.inflate(R.layout.winpoints_activity, activity.findViewById(android.R.id.content), false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setView(layout);
        final AlertDialog create = builder.create();
        // Because the dialog is not cancelable, back presses and outside taps leave it open; only
        // OK dismisses it.
        create.setCancelable(false);
        create.show();

        final TextView tvTitle = layout.findViewById(R.id.free_tvTitle);
        final TextView tvDescription = layout.findViewById(R.id.tvDescription);
        final TextView btnOK = layout.findViewById(R.id.free_btnOk);

        tvTitle.setText(title);
        tvDescription.setText(description);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bounceClick(btnOK);
                create.dismiss();
            }
        });
    }

    public static String getSpin() {
        return sharedPreferences().getString("spin", "0");
    }

    public static void musicPlayer(int song){
        try {
            // Each call creates its own player and releases it in the completion listener, so
            // overlapping sounds do not share one player.
            final MediaPlayer mp = MediaPlayer.create(Activity_Timer.getContext(), song);
            mp.setLooping(false);
            mp.setVolume(100, 100);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {

                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    mp.stop();
                    mp.release();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void bounceClick(View v){
        final Animation _bounceClick = AnimationUtils.loadAnimation(Activity_Timer.getContext(), R.anim.bounce_click);
        final Activity_MyBounceInterpolator interpolator = new Activity_MyBounceInterpolator(0.1,10);
        _bounceClick.setInterpolator(interpolator);
        v.startAnimation(_bounceClick);
    }

    public static void addPoint(int point) {
        // parseInt reads the padded text back as a number: "0042" is 42, and adding 10 stores "52"
        // without padding. tempPoint changes by the same amount, so both totals move together.
        int total = Integer.parseInt(getPoints()) + point;
        editorString("point", String.valueOf(total));

        int tempTotal = Integer.parseInt(getTempPoint()) + point;
        editorString("tempPoint", String.valueOf(tempTotal));
    }
    public static void minusPoint(int point) {
        // The result is stored as computed. For example, 3 minus 5 stores "-2" in "point".
        int total = Integer.parseInt(getPoints()) - point;
        editorString("point", String.valueOf(total));

        int tempTotal = Integer.parseInt(getTempPoint()) - point;
        editorString("tempPoint", String.valueOf(tempTotal));
    }

    public static String getSlot() {
        return sharedPreferences().getString("slot", "0");
    }

    public static String getScratch() {
        return sharedPreferences().getString("scratch", "0");
    }

    /**
     * Each count getter returns "0" when its key has never been written.
     */
    public static String getSpinCount() {
        return sharedPreferences().getString("spinCount", "0");
    }
    public static String getScratchCount() {
        return sharedPreferences().getString("scratchCount", "0");
    }
    public static String getSlotCount() {
        return sharedPreferences().getString("slotCount", "0");
    }
}
