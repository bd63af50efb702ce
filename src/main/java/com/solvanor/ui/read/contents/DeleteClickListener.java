/*
 * Click listener built for the contents screen; clicking it has no effect.
 */
package com.solvanor.ui.read.contents;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    DeleteClickListener(ContentsActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
