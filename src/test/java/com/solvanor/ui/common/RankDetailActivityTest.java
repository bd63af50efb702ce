package com.solvanor.ui.common;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvanor.R;
import com.solvanor.TestSupport;
import com.solvanor.bookserver.BookServer;
import com.solvanor.net.bean.NetBook;
import com.solvanor.net.bean.Result;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankDetailActivityTest {
    private static BookServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BookServer(BookServer.PORT, BookServer.DATA);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    private static RankDetailActivity open(int siteId) throws Exception {
        RankSiteRepository.getRankSites(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankDetailActivity.class)
                .putExtra("CurrentMainRank", RankSiteRepository.find(RuntimeEnvironment.getApplication(), siteId));
        RankDetailActivity activity = Robolectric.buildActivity(RankDetailActivity.class, intent).setup().get();
        RankActivityTest.settle();
        return activity;
    }

    private static void scrollToEnd(RankDetailActivity activity) throws Exception {
        ListView list = activity.findViewById(R.id.list_hot_category_detail);
        list.setSelection(activity.books.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        RankActivityTest.settle();
    }

    private static Object loadTask(RankDetailActivity activity) throws Exception {
        Field task = RankDetailActivity.class.getDeclaredField("loadTask");
        task.setAccessible(true);
        return task.get(activity);
    }

    @Test
    public void pagesLoadOnScrollUntilServerHasNoMore() throws Exception {
        RankDetailActivity activity = open(1);
        ListView list = activity.findViewById(R.id.list_hot_category_detail);
        assertEquals("青竹书院", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        assertEquals(20, activity.books.size());
        assertEquals("青灯记", ((NetBook) list.getItemAtPosition(0)).getName());

        scrollToEnd(activity);
        assertEquals(25, activity.books.size());
        View retry = activity.findViewById(R.id.rank_footer_error);
        assertEquals(View.GONE, retry.getVisibility());
        scrollToEnd(activity);
        assertEquals(25, activity.books.size());
        assertEquals(View.VISIBLE, retry.getVisibility());
        Object lastTask = loadTask(activity);
        scrollToEnd(activity);
        assertSame(lastTask, loadTask(activity));

        ViewGroup panel = activity.findViewById(R.id.rank_category_panel);
        assertFalse(panel.getChildAt(0).isEnabled());
        panel.getChildAt(1).performClick();
        RankActivityTest.settle();
        assertTrue(panel.getChildAt(0).isEnabled());
        assertEquals(2, activity.books.size());
        assertEquals(View.GONE, retry.getVisibility());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, book.getAction());
        assertEquals("http://book.example/27", book.getDataString());

        activity.findViewById(R.id.go_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedPagesToastAndRetry() throws Exception {
        RankDetailActivity activity = open(1);
        server.stop();
        try {
            scrollToEnd(activity);
            View retry = activity.findViewById(R.id.rank_footer_error);
            assertEquals(View.VISIBLE, retry.getVisibility());
            assertEquals(activity.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());

            ShadowToast.reset();
            assertEquals(0, open(2).books.size());
            assertEquals(activity.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());

            server = new BookServer(BookServer.PORT, BookServer.DATA);
            retry.performClick();
            RankActivityTest.settle();
            assertEquals(View.GONE, retry.getVisibility());
            assertEquals(25, activity.books.size());
        } finally {
            server.stop();
            server = new BookServer(BookServer.PORT, BookServer.DATA);
        }
    }

    @Test
    public void pageCountEmptyFirstPageAndMissingSite() throws Exception {
        RankDetailActivity activity = open(2);
        activity.books.clear();
        assertEquals(1, activity.computePageCount());
        activity.books.addAll(Collections.nCopies(20, (NetBook) null));
        assertEquals(2, activity.computePageCount());
        activity.books.addAll(Collections.nCopies(5, (NetBook) null));
        assertEquals(3, activity.computePageCount());
        activity.handleBooksResult(new Result<>(0, null));
        assertEquals(activity.getString(R.string.no_more_book), ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankDetailActivity.class)
                .putExtra("CurrentMainRank", RankSiteRepository.find(RuntimeEnvironment.getApplication(), 3));
        RuntimeEnvironment.getApplication().getSharedPreferences("rankSites", 0).edit().clear().commit();
        RankDetailActivity missing = Robolectric.buildActivity(RankDetailActivity.class, intent).setup().get();
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }
}
