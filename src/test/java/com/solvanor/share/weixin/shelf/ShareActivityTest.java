/*
 * Robolectric tests of the shelf share screen. Stored books are paged nine to a page, with one
 * indicator dot per page. A tap starts a share with the book's link or file data, logs a
 * statistics event and finishes; a book lacking data instead toasts and stays.
 */
package com.solvanor.share.weixin.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solvanor.R;
import com.solvanor.ui.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.solvanor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @After
    public void tearDown() throws Exception {
        resetSingletons();
    }

    private static ShareActivity open(Intent i) throws Exception {
        // Each open starts from fresh singletons and no chapter files, so the screen sees just the
        // books stored so far.
        resetSingletons();
        var a = Robolectric.buildActivity(ShareActivity.class, i).setup().get();
        // Idling the main looper runs posted work before the screen is inspected.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static GridView page(ShareActivity a, int p) {
        return (GridView) ((ViewGroup) a.shelfPager.getChildAt(p)).getChildAt(0);
    }

    private static Intent tap(GridView g, int i) {
        g.performItemClick(g.getChildAt(i), i, i);
        return shadowOf(getApplication()).getNextStartedActivity();
    }

    private static void counted(String e) {
        // Only the first PageStatistics log line is compared, so the share event must be the first
        // one logged.
        assertEquals(e, ShadowLog.getLogsForTag("PageStatistics").get(0).msg);
    }

    @Test
    public void mainTabOpensPagesLatestFirstTapSharesLink() throws Exception {
        var tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tab.findViewById(R.id.main_tab_share).performClick();
        var i = shadowOf(tab).getNextStartedActivity();
        assertNotNull(i);
        var a = open(i);
        // An empty shelf still gets one page dot.
        assertEquals(1, a.indicator.getChildCount());
        a.findViewById(R.id.go_back_btn).performClick();
        assertTrue(a.isFinishing());

        for (int n = 0; n < 9; n++) storeBook("name", "B");
        assertEquals(1, open(i).indicator.getChildCount());
        storeBook("name", "Dune", "brief", "S.", "site_id", 3, "cover_url", "c");
        a = open(i);
        // The tenth book opens a second page that holds only it.
        assertEquals(2, a.indicator.getChildCount());
        assertEquals(1, page(a, 1).getCount());

        // Newest first puts Dune, which has the highest id, at page 0, position 0; its link is
        // built from its site id and name.
        var s = tap(page(a, 0), 0);
        assertEquals("http://127.0.0.1:8765/book?site=3&name=Dune", s.getStringExtra("webpageUrl"));
        assertEquals("Dune", s.getStringExtra("title"));
        assertEquals("S.", s.getStringExtra("description"));
        assertEquals("c", s.getStringExtra("thumbUrl"));
        counted("book shared");
        assertTrue(a.isFinishing());
    }

    @Test
    public void byNameSharesFileWithParamsNamelessStays() throws Exception {
        // shelfOrder 1 in globalSetting selects sorting by name.
        getApplication().getSharedPreferences("globalSetting", 0).edit().putInt("shelfOrder", 1).commit();
        storeBook("name", "Zed", "author", "Ann", "book_type", 1, "file_path", "/z");
        // This nameless book sorts as an empty name, ahead of apple and Zed.
        storeBook("book_type", 1);
        storeBook("name", "apple", "book_type", 1);
        var p = new Bundle();
        p.putString("from", "tab");
        var a = open(ShareActivity.createIntent(getApplication(), p));

        var g = page(a, 0);
        // Tapping it starts nothing, toasts that the book's info is incomplete and keeps the
        // screen open.
        assertNull(tap(g, 0));
        assertEquals("本书籍信息不完整，不支持分享", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Position 2 is Zed, since the collator places apple before Zed.
        var s = tap(g, 2);
        assertEquals("/z", s.getStringExtra("filePath"));
        assertEquals(1, s.getIntExtra("fileType", 0));
        // The local share carries the name and author as JSON, plus the from value given to
        // createIntent.
        assertEquals("{\"name\":\"Zed\",\"author\":\"Ann\"}", s.getStringExtra("extInfo"));
        assertEquals("tab", s.getStringExtra("from"));
        counted("local book shared");
        assertTrue(a.isFinishing());
    }
}
