/*
 * Finds the current chapter on other sites. doInBackground sends the book's name and author and
 * the chapter's title from the session to ApiClient's chapter search. onPostExecute toasts a
 * failed connection, shows the no-source dialog on an empty result, or otherwise refills the
 * activity's searchResults.
 */
package com.solvanor.ui.read;

import com.androidplus.os.BaseTask;
import com.androidplus.ui.ToastHelper;
import com.solvanor.data.ReaderSession;
import com.solvanor.net.ApiClient;
import com.solvanor.net.bean.ChapterSearch;
import com.solvanor.net.bean.Result;

import java.util.ArrayList;

class SourceSearchTask extends BaseTask<Void, Result<ArrayList<ChapterSearch>>> {
    private final ChangeSourceActivity activity;
    private final int chapterId;

    SourceSearchTask(ChangeSourceActivity activity, int bookId, int chapterId) {
        this.activity = activity;
        this.chapterId = chapterId;
    }

    @Override
    protected Result<ArrayList<ChapterSearch>> doInBackground(Void... params) {
        return ApiClient.getInstance(activity).searchChapter(activity.book.getName(), activity.book.getAuthor(),
                ReaderSession.getInstance().getChapters().getChapterMap().get(chapterId).getTitle());
    }

    @Override
    protected void onPostExecute(Result<ArrayList<ChapterSearch>> result) {
        // Any code other than 200 is reported as a connection failure, without looking at the
        // data.
        if (result.getCode() != 200) {
            ToastHelper.getInstance(activity).showToast("网络连接失败", false);
        } else if (result.getData().isEmpty()) {
            ChangeSourceActivity.showNoSourceDialog(activity);
        } else {
            // The list is replaced, not appended to. Downloaded site ids are collected before
            // those sites are moved first, and the list is redrawn last.
            activity.searchResults.clear();
            activity.searchResults.addAll(result.getData());
            ChangeSourceActivity.collectDownloadedSiteIds(activity);
            activity.moveDownloadedSitesFirst();
            ChangeSourceActivity.refreshSiteList(activity);
        }
    }
}
