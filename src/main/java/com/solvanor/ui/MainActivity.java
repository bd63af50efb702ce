/*
 * Entry screen: starts MigrateInfoService, opens the main tab screen and finishes at once, so Back
 * from the tabs doesn't return here.
 */
package com.solvanor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvanor.service.MigrateInfoService;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, MigrateInfoService.class));
        startActivity(MainTabActivity.createIntent(this));
        finish();
    }
}
