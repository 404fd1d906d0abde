/*
 * Shows the user's point balance with its rupee value, and lets them redeem the whole balance once
 * it reaches 50000 points. onCreate reads the balance from Activity_Limit, computes the rupee
 * string and loads a banner ad that onDestroy releases. The redeem click validates the entered
 * points and opens a dialog. The dialog takes a 10-digit number, pushes a Data record under
 * "Redeem" in Firebase Realtime Database, deducts the points through Activity_Limit and goes back
 * to Activity_Main.
 */
package peldelia.spinto.wincash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Activity_Wallet  extends AppCompatActivity implements View.OnClickListener {


    double rup;
    public TextView free_tvRupee;
    public TextView tvPoint;

    EditText edtCoins;
    private TextView btnRedeem;
    public Activity activity;
    private DatabaseReference mDatabase;
    String number;
    /**
     * Set once in onCreate and sent in every redeem request, so it holds the balance as of screen
     * creation.
     */
    String rupees;
    private AdView adView1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity=this;


        mDatabase = FirebaseDatabase.getInstance().getReference();

        // The ad must be attached to banner_container before loadAd runs further down; ad errors
        // only show a toast.
        adView1=new AdView(this,getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView1);

        adView1.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(Activity_Wallet.this, adError.getErrorMessage(), Toast.LENGTH_SHORT).show();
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

        Activity_Limit.toolbar(activity, getResources().getString(R.string.withdraw));


        tvPoint = findViewById(R.id.free_tvPoint);
        free_tvRupee = findViewById(R.id.free_tvRupee);
        edtCoins=findViewById(R.id.free_edtCoins);
        btnRedeem = findViewById(R.id.free_btnRedeem);

        tvPoint.setText(Activity_Limit.getPoints());
        rup=Double.parseDouble(Activity_Limit.getPoints());
        // Dividing a double means 52000 points becomes "52.0", and 1234 becomes "1.234".
        rupees = String.valueOf(rup / 1000);
        free_tvRupee.setText(rupees);

        btnRedeem.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (adView1 != null) {
            adView1.destroy();
        }
        super.onDestroy();
    }



    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.free_btnRedeem){
            try{
                Activity_Limit.bounceClick(btnRedeem);
                // Both values are parsed as int, so empty or non-numeric input throws
                // NumberFormatException and lands in the catch below.
                int point=Integer.valueOf(Activity_Limit.getPoints());
                int mpoint=Integer.valueOf(edtCoins.getText().toString());
                // The entry must equal the full balance: with 60000 points, entering 50000 fails,
                // and with 40000 points any entry fails on the minimum.
                if(point>=50000){
                    if(mpoint>=50000){
                        if(point==mpoint){

                            showRewardDialog(point);

                        }else{
                            edtCoins.setError("Enter Correct Points");
                        }
                    }else{
                        edtCoins.setError("Enter Correct Points");
                    }
                }else{
                    edtCoins.setError("Complete Minimum 50000 Points");
                }



            }catch (NumberFormatException e){
                e.printStackTrace();
                edtCoins.setError("Enter Correct Points");
            }

        }
    }



    /**
     * Receives the validated point count so the same amount is deducted after the request is
     * stored.
     */
    private void showRewardDialog(final int point) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.walletentry_activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
        final EditText editText=dialog.findViewById(R.id.free_edtNumber);

        TextView tvPayment=dialog.findViewById(R.id.free_tvPayment);
        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editText.getText()==null){
                    editText.setError("Enter Details");
                }else if(editText.getText().length()==10){
                    number=String.valueOf(editText.getText());

                    Data data=new Data(number,rupees);
                    // push() creates a new unique child key, so each submission is stored as a
                    // separate entry rather than overwriting an earlier one.
                    mDatabase.child("Redeem").push().setValue(data);
                    Activity_Limit.minusPoint(point);
                    Toast.makeText(activity, "Your Request is successfully submitted. you got payment in 72 hours.", Toast.LENGTH_LONG).show();

                    // Refreshed after minusPoint so the label and toolbar show the reduced balance
                    // before the screen closes.
                    tvPoint.setText(Activity_Limit.getPoints()+" Points ");
                    Activity_Limit.toolbar(Activity_Wallet.this, getResources().getString(R.string.withdraw));
                    dialog.dismiss();

                    // Leaving through onBackPressed also opens Activity_Main, the same route as
                    // the system back button.
                    onBackPressed();
                }else{
                    editText.setError("Enter Valid Number");
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Started after super.onBackPressed, which finishes this activity, so the main screen
        // replaces the wallet instead of sitting under it.
        startActivity(new Intent(this,Activity_Main.class));
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }


}
