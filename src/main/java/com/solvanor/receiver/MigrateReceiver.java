/*
 * Opens MigrationActivity when the migrate-updated broadcast arrives, but only if
 * AppSettingsManager holds a migration and says it should be shown; any other action or state is
 * ignored.
 */
package com.solvanor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvanor.service.AppSettingsManager;
import com.solvanor.ui.migration.MigrationActivity;

public class MigrateReceiver extends BroadcastReceiver {

    private void startMigrationActivity(final Context context) {
        Intent intent = new Intent(context, MigrationActivity.class);
        // A receiver's context is not an Activity, so Android requires a new task to start one
        // from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if ((intent.getAction().equals("com.solvanor.action.MIGRATE_UPDATED"))
                && (AppSettingsManager.getInstance().getMigration() != null)
                && (AppSettingsManager.getInstance().shouldShowMigration())) {
            startMigrationActivity(context);
        }
    }
}
