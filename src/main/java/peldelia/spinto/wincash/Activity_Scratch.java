/*
 * Runs a scratch card that offers a random prize of 1 to 20 points, uses up one scratch once more
 * than 30% of the card is revealed, and opens a dialog whose button credits the prize and starts
 * the scratch timer. The remaining count comes from Activity_Limit as a string. When it reads "0"
 * and Activity_Timer reports no running scratch timer, the card is hidden and a button loads a
 * rewarded video; the video's completion resets the count to Activity_Limit.SCRATCH. A counter
 * stored in SharedPreferences goes up each time the dialog opens, and its parity decides whether a
 * confirmation also loads an interstitial.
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
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

/**
 * The activity is its own InterstitialAdListener, so the ad created in showFBFull reports back to
 * the callbacks at the bottom of this class.
 */
public class Activity_Scratch extends AppCompatActivity implements InterstitialAdListener {

    public Activity activity;
    /**
     * These view fields are static, so each new instance overwrites them in onCreate, and they
     * keep pointing at the last created screen.
     */
    public static Activity_ScratchView mEarnScratchCardView;
    /**
     * Holds the prize last drawn by getRandomNumber. Both the dialog message and the addPoint call
     * read this field, so a later redraw changes what a tap will credit.
     */
    public int point;
    public TextView  tvPoint, tvScratchLeft;
    public static TextView tvMessage, tvTimeLeft, btnWatch;
    public static LinearLayout llMessage;
    private RewardedVideoAd rewardedVideoAd;
    private AdView adView1;
    private InterstitialAd interstitial;
    /**
     * Read from preference key "iii3" in onCreate and written back after each dialog opens, so the
     * interstitial cadence carries across launches.
     */
    int adCounter = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scratchcard_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = Activity_Scratch.this;

        SharedPreferences preferences = getSharedPreferences("reqflow3",MODE_PRIVATE);
        adCounter = preferences.getInt("iii3", 0);


        // The rewarded ad is only created here; its listener is attached and loading starts when
        // the watch button is tapped.
        rewardedVideoAd = new RewardedVideoAd(this, getString(R.string.fb_reward));

        //Banner Ad
        adView1 = new AdView(this, getString(R.string.fb_banner) , AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView1);
        adView1.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Banner load failures only surface as a short toast carrying the SDK's error
                // text.
                Toast.makeText(Activity_Scratch.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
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

        Activity_Limit.toolbar(activity, getResources().getString(R.string.scratch));

        tvPoint = findViewById(R.id.free_tvPoint);
        mEarnScratchCardView = findViewById(R.id.free_scratchCard);
        llMessage = findViewById(R.id.llMessage);
        tvMessage = findViewById(R.id.free_tvMessage);
        btnWatch = findViewById(R.id.free_btnWatch);
        tvScratchLeft = findViewById(R.id.free_tvScratchLeft);
        tvTimeLeft = findViewById(R.id.free_tvTimeLeft);

        // Calling getRandomNumber here also sets point, so the first prize is ready before any
        // scratch.
        tvPoint.setText(getRandomNumber() + " Pt");
        tvScratchLeft.setText("Scratch Left : " + Activity_Limit.getScratch());
        tvTimeLeft.setText("Time Left : 00");

        // The count is kept as a string, so exhaustion is detected by comparing it with "0" rather
        // than numerically.
        if(Activity_Limit.getScratch().equals("0")) {
            tvScratchLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            tvScratchLeft.setTextColor(getResources().getColor(R.color.white));

            // While the scratch timer is running, the watch prompt is not shown here, even when no
            // scratches are left.
            if (!Activity_Timer.isScratchTimerRunning) {
                tvMessage.setText("Please watch full video ad to get more scratch.");
                mEarnScratchCardView.setVisibility(View.GONE);
                llMessage.setVisibility(View.VISIBLE);
                btnWatch.setVisibility(View.VISIBLE);
            }
        } else {
            tvScratchLeft.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            tvScratchLeft.setTextColor(getResources().getColor(R.color.black));
        }

        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener replaces the previous one on every tap, so only the latest tap's
                // callbacks apply.
                rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Rewarded video ad failed to load; scratches are restored anyway
                        Activity_Limit.editorString("scratch", Activity_Limit.SCRATCH);
                        tvScratchLeft.setText("Scratch Left : " + Activity_Limit.getScratch());
                        checkScratch();
                        mEarnScratchCardView.setVisibility(View.VISIBLE);
                        btnWatch.setVisibility(View.GONE);
                        llMessage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The video is shown as soon as it finishes loading.
                        rewardedVideoAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }


