/*
 * Sets up a paged shelf of the repository's books and shares a chosen book to WeChat. onCreate
 * injects views, opens the globalSetting preferences and a shelf manager, and wires the pager.
 * reloadShelf then sorts the books by the saved order and builds an adapter with enough pages for
 * them. shareBook sends a type 0 book as a link and any other type as a file, passing along the
 * extras this activity was started with, then closes.
 */
package com.solvanor.share.weixin.shelf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidplus.ui.ToastHelper;
import com.androidplus.util.TextUtil;
import com.solvanor.R;
import com.solvanor.data.BookRepository;
import com.solvanor.db.po.Book;
import com.solvanor.share.weixin.WeixinShareManager;
import com.solvanor.share.weixin.WeixinShareUtils;
import com.solvanor.ui.common.BackClickListener;
import com.solvanor.ui.shelf.BookComparators;
import com.solvanor.ui.shelf.BookShelfManager;
import com.solvanor.ui.widget.IndicatorView;
import com.solvanor.util.InjectView;
import com.solvanor.util.PageChangeHelper;
import com.solvanor.util.PageStatistics;
import com.solvanor.util.ViewInjector;

import java.util.Collections;
import java.util.List;

@InjectView(R.layout.share_shelf)
public class ShareActivity extends FragmentActivity {

    /**
     * NO_HISTORY keeps the activity out of the back stack once left; the given params become its
     * extras, which shareBook forwards to the share calls.
     */
    public static Intent createIntent(Context context, Bundle params) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtras(params);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    @InjectView(R.id.go_back_btn)
    private View goBackButton;

    @InjectView(R.id.shelf_pager)
    ViewPager shelfPager;

    @InjectView(R.id.indicator)
    IndicatorView indicator;

    /**
     * Both are set in onCreate before reloadShelf, which reads them.
     */
    BookShelfManager shelfManager;
    SharedPreferences settings;

    private ShelfPagerAdapter pagerAdapter;

    private void initPager() {
        // Keeps one page on each side of the current one alive.
        shelfPager.setOffscreenPageLimit(1);
        shelfPager.setOnPageChangeListener(new ShelfPageChangeListener(this));
        PageChangeHelper.attach(shelfPager, new ShelfTouchListener(this));
    }

    /**
     * Ceiling division with a floor of one page: with a page size of 9, 20 books give 2 + 1 = 3
     * pages, 18 give 2, and 0 still give 1 so the pager has a page.
     */
    private int computePageCount(int bookCount) {
        int count = bookCount / shelfManager.getPageSize() + (bookCount % shelfManager.getPageSize() > 0 ? 1 : 0);
        return count != 0 ? count : 1;
    }

    final synchronized void reloadShelf() {
        // The order is applied to the shelf manager before sorting, because sortBooks reads it back from
        // there. When shelfOrder was never saved, it defaults to 0.
        shelfManager.setSortOrder(settings.getInt("shelfOrder", 0));
        List<Book> books = BookRepository.getInstance(this).getBooks();
        sortBooks();

        int pageCount = computePageCount(books.size());
        setupPager(pageCount);
    }

    private void sortBooks() {
        List<Book> books = BookRepository.getInstance(this).getBooks();
        Collections.sort(books, BookComparators.forOrder(shelfManager.getSortOrder()));
    }

    private void bindListeners() {
        goBackButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Builds a fresh adapter on each call, and keeps the indicator's page count equal to the
     * adapter's.
     */
    void setupPager(int count) {
        pagerAdapter = new ShelfPagerAdapter(getSupportFragmentManager(), count, shelfManager);
        shelfPager.setAdapter(pagerAdapter);
        indicator.setPageCount(count);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be injected first, because initPager and reloadShelf use shelfPager and
        // indicator.
        ViewInjector.inject(this, this);

        settings = getSharedPreferences("globalSetting", MODE_PRIVATE);
        shelfManager = new BookShelfManager(this);
        initPager();
        reloadShelf();

        bindListeners();
    }

    void shareBook(Book book) {
        // A book without a name is not shared: the toast shows and the activity stays open.
        if (TextUtil.isEmpty(book.getName())) {
            ToastHelper.getInstance(this).showMessage("本书籍信息不完整，不支持分享", false, true);
        } else {
            // Type 0 goes out as a web link built from the book; every other type is sent as a
            // file from its path along with its type.
            if (book.getBookType() == 0) {
                WeixinShareManager.getInstance().shareBookLink(
                        this,
                        WeixinShareUtils.getShareUrl(getApplicationContext(),
                                book), book.getName(), WeixinShareUtils.getShareDescription(book),
                        book.getCoverUrl(), getIntent().getExtras());

                PageStatistics.onBookShared(this);
            } else {
                WeixinShareManager.getInstance().shareBookFile(
                        this,
                        book.getName(), WeixinShareUtils.getShareDescription(book),
                        book.getCoverUrl(), WeixinShareUtils.getShareExtra(book),
                        getIntent().getExtras(), book.getBookType(),
                        book.getFilePath());
                PageStatistics.onLocalBookShared(this);
            }
            // Either share path closes the activity; only the missing-name case leaves it open.
            finish();
        }
    }
}
