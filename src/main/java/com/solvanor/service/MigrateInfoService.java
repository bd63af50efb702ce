package com.solvanor.service;

import android.app.IntentService;
import android.content.Intent;

import com.solvanor.net.ApiClient;
import com.solvanor.net.bean.Migration;

public class MigrateInfoService extends IntentService {

    public MigrateInfoService() {
        super("MigrateInfoService");
    }

    /**
     * The stored migration is loaded before the request and handed to the success callback
     * together with the response.
     */
    private void fetchMigrationInfo() {
        final Migration migration = AppSettingsManager.getInstance().loadMigration(this);
        final ApiClient client = ApiClient.getInstance(this);
        client.requestMigration(new MigrationSuccessCallback(this, migration),
                new MigrationErrorCallback(this));
    }

    /**
     * Not private, so code elsewhere in the package can fire it. MigrateReceiver listens for this
     * action; the broadcast names this package, since a manifest receiver gets no implicit one.
     */
    final void sendUpdatedBroadcast() {
        Intent intent = new Intent("com.solvanor.action.MIGRATE_UPDATED");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread. Results arrive only through the callbacks.
        fetchMigrationInfo();
    }
}
