/*
 * A tap on the decline button only finishes MigrationActivity, closing the migration screen
 * without starting anything.
 */
package com.solvanor.ui.migration;

import android.view.View;

class NotUpdateClickListener implements View.OnClickListener {
    private final MigrationActivity activity;

    NotUpdateClickListener(MigrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
