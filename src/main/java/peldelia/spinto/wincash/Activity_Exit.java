/*
 * Shows a full-screen exit prompt with a banner ad. The no button goes back to Activity_Main,
 * while the yes button and the back key both call finishAffinity. The ad view is kept in a field
 * so that onDestroy can release it.
 */
package peldelia.spinto.wincash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class Activity_Exit extends AppCompatActivity {

    private AdView adView1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Create an ad view with the banner placement ID.
        adView1 = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView1);

        // Only onError acts: it shows the SDK's error text as a short toast. The other callbacks
        // are empty.
        adView1.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                String error = adError.getErrorMessage();

                Toast.makeText(Activity_Exit.this, error,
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
        adView1.loadAd();


        final ImageView no_btn = findViewById(R.id.no);
        final ImageView yes_btn = findViewById(R.id.yes);

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh Activity_Main and finishes this screen, so the prompt is not left
                // in the back stack.
                startActivity(new Intent(Activity_Exit.this, Activity_Main.class));
                finish();
            }
        });

        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that stopped before the ad view was built. The ad view
        // is destroyed before super.onDestroy runs.
        if (adView1 != null) {
            adView1.destroy();
        }
        super.onDestroy();
    }

    public void exit() {
        finishAffinity();
    }

    @Override
    public void onBackPressed() {
        // Back acts like the yes button instead of returning to the previous screen.
        exit();
    }
}
