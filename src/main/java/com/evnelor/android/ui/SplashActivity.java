/*
 * Shows the splash layout, then immediately starts whatever screen the navigation delegate returns
 * as the start intent, with the transition animation turned off.
 */
package com.evnelor.android.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evnelor.android.R;

import app.resources2.NavigationDelegate;

public final class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startActivity(NavigationDelegate.requireInstance().createStartIntent(this));
        overridePendingTransition(0, 0);
    }

}
