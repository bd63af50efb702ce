package com.solvanor.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The server can't tell: the stored notice stays in force and is reported. */
class MigrationErrorCallback implements Response.ErrorListener {
    private final MigrateInfoService service;

    MigrationErrorCallback(MigrateInfoService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        service.sendUpdatedBroadcast();
    }
}
