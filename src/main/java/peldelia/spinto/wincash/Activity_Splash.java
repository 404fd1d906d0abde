/*
 * Shows the splash layout full screen with a FoldingCube spinner as its progress indicator. After
 * a fixed delay it opens Activity_Main and closes itself. The pending switch is queued on the
 * activity's own Handler, which onDestroy clears.
 */
package peldelia.spinto.wincash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.FoldingCube;

public class Activity_Splash extends AppCompatActivity {
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ProgressBar progressBar = findViewById(R.id.spin_kit);
        // FoldingCube is a SpinKit drawable; setting it as the indeterminate drawable animates the
        // ProgressBar.
        FoldingCube circle = new FoldingCube();
        progressBar.setIndeterminateDrawable(circle);
        try {
            // Opens the main screen after a fixed 2000 ms, then finishes so Back does not return
            // to the splash screen. onDestroy cancels it if the splash goes first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Activity_Splash.this, Activity_Main.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // A null token matches every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
