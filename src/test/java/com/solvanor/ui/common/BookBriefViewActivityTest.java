/*
 * Checks the book brief screen, which takes a book id from the "bookId" extra and fills its views
 * from a book stored through TestSupport. One test uses a full record and one uses the literal
 * string "null" and absent columns to reach the fallback texts. A third opens the screen with no
 * id at all. TestSupport.resetSingletons runs after every test, so each test starts from its own
 * stored book.
 */
package com.solvanor.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvanor.R;
import com.solvanor.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookBriefViewActivityTest {
    private BookBriefViewActivity a;

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are filled before
     * any assertion reads them.
     */
    private void open(int bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookBriefViewActivity.class);
        a = Robolectric.buildActivity(BookBriefViewActivity.class, intent.putExtra("bookId", bookId)).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredBookAndBackCloses() {
        open(TestSupport.storeBook("name", "Dune", "author", "Herbert", "category_name", "SF",
                "new_chapter_name", "Ch 9", "site_name", "SiteA", "brief", "Spice.", "type", 1));
        assertEquals("Dune", text(R.id.top_title));
        assertEquals("Dune", text(R.id.book_detail_bookname));
        // Category, a space and the labelled author share one view, so "SF" and "Herbert" come out
        // as "SF 作者:Herbert".
        assertEquals("SF 作者:Herbert", text(R.id.book_detail_describe));
        assertEquals("最新章节:Ch 9", text(R.id.book_detail_new_chapter));
        assertEquals("下载点：SiteA", text(R.id.book_brief_view_site_name));
        assertEquals("Spice.", text(R.id.book_brief_view_intro));
        // Type 1 shows the type marker; the second test stores type 0 and expects GONE.
        assertEquals(View.VISIBLE, a.findViewById(R.id.book_detail_type).getVisibility());
        ImageView cover = a.findViewById(R.id.book_detail_cover);
        // No cover is stored, so the image must be the default_cover drawable, identified by the
        // resource id the shadow recorded when it was created.
        assertEquals(R.drawable.default_cover, shadowOf(cover.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.go_back_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void nullTextsAndMissingFieldsFallBack() {
        // The string "null" counts as no value. new_chapter_name and site_name are not stored at
        // all, so every fallback path is taken at once.
        open(TestSupport.storeBook("name", "X", "author", "null", "category_name", "null", "brief", "null", "type", 0));
        assertEquals("", text(R.id.book_detail_describe));
        assertEquals("", text(R.id.book_detail_new_chapter));
        assertEquals("下载点：未知源", text(R.id.book_brief_view_site_name));
        // An empty brief shows 暂无 and a missing site shows 未知源. Describe and new chapter are left
        // empty rather than showing "null".
        assertEquals("暂无", text(R.id.book_brief_view_intro));
        assertEquals(View.GONE, a.findViewById(R.id.book_detail_type).getVisibility());
    }

    @Test
    public void noBookIdClosesAtOnce() {
        // Without a bookId extra the activity is already finishing after setup.
        assertTrue(Robolectric.buildActivity(BookBriefViewActivity.class).setup().get().isFinishing());
    }
}
