package com.solvanor.ui.common;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvanor.R;
import com.solvanor.TestSupport;
import com.solvanor.bookserver.BookServer;
import com.solvanor.net.bean.NetBook;
import com.solvanor.net.bean.RankSite;
import com.solvanor.net.bean.Result;
import com.solvanor.ui.MainTabActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rank screens against the book server. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
    private static BookServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("globalSetting", 0);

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

    private static void offline(ThrowingRunnable steps) throws Throwable {
        server.stop();
        try {
            steps.run();
        } finally {
            server = new BookServer(BookServer.PORT, BookServer.DATA);
        }
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> done = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            done.get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RankActivity open(Intent intent) throws Exception {
        RankActivity activity = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static String shown(RankActivity activity) {
        ListView list = activity.findViewById(R.id.rank_list);
        String names = "";
        for (int i = 0; i < list.getCount() - 1; i++) {
            names += list.getItemAtPosition(i) + " ";
        }
        return names.trim();
    }

    /** 0: the add button, 1: its badge. */
    private static View topRight(RankActivity activity, int index) {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.top_right_container)).getChildAt(0))
                .getChildAt(index);
    }

    private RankDetailActivity detail(int siteId) throws Exception {
        RankSiteRepository.getRankSites(app);
        Intent intent = new Intent(app, RankDetailActivity.class)
                .putExtra("CurrentMainRank", RankSiteRepository.find(app, siteId));
        RankDetailActivity activity = Robolectric.buildActivity(RankDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void scrollToEnd(RankDetailActivity activity) throws Exception {
        ((ListView) activity.findViewById(R.id.list_hot_category_detail)).setSelection(activity.books.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    @Test
    public void firstOpenSeedsDefaultSitesAndOpensScreens() throws Exception {
        MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tab.findViewById(R.id.main_tab_rank).performClick();
        RankActivity activity = open(shadowOf(tab).getNextStartedActivity());
        assertEquals("青竹书院 云海文库", shown(activity));
        assertEquals("1,2", settings.getString("rankSiteAdded", null));
        assertEquals("1", ((TextView) topRight(activity, 1)).getText().toString());

        topRight(activity, 0).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, ((ArrayList<?>) add.getSerializableExtra("siteRank")).size());
        assertEquals("1,2", add.getStringExtra("siteRankAdded"));
        ListView list = activity.findViewById(R.id.rank_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, ((RankSite) detail.getSerializableExtra("CurrentMainRank")).getId());
        activity.findViewById(R.id.go_back_btn).performClick();
        assertTrue(activity.isFinishing());

        settings.edit().putString("rankSiteAdded", "").commit();
        assertEquals("", shown(open(null)));
    }

    @Test
    public void addScreenTogglesSitesShownOnResume() throws Exception {
        ActivityController<RankActivity> rank = Robolectric.buildActivity(RankActivity.class).setup();
        settle();
        topRight(rank.get(), 0).performClick();
        ActivityController<RankAddActivity> add = Robolectric.buildActivity(RankAddActivity.class,
                shadowOf(rank.get()).getNextStartedActivity()).setup();
        rank.pause();
        ListView list = add.get().findViewById(R.id.rank_add_list);
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CheckedTextView) list.getChildAt(0)).isChecked());
        assertTrue(((CheckedTextView) list.getChildAt(2)).isChecked());
        add.pause();
        rank.resume();
        assertEquals("云海文库 星河小说", shown(rank.get()));
        settings.edit().putString("rankSiteAdded", "3,1,2").commit();
        rank.pause().resume();
        assertEquals(View.GONE, topRight(rank.get(), 1).getVisibility());
    }

    @Test
    public void lostSiteIsReportedAndOfflineShowsKeptSites() throws Throwable {
        settings.edit().putBoolean("rankSiteFirstVisit", false).putString("rankSiteAdded", "1,7").commit();
        app.getSharedPreferences("rankSites", 0).edit()
                .putString("sites", "[{\"id\":1,\"name\":\"青竹书院\"},{\"id\":7,\"name\":\"旧书阁\"}]").commit();
        RankActivity activity = open(null);
        assertEquals("\"旧书阁\"排行榜已失效", ShadowToast.getTextOfLatestToast());
        assertEquals("青竹书院", shown(activity));
        assertEquals("2", ((TextView) topRight(activity, 1)).getText().toString());

        offline(() -> assertEquals("青竹书院", shown(open(null))));
    }

    @Test
    public void rankBooksPageOnScrollUntilServerHasNoMore() throws Exception {
        RankDetailActivity activity = detail(1);
        ListView list = activity.findViewById(R.id.list_hot_category_detail);
        assertEquals("青灯记", ((NetBook) list.getItemAtPosition(0)).getName());
        scrollToEnd(activity);
        assertEquals(25, activity.books.size());
        View retry = activity.findViewById(R.id.rank_footer_error);
        assertEquals(View.GONE, retry.getVisibility());
        scrollToEnd(activity);
        assertEquals(View.VISIBLE, retry.getVisibility());
        Field task = RankDetailActivity.class.getDeclaredField("loadTask");
        task.setAccessible(true);
        Object lastTask = task.get(activity);
        scrollToEnd(activity);
        assertSame(lastTask, task.get(activity));

        ViewGroup panel = activity.findViewById(R.id.rank_category_panel);
        assertFalse(panel.getChildAt(0).isEnabled());
        panel.getChildAt(1).performClick();
        settle();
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
    public void rankBooksFailuresPageCountAndMissingSite() throws Throwable {
        RankDetailActivity activity = detail(1);
        String noNetwork = app.getString(R.string.error_no_network);
        View retry = activity.findViewById(R.id.rank_footer_error);
        offline(() -> {
            scrollToEnd(activity);
            assertEquals(View.VISIBLE, retry.getVisibility());
            assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            assertEquals(0, detail(2).books.size());
            assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
        });
        retry.performClick();
        settle();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(25, activity.books.size());
        assertEquals(3, activity.computePageCount());
        activity.books.subList(20, 25).clear();
        assertEquals(2, activity.computePageCount());
        activity.handleBooksResult(new Result<ArrayList<NetBook>>(0, null));
        assertEquals(app.getString(R.string.no_more_book), ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(app, RankDetailActivity.class).putExtra("CurrentMainRank",
                RankSiteRepository.find(app, 1));
        app.getSharedPreferences("rankSites", 0).edit().clear().commit();
        assertTrue(Robolectric.buildActivity(RankDetailActivity.class, intent).setup().get().isFinishing());
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
    }
}
