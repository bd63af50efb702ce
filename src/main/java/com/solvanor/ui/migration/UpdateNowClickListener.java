/*
 * A tap goes to openBus when the activity's installed flag is set, and to openMigrateDialog when
 * it isn't.
 */
package com.solvanor.ui.migration;

import android.view.View;

class UpdateNowClickListener implements View.OnClickListener {
    private final MigrationActivity activity;

    UpdateNowClickListener(MigrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.installed) {
            activity.openBus();
        } else {
            activity.openMigrateDialog();
        }
    }
}
