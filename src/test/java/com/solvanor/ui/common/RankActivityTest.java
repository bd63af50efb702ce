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
import com.solvanor.net.bean.RankSite;
import com.solvanor.ui.MainTabActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
    static BookServer server;
    private final Application app = RuntimeEnvironment.getApplication();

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

    /** Lets the background tasks finish and delivers their results. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> done = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            done.get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ActivityController<RankActivity> open() throws Exception {
        ActivityController<RankActivity> controller = Robolectric.buildActivity(RankActivity.class).setup();
        settle();
        return controller;
    }

    private static String shown(RankActivity activity) {
        ListView list = activity.findViewById(R.id.rank_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            names.append(list.getItemAtPosition(i)).append(' ');
        }
        return names.toString().trim();
    }

    /** The add button and the badge beside it. */
    private static View topRight(RankActivity activity, int index) {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.top_right_container)).getChildAt(0))
                .getChildAt(index);
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences("globalSetting", 0);
    }

    @Test
    public void firstOpenSeedsDefaultSitesAndOpensScreens() throws Exception {
        MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tab.findViewById(R.id.main_tab_rank).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        RankActivity activity = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        settle();
        assertEquals("青竹书院 云海文库", shown(activity));
        assertEquals("1,2", settings().getString("rankSiteAdded", null));
        assertFalse(settings().getBoolean("rankSiteFirstVisit", true));
        TextView badge = (TextView) topRight(activity, 1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        topRight(activity, 0).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(3, ((ArrayList<?>) add.getSerializableExtra("siteRank")).size());
        assertEquals("1,2", add.getStringExtra("siteRankAdded"));

        ListView list = activity.findViewById(R.id.rank_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((RankSite) detail.getSerializableExtra("CurrentMainRank")).getId());

        activity.findViewById(R.id.go_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addScreenTogglesSitesAndRankShowsThemOnResume() throws Exception {
        ActivityController<RankActivity> rank = open();
        topRight(rank.get(), 0).performClick();
        ActivityController<RankAddActivity> add = Robolectric.buildActivity(RankAddActivity.class,
                shadowOf(rank.get()).getNextStartedActivity()).setup();
        rank.pause();
        ListView list = add.get().findViewById(R.id.rank_add_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());
        assertFalse(((CheckedTextView) list.getChildAt(2)).isChecked());
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CheckedTextView) list.getChildAt(0)).isChecked());
        assertTrue(((CheckedTextView) list.getChildAt(2)).isChecked());

        add.pause();
        assertEquals(new HashSet<String>(Arrays.asList("2", "3")),
                new HashSet<String>(Arrays.asList(settings().getString("rankSiteAdded", "").split(","))));
        rank.resume();
        assertEquals("云海文库 星河小说", shown(rank.get()));
        assertEquals("1", ((TextView) topRight(rank.get(), 1)).getText().toString());

        settings().edit().putString("rankSiteAdded", "1,2,3").commit();
        rank.pause().resume();
        assertEquals(View.GONE, topRight(rank.get(), 1).getVisibility());
    }

    @Test
    public void siteMissingFromFreshListIsReported() throws Exception {
        settings().edit().putBoolean("rankSiteFirstVisit", false).putString("rankSiteAdded", "1,7").commit();
        app.getSharedPreferences("rankSites", 0).edit()
                .putString("sites", "[{\"id\":1,\"name\":\"青竹书院\"},{\"id\":7,\"name\":\"旧书阁\"}]").commit();
        RankActivity activity = open().get();
        assertEquals("\"旧书阁\"排行榜已失效", ShadowToast.getTextOfLatestToast());
        assertEquals("青竹书院", shown(activity));
        assertEquals("2", ((TextView) topRight(activity, 1)).getText().toString());
    }

    @Test
    public void offlineShowsKeptSitesElseRetryFooter() throws Exception {
        open();
        server.stop();
        try {
            assertEquals("青竹书院 云海文库", shown(open().get()));

            app.getSharedPreferences("rankSites", 0).edit().clear().commit();
            RankActivity activity = open().get();
            View retry = activity.findViewById(R.id.rank_footer_error);
            assertEquals(View.VISIBLE, retry.getVisibility());
            assertEquals("", shown(activity));
            server = new BookServer(BookServer.PORT, BookServer.DATA);
            retry.performClick();
            settle();
            assertEquals(View.GONE, retry.getVisibility());
            assertEquals("青竹书院 云海文库", shown(activity));
        } finally {
            server.stop();
            server = new BookServer(BookServer.PORT, BookServer.DATA);
        }
    }
}
