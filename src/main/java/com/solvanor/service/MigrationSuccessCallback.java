/*
 * Volley success listener for the migration request: it stores a notice through
 * AppSettingsManager, then has the service broadcast the update.
 */
package com.solvanor.service;

import com.android.volley.Response;
import com.solvanor.net.bean.Migration;

/** Saves the fresh notice (none keeps the stored one) and reports it. */
class MigrationSuccessCallback implements Response.Listener<Migration> {
    private final MigrateInfoService service;
    private final Migration stored;

    MigrationSuccessCallback(MigrateInfoService service, Migration stored) {
        this.service = service;
        this.stored = stored;
    }

    @Override
    public void onResponse(Migration migration) {
        // A null answer writes back the notice that was loaded before the request.
        AppSettingsManager.getInstance().saveMigration(migration != null ? migration : stored);
        service.sendUpdatedBroadcast();
    }
}
