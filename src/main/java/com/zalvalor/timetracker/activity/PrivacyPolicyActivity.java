/*
 * Shows the privacy policy layout and gives its close button a FinishClickListener built from this
 * activity. MainActivity opens this screen from its menu.
 */
package com.zalvalor.timetracker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvalor.timetracker.R;

import app.listener.FinishClickListener;

/**
 * The privacy policy text with a close control.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        findViewById(R.id.close_button).setOnClickListener(new FinishClickListener(this));
    }
}
