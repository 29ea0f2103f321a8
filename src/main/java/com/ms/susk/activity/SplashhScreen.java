/*
 * Shows a splash layout and, if a network is available when it is created, opens DashboardActivity
 * after 3000 ms through a Handler. onDestroy clears that handler's queue so the delayed navigation
 * cannot run once the splash is gone.
 */
package com.ms.susk.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.ms.susk.R;
import com.ms.susk.utility.Utils;

public class SplashhScreen extends AppCompatActivity {
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashh_screen);
        if (!Utils.isNetworkAvailable(this)){
            Utils.AlertDialog(this,"Network is not available");
        }
        else {
            intiate();
        }
    }

    private void intiate() {
        // Without a network this line never runs and handler stays null, which is why onDestroy
        // checks for null.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
          Utils.goToNextActivity(SplashhScreen.this,DashboardActivity.class);
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left within the delay opens nothing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
