/*
 * Acts as the home menu. It shows a full-screen layout with a banner ad, a toolbar that
 * Activity_Limit.toolbar fills with the point total, and five tiles. Each tile plays
 * Activity_Limit's bounce animation and then opens its screen with a left slide, without finishing
 * this activity, so back from those screens returns here. Back on this screen opens Activity_Exit
 * and closes the menu. onDestroy releases the ad view.
 */
package peldelia.spinto.wincash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class Activity_Main extends AppCompatActivity {
    private AdView adView;
    private Activity activity;
    Activity_Timer application;

    LinearLayout  free_Share, free_Spin, free_Scratch, free_Slot, free_Wallet;
    ImageView img_spin, img_scratch, img_slot, img_share;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        application = Activity_Timer.getInstance();
        SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The default of false means that on first run "firstTime" is written as true into the
        // default preferences. Later runs read true and skip the write.
        boolean isFirstStart = getPrefs.getBoolean("firstTime", false);
        if (!isFirstStart) {
            SharedPreferences.Editor e = getPrefs.edit();
            e.putBoolean("firstTime", true);
            e.commit();
        }

        // Facebook Audience Banner
        // Create an ad view with the banner placement ID.
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container1);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Only onError does anything: it shows the SDK's error message as a short toast.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                String error = adError.getErrorMessage();
                Toast.makeText(Activity_Main.this, error,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        adView.loadAd();

        // Activity_Limit.toolbar casts this to AppCompatActivity and needs R.id.toolbar in
        // main_activity. Its up arrow calls onBackPressed below, so that arrow also leads to the
        // exit screen.
        activity = Activity_Main.this;
        Activity_Limit.toolbar(activity, getResources().getString(R.string.app_name));

        img_spin = findViewById(R.id.img_spin);
        img_scratch = findViewById(R.id.img_scratch);
        img_slot = findViewById(R.id.img_slot);
        img_share = findViewById(R.id.share);

        free_Share = findViewById(R.id.free_Share);
        free_Spin = findViewById(R.id.free_Spin);
        free_Scratch = findViewById(R.id.free_Scratch);
        free_Slot = findViewById(R.id.free_Slot);
        free_Wallet = findViewById(R.id.free_Wallet);

        // Every tile handler uses the same order: bounce the tile, start the target, then override
        // the transition. The override comes after startActivity so that it applies to that
        // launch.
        free_Wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Limit.bounceClick(free_Wallet);
                startActivity(new Intent(Activity_Main.this, Activity_Wallet.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        free_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Limit.bounceClick(free_Share);
                startActivity(new Intent(Activity_Main.this, Activity_Share.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        free_Spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Limit.bounceClick(free_Spin);
                startActivity(new Intent(Activity_Main.this, Activity_Spin.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        free_Scratch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Limit.bounceClick(free_Scratch);
                startActivity(new Intent(Activity_Main.this, Activity_Scratch.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        // The slot tile opens Activity_MatchMachine.
        free_Slot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Limit.bounceClick(free_Slot);
                startActivity(new Intent(Activity_Main.this, Activity_MatchMachine.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        // One Animation instance is started on all four images, so they blink in step.
        final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        img_scratch.startAnimation(myAnim);img_spin.startAnimation(myAnim);img_slot.startAnimation(myAnim);img_share.startAnimation(myAnim);


    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that stopped before the ad view existed. Destroy runs
        // before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Opens the exit screen and finishes this one, so the menu is not left beneath the exit
        // prompt. super.onBackPressed then acts on an activity that is already finishing.
        startActivity(new Intent(Activity_Main.this, Activity_Exit.class));
        finish();
        super.onBackPressed();
    }
}
