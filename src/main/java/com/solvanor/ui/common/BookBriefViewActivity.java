/*
 * Shows a read-only summary of one stored book, chosen by the bookId intent extra. onCreate drops
 * the title bar, injects the annotated views and calls bindBookInfo, which loads the book,
 * requests its cover and fills the text fields with fallbacks for missing values. Leaving by back
 * or on a missing id plays the same slide-right animation.
 */
package com.solvanor.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidplus.util.TextUtil;
import com.solvanor.R;
import com.solvanor.common.ImageCacheManager;
import com.solvanor.data.BookRepository;
import com.solvanor.db.po.Book;
import com.solvanor.ui.widget.CoverImageView;
import com.solvanor.util.InjectView;
import com.solvanor.util.PageStatistics;
import com.solvanor.util.ViewInjector;

@InjectView(R.layout.book_brief_view_layout)
public class BookBriefViewActivity extends Activity {
    @InjectView(R.id.book_detail_cover)
    private CoverImageView coverView;
    @InjectView(R.id.book_detail_bookname)
    private TextView bookNameView;
    @InjectView(R.id.book_detail_type)
    private View typeView;
    @InjectView(R.id.book_detail_describe)
    private TextView describeView;
    @InjectView(R.id.book_detail_new_chapter)
    private TextView newChapterView;
    @InjectView(R.id.book_brief_view_site_name)
    private TextView siteNameView;
    @InjectView(R.id.top_title)
    private TextView titleView;
    @InjectView(R.id.go_back_btn)
    private ImageView backButton;
    @InjectView(R.id.book_brief_view_intro)
    private TextView introView;

    private void bindBookInfo() {

        // -1 marks an absent extra; without an id the screen closes at once with the exit
        // animation.
        int bookId = getIntent().getIntExtra("bookId", -1);

        if (bookId == -1) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return;
        }

        backButton.setOnClickListener(new BackClickListener(this));

        BookRepository repository = BookRepository.getInstance(this);
        Book book = repository.getBook(bookId);

        ImageCacheManager imageManager = ImageCacheManager.getInstance(this);
        imageManager.getImageLoader().get(book.getCoverUrl(), ImageCacheManager.getImageListener(coverView));

        titleView.setText(book.getName());

        bookNameView.setText(book.getName());

        // Category and author are each dropped when empty or the literal text null, and a kept
        // category gets a trailing space. For example category Wuxia with no author gives Wuxia
        // plus a space, while category null with author A gives the author label followed by A.
        describeView.setText((TextUtil.isEmpty(book.getCategoryName())
                || book.getCategoryName().equals("null") ? "" : book.getCategoryName()
                + " ")
                + (!TextUtil.isEmpty(book.getAuthor()) && !book.getAuthor().equals("null") ? "作者:"
                + book.getAuthor() : ""));

        newChapterView.setText(TextUtil.isEmpty(book.getNewChapterName()) ? "" : "最新章节:"
                + book.getNewChapterName());

        // Only a null site name gets the unknown-source fallback; an empty name prints as an empty
        // value.
        String siteName = book.getSiteName() == null ? "未知源" : book.getSiteName();
        siteNameView.setText("下载点：" + siteName);

        // As with the category, an empty brief or the literal text null shows the placeholder
        // instead.
        if (TextUtil.isEmpty(book.getBrief()) || book.getBrief().equals("null")) {
            introView.setText("暂无");
        } else {
            introView.setText(book.getBrief());
        }

        // The type marker shows only for type 1 and is removed from layout for every other type.
        if (book.getType() == 1) {
            typeView.setVisibility(View.VISIBLE);
        } else {
            typeView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewInjector.inject(this, this);
        bindBookInfo();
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
