/*
 * Receives the id of each chapter whose text has been saved, once per downloaded chapter.
 */
package com.solvanor.service.down;

public interface DownloadCallback {
    void onChapterDownloaded(int chapterId);
}