                    @Override
                    public void onRewardedVideoClosed() {
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // Video played to the end: restore the scratches
                        Activity_Limit.editorString("scratch", Activity_Limit.SCRATCH);
                        tvScratchLeft.setText("Scratch Left : " + Activity_Limit.getScratch());
                        checkScratch();
                        mEarnScratchCardView.setVisibility(View.VISIBLE);
                        btnWatch.setVisibility(View.GONE);
                        llMessage.setVisibility(View.GONE);
                    }
                });
                // Each tap starts a new load.
                rewardedVideoAd.loadAd();


            }
        });

        // Once enough of the card is scratched, use up a scratch and award the points
        mEarnScratchCardView.setOnScratchListener(new Activity_ScratchView.OnScratchListener() {
            @Override
            public void onScratch(Activity_ScratchView scratchCard, float visiblePercent) {
                // The threshold is a fraction, so 0.3 means just over 30% uncovered. Example: with
                // scratch "3" and scratchCount "7", the stored values become "2" and "8".
                if(visiblePercent > 0.3) {
                    // Integer.parseInt throws NumberFormatException if the stored count is not a
                    // plain integer.
                    int scratch = Integer.parseInt(Activity_Limit.getScratch()) - 1;
                    int scratchCount = Integer.parseInt(Activity_Limit.getScratchCount()) + 1;
                    Activity_Limit.editorString("scratch", String.valueOf(scratch));
                    Activity_Limit.editorString("scratchCount", String.valueOf(scratchCount));
                    tvScratchLeft.setText("Scratch Left : " + Activity_Limit.getScratch());
                    checkScratch();
                    dialogScratch(activity, "Congratulations", "You got " + point + " points!");
                    // The Handler binds to this thread's looper. After 5000 ms it draws and
                    // displays a new prize, which also replaces point.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvPoint.setText(getRandomNumber() + " Pt");
                        }
                    }, 5000);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the three ad objects created in this activity before the activity is torn down.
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

    public void dialogScratch(Activity a, String title, String message) {
        try {
            Activity_Limit.musicPlayer(R.raw.dialog);
            LayoutInflater li = LayoutInflater.from(a);
            // The content root is passed only for layout parameters; with attachToRoot false, the
            // view goes into the dialog instead.
            View promptsView = li.inflate(R.layout.winpoints_activity, a.findViewById(android.R.id.content), false);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(a);
            alertDialogBuilder.setView(promptsView);
            final AlertDialog dialog = alertDialogBuilder.create();
            // Because the dialog cannot be cancelled, the button is the only way to close it.
            dialog.setCancelable(false);
            dialog.show();
            TextView tvTitle = promptsView.findViewById(R.id.free_tvTitle);
            TextView tvDescription = promptsView.findViewById(R.id.tvDescription);
            final TextView btnOk = promptsView.findViewById(R.id.free_btnOk);
            tvTitle.setText(title);
            tvDescription.setText(message);
            btnOk.setText("Add To Wallet");
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // adCounter has already been incremented when the dialog opened. Example: a
                    // value of 0 becomes 1, so this tap loads no ad; the next dialog makes it 2,
                    // and that tap does.
                    if (adCounter % 2 == 0) showFBFull();

                    // Points are credited only when a network is present. The timer start and the
                    // dismissal below happen either way.
                    if(isOnline()) {
                        Activity_Limit.addPoint(point);
                        Activity_Limit.toolbar(activity, getResources().getString(R.string.scratch));
                    } else
                        Toast.makeText(Activity_Scratch.this, "Please Check Your Internet", Toast.LENGTH_LONG).show();
                    Activity_Timer.timerScratch().start();
                    Activity_Limit.bounceClick(btnOk);
                    dialog.dismiss();
                }
            });

            adCounter++;
            SharedPreferences preferences = getSharedPreferences("reqflow3",MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("iii3", adCounter);
            // commit writes synchronously on the calling thread, unlike apply.
            editor.commit();

        } catch (Exception e) {
            // Any failure while building the dialog is only printed, and the increment above may
            // then be skipped.
            e.printStackTrace();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns true for a network that is still connecting, not only one that is fully
        // connected.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Repeats the colouring from onCreate: red with white text when the count is "0", white with
     * black text otherwise.
     */
    public void checkScratch() {
        try {
            if(Activity_Limit.getScratch().equals("0")) {
                tvScratchLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                tvScratchLeft.setTextColor(getResources().getColor(R.color.white));
            } else {
                tvScratchLeft.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                tvScratchLeft.setTextColor(getResources().getColor(R.color.black));
            }
        } catch (Resources.NotFoundException exception) {
            exception.printStackTrace();
        }
    }

    public String getRandomNumber() {
        Random rn = new Random();
        int max = 20, min = 1;
        // With min 1 and max 20, range is 20, so nextInt(20) + 1 yields 1 through 20.
        int range = max - min + 1;
        point = rn.nextInt(range) + min;
        return String.valueOf(point);
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this screen, and Activity_Main is then started explicitly with a
        // slide transition.
        super.onBackPressed();
        Intent intent = new Intent(this, Activity_Main.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    void showFBFull() {
        // Destroys any previous interstitial before creating a new one, so at most one is held in
        // the field.
        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitial.setAdListener(this);
        interstitial.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    /**
     * Interstitial load failures are ignored, so the confirmation simply proceeds without an ad.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The interstitial is shown the moment it loads; showFBFull is the only place that
        // attaches this listener.
        interstitial.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
