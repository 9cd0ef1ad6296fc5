/*
 * Builds its only view in code, a large centred text, then posts finishAffinity on the main
 * looper.
 */
package com.crystal.sxvideoplayer.SplashExit.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.crystal.sxvideoplayer.R;

/** The thank-you screen on exit: it shows for two seconds, then the app leaves. */
public class ThankYouActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(24);
        text.setText(R.string.thank_you);
        setContentView(text);
        // After 2000 milliseconds, finishAffinity closes this screen and every screen below it in
        // the task that shares its affinity.
        new Handler().postDelayed(this::finishAffinity, 2000);
    }
}
