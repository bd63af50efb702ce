/*
 * Exercises the rank screens against a local BookServer that is started once for the class. The
 * screens are the site list (RankActivity), the add screen that toggles sites, and the per-site
 * book list (RankDetailActivity), which has paging, category switching and failure handling. The
 * chosen site ids live in the "globalSetting" preferences under "rankSiteAdded" as a
 * comma-separated list. Site records live in the "rankSites" preferences under "sites". Background
 * loads go through AsyncTask's serial executor, so each step that loads data calls settle before
 * asserting. offline stops the server around a block and always restarts it.
 */
package com.solvanor.ui.common;

import android.app.*;
import android.content.*;
import android.os.AsyncTask;
import android.view.*;
import android.widget.*;

import com.solvanor.R;
import com.solvanor.TestSupport;
import com.solvanor.bookserver.BookServer;
import com.solvanor.net.bean.*;
import com.solvanor.ui.MainTabActivity;

import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
    static BookServer server;
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("globalSetting", 0);

    @BeforeClass
    public static void start() throws Exception {
        server = new BookServer(BookServer.PORT, BookServer.DATA);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @After
    public void reset() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * The restart is in finally, so a failing assertion inside r still leaves a running server on
     * the same port for later tests.
     */
    void offline(ThrowingRunnable r) throws Throwable {
        server.stop();
        try {
            r.run();
        } finally {
            start();
        }
    }

    /**
     * Queues an empty FutureTask behind whatever the serial executor already holds and waits for
     * it, so earlier background work has finished. Idling the main looper then delivers the
     * results. Three rounds let results that start further background work also complete, up to
     * three steps deep. The 20 second limit turns a hung task into a failure instead of a stuck
     * run.
     */
    void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<?> f = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(f);
            f.get(20, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    <T extends Activity> T open(Class<T> c, Intent i) throws Exception {
        var a = Robolectric.buildActivity(c, i).setup().get();
        settle();
        return a;
    }

    Object toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Item toString gives the site name. The loop stops one short of getCount, so the final row is
     * never included in the joined text.
     */
    String shown(RankActivity a) {
        ListView l = a.findViewById(R.id.rank_list);
        String s = "";
        for (int i = 0; i < l.getCount() - 1; i++) s += l.getItemAtPosition(i) + " ";
        return s.trim();
    }

    /** 0: add button, 1: badge. */
    View top(RankActivity a, int i) {
        // Both views sit inside the first child of top_right_container, so these indexes depend on
        // that layout.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.top_right_container)).getChildAt(0)).getChildAt(i);
    }

    /**
     * Refreshes the repository, then opens the detail for the entry at index site - 1 of
     * getRankSites, passed whole as "CurrentMainRank". So detail(1) is the first listed site, not
     * necessarily id 1.
     */
    RankDetailActivity detail(int site) throws Exception {
        RankSiteRepository.refresh(app);
        return open(RankDetailActivity.class,
                new Intent().putExtra("CurrentMainRank", RankSiteRepository.getRankSites(app).get(site - 1)));
    }

    /**
     * Selecting the last loaded book reaches the end of the list, which is what makes the screen
     * ask for the next page.
     */
    void scrollToEnd(RankDetailActivity a) throws Exception {
        ((ListView) a.findViewById(R.id.list_hot_category_detail)).setSelection(a.books.size() - 1);
        settle();
    }

    @Test
    public void firstOpenSeedsDefaultSitesOnce() throws Exception {
        var tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tab.findViewById(R.id.main_tab_rank).performClick();
        // Opens the intent the rank tab actually sent, so the real navigation path is covered.
        var a = open(RankActivity.class, shadowOf(tab).getNextStartedActivity());
        // With no saved choice, the screen seeds sites 1 and 2, saves them as "1,2", and the badge
        // reads "1".
        assertEquals("青竹书院 云海文库", shown(a));
        assertEquals("1,2", prefs.getString("rankSiteAdded", null));
        assertEquals("1", ((TextView) top(a, 1)).getText() + "");
        ((ListView) a.findViewById(R.id.rank_list)).performItemClick(null, 1, 1);
        // Clicking position 1 passes the second site, whose string form is its name.
        assertEquals("云海文库", shadowOf(a).getNextStartedActivity().getSerializableExtra("CurrentMainRank") + "");
        a.findViewById(R.id.go_back_btn).performClick();
        assertTrue(a.isFinishing());

        // An empty saved list is a choice, not a missing one, so nothing is seeded again and the
        // list stays empty.
        prefs.edit().putString("rankSiteAdded", "").commit();
        assertEquals("", shown(open(RankActivity.class, null)));
    }

    @Test
    public void addScreenTogglesSites() throws Exception {
        // The controller is kept so the rank screen can be paused and resumed around the add
        // screen.
        var rank = Robolectric.buildActivity(RankActivity.class).setup();
        settle();
        top(rank.get(), 0).performClick();
        var add = Robolectric.buildActivity(RankAddActivity.class,
                shadowOf(rank.get()).getNextStartedActivity()).setup();
        rank.pause();
        ListView l = add.get().findViewById(R.id.rank_add_list);
        // Row 0 unchecks the first seeded site and row 2 checks a new one. The idle lets the click
        // handlers update the checked states.
        l.getChildAt(0).performClick();
        l.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(((CheckedTextView) l.getChildAt(0)).isChecked());
        assertTrue(((CheckedTextView) l.getChildAt(2)).isChecked());
        // The add screen pauses before the rank screen resumes, and the resumed list then shows
        // 云海文库 and 星河小说.
        add.pause();
        rank.resume();
        assertEquals("云海文库 星河小说", shown(rank.get()));
    }

    @Test
    public void lostSiteIsReported() throws Throwable {
        // Ids 1, 2, 3 and 7 are saved, but only id 7 has a record, which supplies the name used in
        // the toast. Site 7 is dropped, the other three are shown, and the badge is hidden.
        prefs.edit().putString("rankSiteAdded", "1,2,3,7").commit();
        app.getSharedPreferences("rankSites", 0).edit().putString("sites", "[{\"id\":7,\"name\":\"旧书阁\"}]").commit();
        var a = open(RankActivity.class, null);
        assertEquals("\"旧书阁\"排行榜已失效", toast());
        String s = shown(a);
        assertEquals("青竹书院 云海文库 星河小说", s);
        assertEquals(View.GONE, top(a, 1).getVisibility());
        // With the server down, a fresh screen still shows the same three sites as the online run.
        offline(() -> assertEquals(s, shown(open(RankActivity.class, null))));
    }

    @Test
    public void booksPageUntilServerHasNoMore() throws Throwable {
        var a = detail(1);
        scrollToEnd(a);
        // The first scroll brings the list to 25 books. The second scroll finds no more and shows
        // the retry footer.
        assertEquals(25, a.books.size());
        scrollToEnd(a);
        View retry = a.findViewById(R.id.rank_footer_error);
        assertEquals(View.VISIBLE, retry.getVisibility());
        offline(() -> scrollToEnd(a));
        // Once the end is reached, scrolling again while offline shows no toast.
        assertNull(toast());

        ViewGroup p = a.findViewById(R.id.rank_category_panel);
        // Choosing the second category reloads with 2 books, enables the first category button
        // again and hides the footer.
        p.getChildAt(1).performClick();
        settle();
        assertTrue(p.getChildAt(0).isEnabled());
        assertEquals(2, a.books.size());
        assertEquals(View.GONE, retry.getVisibility());
        ((ListView) a.findViewById(R.id.list_hot_category_detail)).performItemClick(null, 1, 1);
        // Clicking position 1 opens the book's web address as the intent data.
        assertEquals("http://book.example/27", shadowOf(a).getNextStartedActivity().getDataString());
        // Switching back to the first category restarts paging, so it again reaches 25 books.
        p.getChildAt(0).performClick();
        settle();
        scrollToEnd(a);
        assertEquals(25, a.books.size());
    }

    @Test
    public void bookFailuresAndMissingSite() throws Throwable {
        var a = detail(1);
        String noNet = app.getString(R.string.error_no_network);
        View retry = a.findViewById(R.id.rank_footer_error);
        // While offline, a page request shows the retry footer with a no-network toast, and
        // opening site 2's detail gives the same toast.
        offline(() -> {
            scrollToEnd(a);
            assertEquals(View.VISIBLE, retry.getVisibility());
            assertEquals(noNet, toast());
            ShadowToast.reset();
            detail(2);
            assertEquals(noNet, toast());
        });
        // Retry after the restart loads the page and reaches 25 books.
        retry.performClick();
        settle();
        assertEquals(25, a.books.size());
        // Passing a Result of 0 and null straight to handleBooksResult gives the no_more_book
        // toast.
        a.handleBooksResult(new Result<>(0, null));
        assertEquals(app.getString(R.string.no_more_book), toast());

        // With the site records cleared, the detail screen finishes at once with 数据错误, even though
        // its intent still carries the site.
        app.getSharedPreferences("rankSites", 0).edit().clear().commit();
        assertTrue(open(RankDetailActivity.class, a.getIntent()).isFinishing());
        assertEquals("数据错误", toast());
    }
}
