/*
 * Shows the home screen with two buttons, one opening FormScreenActivity and one opening
 * WebviewActivity. The buttons are wired only if Utils reports a network when the activity is
 * created; otherwise an alert is shown and tapping them does nothing.
 */
package com.ms.susk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.ms.susk.R;
import com.ms.susk.utility.Utils;

public class DashboardActivity extends AppCompatActivity {
    Button add_store,gotToWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        if (!Utils.isNetworkAvailable(this)){
            Utils.AlertDialog(this,"Network is not available");
        }
        else {
            intiate();
        }
    }

    /**
     * Listeners are attached only here, so a connection that comes back later doesn't activate the
     * buttons until the activity is created again.
     */
    private void intiate() {
        gotToWebView=findViewById(R.id.gotToWebView);
        add_store=findViewById(R.id.add_store);
        add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.goToNextActivity(DashboardActivity.this, FormScreenActivity.class);
            }
        });
        gotToWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.goToNextActivity(DashboardActivity.this, WebviewActivity.class);
            }
        });

    }
}
