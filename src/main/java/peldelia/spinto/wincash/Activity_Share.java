/*
 * Shows an invite screen with a banner ad and one button. The button opens the system share
 * chooser with a plain-text message linking to this app's store page, built from getPackageName().
 * Leaving the screen with back closes it using a slide animation.
 */
package peldelia.spinto.wincash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class Activity_Share extends AppCompatActivity {

    public Activity activity;
    public TextView btnInviteFriend;
    private AdView adView1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = Activity_Share.this;

        //Banner Ad
        adView1 = new AdView(this, getString(R.string.fb_banner) , AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView1);

        adView1.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Banner errors are shown only as a short toast.
                Toast.makeText(Activity_Share.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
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

        Activity_Limit.toolbar(activity, getResources().getString(R.string.inviteFriends));

        btnInviteFriend = findViewById(R.id.free_btnInviteFriend);
        btnInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounce animation runs before the share sheet opens.
                Activity_Limit.bounceClick(btnInviteFriend);
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Spin To Win Cash");
                // Building the link from getPackageName() keeps it matched to the installed
                // application id.
                String shareBody = "\nLet me recommend you this application\n\n" +
                        "https://play.google.com/store/apps/details?id="+ getPackageName() +"\n\n";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // Wrapping the intent in a chooser shows the app picker on every tap, with "choose
                // one" as its title.
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (adView1 != null) {
            // Releases the banner before the activity is destroyed.
            adView1.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unlike the scratch screen, this only finishes and animates; it does not start
        // Activity_Main.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
