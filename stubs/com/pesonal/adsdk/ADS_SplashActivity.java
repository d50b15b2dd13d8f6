// Stand-in for the ad SDK's splash base class (the ad SDK is not served); see README.
// It loads no ad and reports success at once.
package com.pesonal.adsdk;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ADS_SplashActivity extends AppCompatActivity {
    public void ADSinit(Activity activity, int mode, LinearLayout retryView, TextView retryButton, getDataListner listener) {
        listener.onsuccess();
    }
}
