/*
 * Runs a three-reel slot game. The spin button scrolls all three wheels, and when the third
 * wheel's scroll stops the reels are compared, a win or loss dialog opens, and the stored spin
 * count drops by one. Closing a win dialog adds winPoints through Activity_Limit only while a
 * network is reported, and every closed result dialog starts the slot timer. The text of
 * tvTimeLeft decides whether a spin may start. When no spins are left, a dialog offers a rewarded
 * video that writes the stored spin allowance back. dialogCount is kept in shared preferences, so
 * the pacing of interstitials carries over between launches.
 */
package peldelia.spinto.wincash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class Activity_MatchMachine extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Static, so its text outlives this instance; onCreate resets it to "Time Left : 00", the only
     * text that lets a spin start.
     */
    public static TextView tvTimeLeft;
    public TextView btnSpin;
    /**
     * Set to this in onCreate; the result dialogs and the toolbar calls need it to have been set
     * first.
     */
    public Activity activity;
    public TextView tvSlotLeft;
    // FB START
    private RewardedVideoAd rewardedVideoAd;
    private AdView adView1;
    // FB END
    // FB FULLSCREEN
    private InterstitialAd interstitial;

    /**
     * Written by the scroll-finish listener just before dialogSlot opens, and read only when "Add
     * To Wallet" is pressed, so the click uses whatever the last scored spin set.
     */
    int winPoints = 5;
    // number of win dialogs shown; an interstitial is shown on every second one
    int dialogCount = 0;

    /**
     * Registered on every wheel, but the body is empty; results are read only once scrolling
     * stops.
     */
    private Activity_WheelView.OnWheelChangedListener changedListener = new Activity_WheelView.OnWheelChangedListener() {
        @Override
        public void onChanged(Activity_WheelView wheel, int oldValue, int newValue) {
        }
    };

    /**
     * Added only to the third wheel in initWheel, so each spin is scored once rather than once per
     * wheel.
     */
    Activity_WheelView.OnWheelScrollListener scrolledListener = new Activity_WheelView.OnWheelScrollListener() {
        public void onScrollingStarted(Activity_WheelView wheel) {
            // While this is true, onBackPressed ignores the back key.
            wheelScrolled = true;
            Activity_Limit.musicPlayer(R.raw.slot_machine);
        }
        public void onScrollingFinished(Activity_WheelView wheel) {
            wheelScrolled = false;
            // Re-enables the button that the spin click disabled, so a new spin can start only
            // after this one is scored.
            btnSpin.setEnabled(true);
            // Equal item indices mean equal symbols, since every wheel uses an adapter with the
            // same five images.
            int a = getWheel(R.id.free_wheelView1).getCurrentItem();
            int b = getWheel(R.id.free_wheelView2).getCurrentItem();
            int c = getWheel(R.id.free_wheelView3).getCurrentItem();
            // TRIPLE MATCH, THEN ANY PAIR
            if (a == b && a == c) {
                // For reels 2,2,2 this branch pays 10; if the pair tests came first, a == b would
                // match and pay only 5. For reels 1,3,1 only a == c holds, which pays 5.
                winPoints = 10;
                dialogSlot(activity, "Congratulations", "You got 10 points!");
            } else if (a == b) {
                winPoints = 5;
                dialogSlot(activity, "Congratulations", "You got 5 points!");
            } else if (a == c) {
                winPoints = 5;
                dialogSlot(activity, "Congratulations", "You got 5 points!");
            } else if (b == c) {
                winPoints = 5;
                dialogSlot(activity, "Congratulations", "You got 5 points!");
            } else {
                // No two reels match, for example 0,3,4, so no points are set and the loss dialog
                // opens.
                dialogBetterLuck();
            }
            // EDIT COUNTER + TEXT COUNTER
            int slotCount = Integer.parseInt(Activity_Limit.getSlotCount());
            // Activity_Limit stores both counters as strings, so each is parsed, changed and
            // written back; for example slot "3" becomes "2" and slotCount "7" becomes "8". A
            // value that is not numeric would make parseInt throw.
            slotCount = slotCount + 1;
            int slot = Integer.parseInt(Activity_Limit.getSlot());
            slot = slot - 1;
            Activity_Limit.editorString("slot", String.valueOf(slot));
            Activity_Limit.editorString("slotCount", String.valueOf(slotCount));
            // Read back after writing, so the label shows the stored value.
            String spin = Activity_Limit.getSlot();
            tvSlotLeft.setText("Spin Left : " + spin);
            // Only the red state is set here; the white state is restored in onCreate or after a
            // rewarded video completes.
            if (Activity_Limit.getSlot().equals("0")) {
                tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                tvSlotLeft.setTextColor(getResources().getColor(R.color.white));
            }
        }
    };
    /**
     * Set by the scroll listener and read by onBackPressed.
     */
    public boolean wheelScrolled = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matchmachine_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;

        // FB FULLSCREEN
        SharedPreferences settings = getSharedPreferences("reqflow2", MODE_PRIVATE);
        // Restores the persisted count; with no saved value it keeps 0.
        dialogCount = settings.getInt("iii2", dialogCount);

        // FB START
        rewardedVideoAd = new RewardedVideoAd(this, getString(R.string.fb_reward));
        // Created here, but loaded only when the user taps the watch button in the out-of-spins
        // dialog.
        adView1 = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView1);
        AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(Activity_MatchMachine.this, adError.getErrorMessage(), Toast.LENGTH_SHORT).show();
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
        };
        adView1.setAdListener(listener);
        // A banner load failure shows the ad SDK's error message as a toast; the other callbacks
        // do nothing.
        adView1.loadAd();
        // FB END

        Activity_Limit.toolbar(activity, getResources().getString(R.string.slotMachine));
        // These views must be found before the label and colour setup below uses them.
        tvSlotLeft = findViewById(R.id.free_tvSlotLeft);
        tvTimeLeft = findViewById(R.id.free_tvTimeLeft);
        btnSpin = findViewById(R.id.free_btnSpin);

        String spin = Activity_Limit.getSlot();
        tvSlotLeft.setText("Spin Left : " + spin);
        // Starting at "Time Left : 00" lets the first tap pass the wait check.
        tvTimeLeft.setText("Time Left : 00");
        if (Activity_Limit.getSlot().equals("0")) {
            tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            tvSlotLeft.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            tvSlotLeft.setTextColor(getResources().getColor(R.color.black));
        }

        // Each wheel gets its own adapter and a random starting item.
        initWheel(R.id.free_wheelView1);
        initWheel(R.id.free_wheelView2);
        initWheel(R.id.free_wheelView3);
        btnSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches compares the whole text against a pattern with no regex metacharacters,
                // so this is an exact string comparison.
                if (!(tvTimeLeft.getText().toString().matches("Time Left : 00"))) {
                    Activity_Limit.dialogCommon(activity, "Wait", "Please wait for 5 seconds.");
                }
                //SPIN LEFT IS 0
                else if (Activity_Limit.getSlot().equals("0")) {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    // The content root is passed only so the layout parameters resolve; the view
                    // is not attached there, because the dialog hosts it.
                    View view = inflater.inflate(R.layout.spinleft_activity, activity.findViewById(android.R.id.content), false);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(view);
                    final AlertDialog dialog = builder.create();
                    // Not cancelable, so the user must pick one of the two buttons.
                    dialog.setCancelable(false);
                    dialog.show();
                    final TextView btnWatch = view.findViewById(R.id.free_btnWatch);
                    final TextView btnLater = view.findViewById(R.id.free_btnLetter);
                    btnWatch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The listener is set before loadAd so the callbacks are in place;
                            // onAdLoaded then shows the video at once.
                            rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewardedVideoCompleted() {
                                    // Writes Activity_Limit.SLOT back as the stored spin count and
                                    // returns the label to its normal colours.
                                    Activity_Limit.editorString("slot", Activity_Limit.SLOT);
                                    tvSlotLeft.setText("Spin Left : " + Activity_Limit.getSlot());
                                    tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                                    tvSlotLeft.setTextColor(getResources().getColor(R.color.black));
                                }
                                @Override
                                public void onError(Ad ad, AdError error) {
                                    Activity_Limit.editorString("slot", Activity_Limit.SLOT);
                                    tvSlotLeft.setText("Spin Left : " + Activity_Limit.getSlot());
                                    tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                                    tvSlotLeft.setTextColor(getResources().getColor(R.color.black));
                                }
                                @Override
                                public void onAdLoaded(Ad ad) {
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
                            });
                            // Loads the video; nothing appears until onAdLoaded fires.
                            rewardedVideoAd.loadAd();
                        }
                    });
                    btnLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Disabled so that repeated taps cannot start overlapping spins; the
                    // scroll-finish listener turns it back on.
                    btnSpin.setEnabled(false);
                    mixWheel(R.id.free_wheelView1);
                    mixWheel(R.id.free_wheelView2);
                    mixWheel(R.id.free_wheelView3);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // FB
        if (adView1 != null) {
            // Releases each ad object that was created; the interstitial exists only after the
            // first showFBFull call.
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
        // Rebuilds the toolbar with the same title on every resume.
        Activity_Limit.toolbar(activity, getResources().getString(R.string.slotMachine));
    }

    /**
     * Shows a win dialog; the points added come from the field winPoints at click time, and title
     * and description only set the text.
     */
    public void dialogSlot(Activity activity, String title, String description) {
        try {
            // The whole body is wrapped in a try block, so a failure is only printed, and if it
            // happens before the increment below, dialogCount stays the same.
            Activity_Limit.musicPlayer(R.raw.dialog);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.winpoints_activity, activity.findViewById(android.R.id.content), false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();

            TextView tvTitle = view.findViewById(R.id.free_tvTitle);
            TextView tvDescription = view.findViewById(R.id.tvDescription);
            final TextView btnOk = view.findViewById(R.id.free_btnOk);

            tvTitle.setText(title);
            tvDescription.setText(description);
            btnOk.setText("Add To Wallet");

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FB START
                    if (dialogCount % 2 == 0) {
                        // dialogCount is incremented right after the dialog is shown, before any
                        // click. From a stored 0, the first win dialog sees 1 and skips the ad,
                        // and the second sees 2 and loads one.
                        showFBFull();
                    }
                    // FB ENDS
                    // CHECK INTERNET - UPDATE POINTS
                    if (isOnline()) {
                        // Offline, no points are added and only a toast appears; the timer below
                        // starts either way.
                        Activity_Limit.addPoint(winPoints);
                        Activity_Limit.toolbar(Activity_MatchMachine.this.activity, getResources().getString(R.string.slotMachine));
                    } else {
                        Toast.makeText(Activity_MatchMachine.this, "Please Check Your Internet", Toast.LENGTH_LONG).show();
                    }
                    // Both result dialogs start the slot timer when they are closed, which begins
                    // the wait before the next spin.
                    Activity_Timer.timerSlot().start();
                    Activity_Limit.bounceClick(btnOk);
                    dialog.dismiss();
                }
            });
            // Persists the incremented count so the pacing continues after a restart; commit
            // writes synchronously.
            SharedPreferences settings2 = getSharedPreferences("reqflow2", MODE_PRIVATE);
            dialogCount++;
            SharedPreferences.Editor editor2 = settings2.edit();
            editor2.putInt("iii2", dialogCount);
            editor2.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // CHECK NETWORK
    public boolean isOnline() {
        // getActiveNetworkInfo returns null with no active network, and a connection still being
        // set up counts as online.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Same layout as the win dialog, but it adds no points, loads no interstitial and has no try
     * block.
     */
    public void dialogBetterLuck() {
        Activity_Limit.musicPlayer(R.raw.dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.winpoints_activity, activity.findViewById(android.R.id.content), false);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        TextView tvTitle = view.findViewById(R.id.free_tvTitle);
        TextView tvDescription = view.findViewById(R.id.tvDescription);
        final TextView btnOk = view.findViewById(R.id.free_btnOk);


        tvTitle.setText("Ooops");
        tvDescription.setText("Better luck next time!");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Timer.timerSlot().start();
                Activity_Limit.bounceClick(btnOk);
                dialog.dismiss();
            }
        });
    }

    private void initWheel(int id) {
        Activity_WheelView wheel = getWheel(id);
        // A new adapter per wheel, so each wheel decodes and caches its own copies of the images.
        wheel.setViewAdapter(new SlotMachineAdapter(this));
        wheel.setCurrentItem((int) (Math.random() * 10));
        wheel.addChangingListener(changedListener);
        // Only the third wheel reports scroll start and finish; see scrolledListener.
        if (id == R.id.free_wheelView3) {
            wheel.addScrollingListener(scrolledListener);
        }
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setVisibleItems(5);
    }

    public Activity_WheelView getWheel(int id) {
        return findViewById(id);
    }

    public void mixWheel(int id) {
        Activity_WheelView wheel = getWheel(id);
        // Scroll distance is -350 plus 0 to 49, so from -350 to -301; for example, a random value
        // of 0.5 gives -325. Each wheel draws its own value, and the scroll lasts 7000 ms.
        wheel.scroll(-350 + (int) (Math.random() * 50), 7000); // 7000 ms = 7s
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a spin is running.
        if (wheelScrolled) {
            return;
        }
        super.onBackPressed();
        // After the default back handling, the main screen is started with a right-slide
        // transition.
        startActivity(new Intent(this, Activity_Main.class));
        // to right
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    // FB FULLSCREEN
    void showFBFull() {
        // Destroys any earlier interstitial before a new one replaces it.
        if (interstitial != null) {
            interstitial.destroy();
        }
        // This activity is the listener, so onAdLoaded below shows the ad once it is ready.
        interstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        // Set the listener
        interstitial.setAdListener(this);
        // Load a new interstitial ad
        interstitial.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial as soon as it loads; the banner and the rewarded video use their
        // own listeners, so only the interstitial reaches this method.
        interstitial.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    // interstitial ad dismissed
    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Supplies five symbol images to a wheel, scaled to 130 by 130 and cached through soft
     * references so memory pressure can free them.
     */
    private class SlotMachineAdapter extends Activity_Spin_Adapter {
        // Image items
        private final int items[] = new int[]{R.drawable.ic_layer1, R.drawable.ic_layer2, R.drawable.ic_layer3, R.drawable.ic_layer4, R.drawable.ic_layer5};
        // Cached images
        private List<SoftReference<Bitmap>> images;
        private Context context;
        /**
         * One LayoutParams object is shared by every ImageView this adapter returns.
         */
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(130,130);  // Layout Params 130 x 130

        public SlotMachineAdapter(Context context) {
            this.context = context;
            // All bitmaps are decoded up front, one cache slot per item, in the same order as
            // items.
            images = new ArrayList<SoftReference<Bitmap>>(items.length);
            for (int id : items) {
                images.add(new SoftReference<Bitmap>(loadImage(id)));
            }
        }

        private Bitmap loadImage(int id) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 130, 130, true);
            // The full-size decode is recycled once the scaled copy exists.
            bitmap.recycle();
            return scaled;
        }

        @Override
        public int getItemsCount() {
            // Always 5, the number of symbol images.
            return items.length;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            ImageView img;
            params.gravity = Gravity.CENTER;
            // Reuses the view the wheel passes back instead of creating a new ImageView.
            if (cachedView != null) {
                img = (ImageView) cachedView;
            } else {
                img = new ImageView(context);
            }
            img.setLayoutParams(params);
            SoftReference<Bitmap> bitmapRef = images.get(index);
            Bitmap bitmap = bitmapRef.get();
            // A null bitmap means the soft reference was cleared, so the image is decoded again
            // and its cache slot replaced.
            if (bitmap == null) {
                bitmap = loadImage(items[index]);
                images.set(index, new SoftReference<Bitmap>(bitmap));
            }
            img.setImageBitmap(bitmap);
            return img;
        }
    }
}
