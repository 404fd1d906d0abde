/*
 * Runs the lucky-spinner screen. A tap on the spin button works only when the shared time-left
 * label reads 00 and spins remain; it turns the wheel image for 7 seconds to a random angle, maps
 * the final angle to one of twelve point values, takes one spin from the stored count and shows a
 * reward dialog. Confirming that dialog credits the points when online, starts
 * Activity_Timer.timerSpin (which writes to the static tvTimeLeft label) and, on every second
 * dialog, loads an interstitial. With no spins left, a dialog offers a rewarded video whose
 * completion or load error refills the spin count. A banner ad loads with the screen, and
 * onDestroy destroys each ad object that exists.
 */
package peldelia.spinto.wincash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Random;

public class Activity_Spin extends AppCompatActivity implements InterstitialAdListener {

    public Activity activity;
    public static final Random RANDOM = new Random();
    /**
     * Half the width of one of the twelve 30-degree wedges. getSector offsets every wedge by this
     * amount, so wedge i spans from 30i+15 up to, but not including, 30i+45 degrees.
     */
    private static final float HALF_SECTOR = 15.0F;
    /**
     * Point labels in wedge order for getSector, with index i covering the range above. Each label
     * is parsed with Integer.parseInt, so each must stay a number.
     */
    private static final String[] sectors = {"02","03","04","05","06","07","08","09","10","11","12","01"};
    /**
     * degree is the absolute end angle of the last spin. It is kept so the next spin starts from
     * degree % 360, where setFillAfter left the wheel.
     */
    public int degree = 0, degreeOld = 0;
    public ImageView imgWheel;
    public TextView btnSpin, tvSpinLeft;
    /**
     * Static so Activity_Timer's countdown can write to it. Its text also gates spinning, which is
     * only allowed when it reads exactly "Time Left : 00".
     */
    public static TextView tvTimeLeft;
    /**
     * True from animation start to animation end; onBackPressed ignores Back while it is set.
     */
    public boolean isRunning = false;
    /**
     * winPoints holds the last spin's result and is the value the wallet button credits.
     * dialogCount counts reward dialogs across launches and is stored under "iii" in the "reqflow"
     * preferences.
     */
    int winPoints, dialogCount = 0;
    private RewardedVideoAd rewardedVideoAd;
    private AdView adView1;
    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spin_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;
        // Restores the persisted dialog counter, 0 on first run, so the every-other-dialog
        // interstitial pattern carries over between visits.
        dialogCount = getSharedPreferences("reqflow", MODE_PRIVATE).getInt("iii",0);
        rewardedVideoAd = new RewardedVideoAd(this, getString(R.string.fb_reward));
        adView1 = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView1);

        // Banner load failures only produce a toast; the other banner callbacks do nothing.
        adView1.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(Activity_Spin.this, adError.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onAdLoaded(Ad ad) {
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView1.loadAd();
        Activity_Limit.toolbar(activity, getResources().getString(R.string.luckySpinner));

        imgWheel = findViewById(R.id.free_imgWheel);
        btnSpin = findViewById(R.id.free_btnSpin);
        tvSpinLeft = findViewById(R.id.free_tvSpinLeft);
        tvTimeLeft = findViewById(R.id.free_tvTimeLeft);

        // Activity_Limit returns the spin count as a String, so it is shown as-is and compared
        // with "0" as text rather than as a number.
        tvSpinLeft.setText("Spin Left : " + Activity_Limit.getSpin());
        tvTimeLeft.setText("Time Left : 00");
        // A red background with white text marks an empty spin count; otherwise the label is white
        // with black text. The same two styles are reapplied after spins and rewards.
        if(Activity_Limit.getSpin().equals("0")){
            tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            tvSpinLeft.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            tvSpinLeft.setTextColor(getResources().getColor(R.color.black));
        }
        btnSpin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity_Limit.bounceClick(btnSpin);
                // A running countdown changes this text, so any value other than 00 leads to the
                // wait dialog instead of a spin.
                if(tvTimeLeft.getText().toString().matches("Time Left : 00")){
                    if(Activity_Limit.getSpin().equals("0")){
                        // With no spins left, a non-cancelable dialog opens, and only its Watch or
                        // Later button closes it.
                        View popupView = LayoutInflater.from(activity).inflate(R.layout.spinleft_activity,activity.findViewById(android.R.id.content), false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(popupView);
                        final AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();

                        TextView btnWatch = popupView.findViewById(R.id.free_btnWatch);
                        TextView btnLater = popupView.findViewById(R.id.free_btnLetter);

                        btnWatch.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                                // A load error and a completed video both refill the spin count to
                                // Activity_Limit.SPIN and restore the normal label style. A failed
                                // ad therefore still grants spins, while closing the video early
                                // grants nothing because onRewardedVideoClosed is empty.
                                rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {

                                    @Override
                                    public void onError(Ad ad, AdError error) {
                                        Activity_Limit.editorString("spin", Activity_Limit.SPIN);
                                        tvSpinLeft.setText("Spin Left : " + Activity_Limit.getSpin());
                                        tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                                        tvSpinLeft.setTextColor(getResources().getColor(R.color.black));
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // The video is shown as soon as it finishes loading, with
                                        // no further user action.
                                        rewardedVideoAd.show();
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }

                                    @Override
                                    public void onRewardedVideoCompleted() {
                                        Activity_Limit.editorString("spin", Activity_Limit.SPIN);
                                        tvSpinLeft.setText("Spin Left : " + Activity_Limit.getSpin());
                                        tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                                        tvSpinLeft.setTextColor(getResources().getColor(R.color.black));
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }

                                    @Override
                                    public void onRewardedVideoClosed() {
                                    }

                                });
                                rewardedVideoAd.loadAd();
                            }
                        });

                        btnLater.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Stays disabled until onAnimationEnd re-enables it, so a second tap
                        // cannot start an overlapping spin.
                        btnSpin.setEnabled(false);
                        // Starting from the previous end angle reduced to 0-359 keeps the wheel
                        // from jumping back to 0 before it turns.
                        degreeOld = degree % 360;
                        // The target is 7000 to 7359 degrees, and the start is at most 359. Each
                        // spin therefore covers more than 18 full turns before stopping at a
                        // random angle.
                        degree = RANDOM.nextInt(360) + 7000;
                        // Rotates about the image centre, at half of its own width and height.
                        RotateAnimation rotateAnimation = new RotateAnimation(degreeOld, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(7000);
                        // fillAfter holds the wheel at its final angle after the animation ends,
                        // which the next spin's degreeOld relies on. The decelerate interpolator
                        // slows the wheel toward the stop.
                        rotateAnimation.setFillAfter(true);
                        rotateAnimation.setInterpolator(new DecelerateInterpolator());
                        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                isRunning = true;
                                Activity_Limit.musicPlayer(R.raw.spin_wheel);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                try {
                                    // The wedge is looked up at 360 - degree % 360, which ranges
                                    // from 1 to 360. For degree 7100: 7100 % 360 = 260, and 360 -
                                    // 260 = 100, which falls in wedge 2 (75 to 104), "04", so 4
                                    // points. A multiple of 360 gives 360, which falls in the 345
                                    // to 374 range, "01".
                                    winPoints = Integer.parseInt(getSector(360 - (degree % 360)));
                                } catch (NumberFormatException e) {
                                    // No sector matched (the "01" wedge straddling 0 degrees)
                                    winPoints = 1;
                                }
                                // Counts are read, changed and written back as strings: one spin
                                // is used, and one is added to the spin total.
                                int spinLeft = Integer.parseInt(Activity_Limit.getSpin()) - 1;
                                int spinCount = Integer.parseInt(Activity_Limit.getSpinCount()) + 1;
                                Activity_Limit.editorString("spin", String.valueOf(spinLeft));
                                Activity_Limit.editorString("spinCount", String.valueOf(spinCount));
                                tvSpinLeft.setText("Spin Left : " + Activity_Limit.getSpin());
                                // Only the empty style is applied here; a count still above 0
                                // keeps the style it already has.
                                if(Activity_Limit.getSpin().equals("0")){
                                    tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                                    tvSpinLeft.setTextColor(getResources().getColor(R.color.white));
                                }

                                // The dialog opens before isRunning is cleared and the button is
                                // re-enabled. Its Ok handler starts the cooldown that blocks the
                                // next spin until the label returns to 00.
                                dialogSpin(winPoints);
                                isRunning = false;
                                btnSpin.setEnabled(true);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        imgWheel.startAnimation(rotateAnimation);
                    }
                } else {
                    Activity_Limit.dialogCommon(activity, "Wait", "Please wait for 5 seconds.");
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Each ad object is destroyed only if it was created; interstitial stays null until the
        // first showFBFull call.
        if (adView1 != null) {
            adView1.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        if (interstitial != null) {
            interstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Refreshes the toolbar title on every resume; a missing string resource is logged and the
        // screen carries on.
        try {
            Activity_Limit.toolbar(activity, getResources().getString(R.string.luckySpinner));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the twelve wedges in order and returns the label whose half-open range holds degrees,
     * or null when none does. The ranges cover 15 up to 374, so inputs 1 to 14 return null. For
     * input 100 the loop stops at i = 2, range 75 to 104, and returns "04".
     */
    public String getSector(int degrees) {
        int i = 0;
        String text = null;
        do {
            int start = (int) ((2 * i * HALF_SECTOR) + HALF_SECTOR);
            int end = (int) ((2 * i * HALF_SECTOR) + 3 * HALF_SECTOR);
            if (degrees >= start && degrees < end) {
                try {
                    text = sectors[i];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            i++;
        } while (text == null && i < sectors.length);
        return text;
    }

    /**
     * Shows a non-cancelable result dialog for winnerPoints and bumps the persisted dialog counter
     * right away, before the user taps the button. Any exception while building it is logged, and
     * no dialog is left on screen.
     */
    public void dialogSpin(int winnerPoints) {
        try {
            Activity_Limit.musicPlayer(R.raw.dialog);
            View popupView = LayoutInflater.from(activity).inflate(R.layout.winpoints_activity, activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(popupView);
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();

            TextView tvTitle = popupView.findViewById(R.id.free_tvTitle);
            TextView tvDescription = popupView.findViewById(R.id.tvDescription);
            TextView btnOk = popupView.findViewById(R.id.free_btnOk);

            tvTitle.setText("Congratulations");
            tvDescription.setText("You got " + winnerPoints + " points!");
            btnOk.setText("Add To Wallet");

            btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // dialogCount was already incremented when this dialog opened. Starting from a
                    // stored 0, the first dialog sees 1 and skips the interstitial, and the second
                    // sees 2 and shows one.
                    if(dialogCount % 2 == 0){
                        showFBFull();
                    }
                    // Points are credited only when a network is active or connecting. Offline, a
                    // toast is shown and nothing is credited, yet the cooldown below still starts
                    // and the dialog closes.
                    if (isOnline()) {
                        // Credits the winPoints field, which holds the value set at the end of the
                        // latest spin.
                        Activity_Limit.addPoint(winPoints);
                        Activity_Limit.toolbar(activity, getResources().getString(R.string.luckySpinner));
                    } else {
                        Toast.makeText(Activity_Spin.this, "Please Check Your Internet", Toast.LENGTH_LONG).show();
                    }
                    // Creates and starts a fresh CountDownTimer. Its ticks write to the static
                    // tvTimeLeft, the label the spin button checks.
                    Activity_Timer.timerSpin().start();
                    Activity_Limit.bounceClick(btnOk);
                    dialog.dismiss();
                }
            });
            dialogCount++;
            // commit writes the counter synchronously so it is on disk before the handler returns.
            SharedPreferences.Editor editT = getSharedPreferences("reqflow", MODE_PRIVATE).edit();
            editT.putInt("iii", dialogCount);
            editT.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOnline() {
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the wheel spins. Otherwise this screen closes and Activity_Main
        // is started with a right-slide transition.
        if (!isRunning) {
            super.onBackPressed();
            Intent i = new Intent(this, Activity_Main.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    void showFBFull() {
        // A new interstitial is created on every call, and the previous one is destroyed. The
        // shared field keeps only the latest one, which onAdLoaded shows.
        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitial.setAdListener(this);
        interstitial.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitial.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
