/*
 * Shows the splash layout, then posts SplashRunnable to run 1500 ms later.
 */
package com.zalvalor.timetracker.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvalor.timetracker.R;

import app.listener.SplashRunnable;

/**
 * The launcher: a short splash, then SplashRunnable goes on to the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // new Handler() binds to the calling thread's looper, which here is the main thread, so
        // the runnable runs on the UI thread.
        new Handler().postDelayed(new SplashRunnable(this), 1500);
    }
}
