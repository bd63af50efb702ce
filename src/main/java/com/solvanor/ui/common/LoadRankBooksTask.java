/*
 * Loads one page of a rank's books in the background and hands the result to RankDetailActivity.
 * The page number given to execute is kept in a field, so onPostExecute can send the first page to
 * handleBooksResult and later pages to handleFooterResult.
 */
package com.solvanor.ui.common;

import com.androidplus.os.BaseTask;
import com.solvanor.net.ApiClient;
import com.solvanor.net.bean.NetBook;
import com.solvanor.net.bean.RankSite;
import com.solvanor.net.bean.Result;

import java.util.ArrayList;

class LoadRankBooksTask extends BaseTask<Integer, Result<ArrayList<NetBook>>> {
    private final RankDetailActivity activity;
    private int page;

    LoadRankBooksTask(RankDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Result<ArrayList<NetBook>> doInBackground(Integer... params) {
        page = params[0];
        RankSite site = (RankSite) activity.getIntent().getSerializableExtra("CurrentMainRank");
        return ApiClient.getInstance(activity).getRankBooks(site.getId(), activity.rank.getId(), page);
    }

    @Override
    protected void onPostExecute(Result<ArrayList<NetBook>> result) {
        // Only a 200 result adds books, but every result, failed ones included, still reaches one
        // of the handlers.
        if (result.getCode() == 200) {
            activity.books.addAll(result.getData());
        }
        if (activity.isNotFirstPage(page)) {
            activity.handleFooterResult(result);
        } else {
            activity.handleBooksResult(result);
        }
    }
}
