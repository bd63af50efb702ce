package com.solvanor.util;

import android.os.Environment;

import java.io.File;

public class DownloadPaths {
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/com.solvanor/files/";
    public static final String APK_DIR = ROOT + "apk/";
    private static final String CHAPTER_DIR = ROOT + "chapters/";

    /** A chapter's downloaded text: the chapter counts as downloaded when this file exists. */
    public static File chapterFile(int bookId, int chapterId) {
        return new File(CHAPTER_DIR + bookId + "/" + chapterId);
    }
}
