/*
 * Forwards each finished chapter download to ContentsActivity.updateChapter with that chapter's
 * id, so the contents screen can update that chapter.
 */
package com.solvanor.ui.read.contents;

import com.solvanor.service.down.DownloadCallback;

class DownloadCallbackImpl implements DownloadCallback {
    private final ContentsActivity activity;

    DownloadCallbackImpl(ContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChapterDownloaded(int chapterId) {
        ContentsActivity.updateChapter(activity, chapterId);
    }
}
