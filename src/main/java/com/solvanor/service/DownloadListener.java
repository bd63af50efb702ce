package com.solvanor.service;

public interface DownloadListener {
    /** total is -1 while the size is unknown. */
    void onProgress(int total, int done);
}
