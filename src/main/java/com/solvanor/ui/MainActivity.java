package com.solvanor.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: opens the main tab and closes.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(MainTabActivity.createIntent(this));
        finish();
    }
}
