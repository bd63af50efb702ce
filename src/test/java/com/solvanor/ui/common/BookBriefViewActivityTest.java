package com.solvanor.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvanor.R;
import com.solvanor.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookBriefViewActivityTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    private BookBriefViewActivity open(int bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookBriefViewActivity.class);
        intent.putExtra("bookId", bookId);
        return Robolectric.buildActivity(BookBriefViewActivity.class, intent).setup().get();
    }

    private static String text(BookBriefViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredBookAndBackCloses() {
        int id = TestSupport.storeBook("name", "Dune", "author", "Herbert", "category_name", "SF",
                "new_chapter_name", "Ch 9", "site_name", "SiteA", "brief", "Spice.", "type", 1);
        BookBriefViewActivity activity = open(id);
        assertEquals("Dune", text(activity, R.id.top_title));
        assertEquals("Dune", text(activity, R.id.book_detail_bookname));
        assertEquals("SF 作者:Herbert", text(activity, R.id.book_detail_describe));
        assertEquals("最新章节:Ch 9", text(activity, R.id.book_detail_new_chapter));
        assertEquals("下载点：SiteA", text(activity, R.id.book_brief_view_site_name));
        assertEquals("Spice.", text(activity, R.id.book_brief_view_intro));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.book_detail_type).getVisibility());
        assertEquals(R.drawable.default_cover,
                shadowOf(((android.widget.ImageView) activity.findViewById(R.id.book_detail_cover)).getDrawable())
                        .getCreatedFromResId());

        activity.findViewById(R.id.go_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nullTextsAndMissingFieldsFallBack() {
        int id = TestSupport.storeBook("name", "X", "author", "null", "category_name", "null", "brief", "null",
                "type", 0);
        BookBriefViewActivity activity = open(id);
        assertEquals("", text(activity, R.id.book_detail_describe));
        assertEquals("", text(activity, R.id.book_detail_new_chapter));
        assertEquals("下载点：未知源", text(activity, R.id.book_brief_view_site_name));
        assertEquals("暂无", text(activity, R.id.book_brief_view_intro));
        assertEquals(View.GONE, activity.findViewById(R.id.book_detail_type).getVisibility());
    }

    @Test
    public void noBookIdClosesAtOnce() {
        BookBriefViewActivity activity = Robolectric.buildActivity(BookBriefViewActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
