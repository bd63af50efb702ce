/*
 * Shows the books of one ranking site's category in a paged, refreshable list, with a category
 * panel for switching categories. onCreate reads the site from the intent, looks up its stored
 * categories and takes the first as the current rank, then loadBooks starts a LoadRankBooksTask.
 * The task's result reaches handleBooksResult or handleFooterResult. Both handlers map the result
 * code to list or footer state and, on 200, call refreshBookList to show the shared books list.
 * changeRank cancels any running task, drops the adapter and clears books before loading page 1
 * again.
 */
package com.solvanor.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidplus.ui.ShowToast;
import com.solvanor.R;
import com.solvanor.net.bean.NetBook;
import com.solvanor.net.bean.Rank;
import com.solvanor.net.bean.RankSite;
import com.solvanor.net.bean.Result;
import com.solvanor.ui.home.RefreshCallback;
import com.solvanor.ui.home.RefreshListView;
import com.solvanor.ui.home.RefreshViewFactory;
import com.solvanor.util.PageStatistics;

import java.util.ArrayList;
import java.util.List;

public class RankDetailActivity extends Activity {
    private RefreshListView refreshListView;
    private RankSite rankSite;
    List<NetBook> books;
    Rank rank;
    private List<Rank> categories;

    private RankBookAdapter bookAdapter;
    RankFooterController footerController;
    private RankCategoryPanel categoryPanel;
    private LoadRankBooksTask loadTask;
    /**
     * RankRefreshCallback is handed to the list together with the loader the first time books are
     * shown.
     */
    private RefreshCallback refreshCallback = new RankRefreshCallback(this);

    private void initTitleBar() {
        ((TextView) findViewById(R.id.top_title)).setText(rankSite.getName());
        ImageView backBtn = findViewById(R.id.go_back_btn);
        backBtn.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Clears the end flag first so the list may ask for further pages again. The task is kept in
     * loadTask so changeRank and onDestroy can cancel it.
     */
    void loadBooks(int page) {
        refreshListView.setReachedEnd(false);
        loadTask = new LoadRankBooksTask(this);
        loadTask.execute(page);
    }

    void handleBooksResult(Result<ArrayList<NetBook>> result) {
        // Codes -1 and 0 show a toast, and 0 also marks the list as ended so scrolling stops
        // asking for pages. 200 shows the books, 400 and 1024 only end the refresh with an error,
        // and any other code is ignored.
        switch (result.getCode()) {
            case -1:
                refreshListView.finishRefreshError();
                ShowToast.getInstance(this).show(getString(R.string.error_no_network), false, false);
                break;
            case 0:
                refreshListView.setReachedEnd(true);
                refreshListView.finishRefresh();
                ShowToast.getInstance(this).show(getString(R.string.no_more_book), false, false);
                break;
            case 200:
                refreshListView.setReachedEnd(false);
                refreshListView.finishRefresh();
                refreshBookList();
                break;
            case 400:
                refreshListView.finishRefreshError();
                break;
            case 1024:
                refreshListView.finishRefreshError();
                break;
            default:
                break;
        }
    }

    final void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    void handleFooterResult(Result<ArrayList<NetBook>> result) {
        // Uses the same codes as handleBooksResult, but the outcome goes to the footer: 200 hides
        // it and shows the books, while -1, 0, 400 and 1024 show its error state.
        switch (result.getCode()) {
            case -1:
                footerController.showError();
                ShowToast.getInstance(this).show(getString(R.string.error_no_network), false, false);
                break;
            case 0:
                footerController.showError();
                break;
            case 200:
                footerController.hideFooter();
                refreshBookList();
                break;
            case 400:
                footerController.showError();
                break;
            case 1024:
                footerController.showError();
                break;
            default:
                break;
        }
    }

    private void initCategoryPanel() {
        categoryPanel = new RankCategoryPanel(this);
        categoryPanel.init();
    }

    /**
     * Page number derived from the number of loaded books, 20 books per page.
     */
    final int computePageCount() {
        // Trace: 40 books gives 40 / 20 + 1 = 3, and 45 books gives 45 / 20 + 2 = 4.
        if (books.size() % 20 == 0) {
            return books.size() / 20 + 1;
        } else {
            return books.size() / 20 + 2;
        }
    }

    boolean isNotFirstPage(int currentPage) {
        return currentPage != 1;
    }

    private void refreshBookList() {
        // The adapter is built on the first successful load, which is also when the loader gets
        // attached. attachLoader ignores later calls, so the loader stays attached across
        // changeRank.
        if (bookAdapter == null) {
            refreshListView.attachLoader(RefreshViewFactory.create(), refreshCallback);
            bookAdapter = new RankBookAdapter(this, books);
            refreshListView.setAdapter(bookAdapter);
            refreshListView.setOnItemClickListener(new RankItemClickListener(this));
        } else {
            bookAdapter.notifyDataSetChanged();
        }
    }

    public void changeRank(Rank rank) {
        cancelLoadTask();
        refreshListView.finishRefresh();
        refreshListView.reset();
        // Clearing the adapter makes the next successful load build a fresh RankBookAdapter over
        // the cleared books list.
        bookAdapter = null;
        refreshListView.setAdapter(bookAdapter);
        this.rank = rank;
        books.clear();
        loadBooks(1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_detail_new);
        refreshListView = findViewById(R.id.list_hot_category_detail);

        // The footer is bound before the intent is read, so it exists even when onCreate finishes
        // early.
        footerController = new RankFooterController(new RankFooterRetryListener(this));
        footerController.bind(LayoutInflater.from(this), refreshListView, savedInstanceState, refreshListView);

        // Reads the Serializable extra stored under the "CurrentMainRank" key; getExtras() must
        // return a bundle here or the call throws.
        rankSite = (RankSite) getIntent().getExtras().getSerializable("CurrentMainRank");
        initTitleBar();
        books = new ArrayList<>();

        // The stored copy of the site supplies the category list, and its first category becomes
        // the current rank.
        RankSite rankSiteDB = RankSiteRepository.find(this, rankSite.getId());
        if (rankSiteDB != null) {
            categories = rankSiteDB.getCategories();
            if (categories != null && !categories.isEmpty()) {
                rank = categories.get(0);
            }
        }
        // Without a stored site or any category there is nothing to load, so a toast is shown and
        // the activity finishes before the category panel or any load task is created.
        if (categories == null || rank == null) {
            ShowToast.getInstance(this).show("数据错误", false, false);
            finish();
            return;
        }
        initTitleBar();
        initCategoryPanel();
        categoryPanel.show(rankSite, categories);
        loadBooks(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any load still running, since its result handlers update this activity's views.
        cancelLoadTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }
}
