/*
 * Told by DirManager when a source change ends, whether or not it succeeded.
 */
package com.solvanor.service;

public interface DirDownloadListener {
    void onDirDownloaded(boolean success);
}
