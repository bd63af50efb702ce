/*
 * Opens BookBriefViewActivity from the contents screen, passing the screen's bookId as the
 * "bookId" int extra so the brief view knows which book to show.
 */
package com.solvanor.ui.read.contents;

import android.content.Intent;
import android.view.View;

import com.solvanor.ui.common.BookBriefViewActivity;

class DetailClickListener implements View.OnClickListener {
    private final ContentsActivity activity;

    DetailClickListener(ContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BookBriefViewActivity.class).putExtra("bookId", activity.bookId));
    }
}
