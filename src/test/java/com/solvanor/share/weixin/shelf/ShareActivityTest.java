package com.solvanor.share.weixin.shelf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solvanor.R;
import com.solvanor.TestSupport;
import com.solvanor.ui.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    private static ShareActivity open(Intent intent) {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static GridView page(ShareActivity activity, int position) {
        ViewGroup root = (ViewGroup) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.shelf_pager + ":" + position).getView();
        return (GridView) root.getChildAt(0);
    }

    private static String name(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.share_book_name)).getText().toString();
    }

    private static Intent tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mainTabOpensShelfAndTapSharesLink() {
        TestSupport.storeBook("name", "Dune", "author", "Herbert", "brief", "Spice.", "site_id", 3,
                "cover_url", "http://127.0.0.1:9/d.png", "book_type", 0);
        MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tab.findViewById(R.id.main_tab_share).performClick();
        ShareActivity activity = open(shadowOf(tab).getNextStartedActivity());

        Intent sent = tap(page(activity, 0), 0);
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("http://127.0.0.1:8765/book?site=3&name=Dune", sent.getStringExtra("webpageUrl"));
        assertEquals("Dune", sent.getStringExtra("title"));
        assertEquals("Spice.", sent.getStringExtra("description"));
        assertEquals("http://127.0.0.1:9/d.png", sent.getStringExtra("thumbUrl"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void byNameOrderSharesFileWithParamsAndRefusesNamelessBook() {
        app.getSharedPreferences("globalSetting", 0).edit().putInt("shelfOrder", 1).commit();
        TestSupport.storeBook("name", "Zed", "author", "Ann", "book_type", 1, "file_path", "/books/zed.txt");
        TestSupport.storeBook("book_type", 1);
        TestSupport.storeBook("name", "apple", "book_type", 1);
        Bundle params = new Bundle();
        params.putString("from", "shelf");
        ShareActivity activity = open(ShareActivity.createIntent(app, params));

        GridView grid = page(activity, 0);
        assertEquals("", name(grid, 0));
        assertEquals("apple", name(grid, 1));
        assertNull(tap(grid, 0));
        assertEquals("本书籍信息不完整，不支持分享", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        Intent sent = tap(grid, 2);
        assertEquals("/books/zed.txt", sent.getStringExtra("filePath"));
        assertEquals(1, sent.getIntExtra("fileType", 0));
        assertEquals("{\"name\":\"Zed\",\"author\":\"Ann\"}", sent.getStringExtra("extInfo"));
        assertEquals("shelf", sent.getStringExtra("from"));
        assertNull(sent.getStringExtra("webpageUrl"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesOfNineLatestFirstAndBackCloses() throws Exception {
        Intent intent = ShareActivity.createIntent(app, new Bundle());
        ShareActivity activity = open(intent);
        assertEquals(1, activity.indicator.getChildCount());
        activity.findViewById(R.id.go_back_btn).performClick();
        assertTrue(activity.isFinishing());

        for (int i = 1; i <= 9; i++) {
            TestSupport.storeBook("name", "B" + i);
        }
        TestSupport.resetSingletons();
        activity = open(intent);
        assertEquals(1, activity.indicator.getChildCount());
        assertEquals("B9", name(page(activity, 0), 0));

        TestSupport.storeBook("name", "B10");
        TestSupport.resetSingletons();
        activity = open(intent);
        assertEquals(2, activity.indicator.getChildCount());
        assertTrue(activity.indicator.getChildAt(0).isSelected());
        activity.shelfPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.indicator.getChildAt(1).isSelected());
        GridView last = page(activity, 1);
        assertEquals(1, last.getCount());
        assertEquals("B1", name(last, 0));
    }
}
