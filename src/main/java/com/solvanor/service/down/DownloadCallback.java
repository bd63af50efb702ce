package com.solvanor.service.down;

/** Told on the main thread when a chapter's text has been downloaded. */
public interface DownloadCallback {
    void onChapterDownloaded(int chapterId);
}
