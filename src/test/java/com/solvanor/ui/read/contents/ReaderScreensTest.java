/*
 * Drives the contents screen, the reader and the change-of-source screen against a BookServer
 * created for each test. AsyncTasks go to a PausedExecutorService, so background work runs only
 * when finishTasks runs it and then idles the main looper. This lets tests see loading states
 * before results arrive. Books and chapter files are stored through TestSupport, and chapter lists
 * are fetched through ApiClient. A screen started by another is opened with next from its last
 * started intent.
 */
package com.solvanor.ui.read.contents;

import android.app.*;
import android.graphics.Color;
import android.view.*;
import android.widget.*;

import com.solvanor.R;
import com.solvanor.bookserver.BookServer;
import com.solvanor.data.ReaderSession;
import com.solvanor.db.DbManager;
import com.solvanor.net.ApiClient;
import com.solvanor.ui.common.BookBriefViewActivity;
import com.solvanor.ui.read.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

import java.io.File;

import static com.solvanor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Contents, reader and change of source, against the book server. */
@RunWith(RobolectricTestRunner.class)
public class ReaderScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DbManager db = DbManager.getInstance(app);
    private final PausedExecutorService tasks = new PausedExecutorService();
    private BookServer server;

    @Before
    public void setUp() throws Exception {
        server = new BookServer(BookServer.PORT, BookServer.DATA);
        // This runs before any activity exists, so every AsyncTask the test creates waits in the
        // paused executor.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        resetSingletons();
    }

    private void finishTasks() {
        tasks.runAll();
        ShadowLooper.idleMainLooper();
    }

    /** Opens a stored book by 林墨 with site 1's chapters (ids 1-3, last read 2). */
    private ContentsActivity open(String name, int site, int needUpdate) {
        int id = storeBook("name", name, "author", "林墨", "site_id", site, "need_update", needUpdate, "last_read", 2);
        // The fetch runs directly on the test thread, so the chapters are in the database before
        // ContentsActivity is created.
        db.replaceChapters(id, 0, ApiClient.getInstance(app).getChapterList("chapters?book=0&site=1").getData());
        return Robolectric.buildActivity(ContentsActivity.class, ContentsActivity.newIntent(app, id, name, "青竹", ""))
                .setup().get();
    }

    /**
     * Builds the activity the given one last started and runs queued tasks, so its first load has
     * completed on return.
     */
    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        var a = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
        finishTasks();
        return a;
    }

    /** The reader of the open contents, its change of source tapped. */
    private ActivityController<ReadActivity> reader() {
        // Lets the contents screen finish loading first. createIntent gets only the context, so
        // the reader depends on what the contents screen set up.
        finishTasks();
        var r = Robolectric.buildActivity(ReadActivity.class, ReadActivity.createIntent(app)).setup();
        r.get().findViewById(R.id.read_change_source).performClick();
        return r;
    }

    private static String t(View v) {
        return "" + ((TextView) v).getText();
    }

    /**
     * Asks the adapter for a new row view instead of reading laid-out children, so any position
     * can be checked.
     */
    private static View row(ListView l, int i) {
        return l.getAdapter().getView(i, null, l);
    }

    private static String texts(ListView l, int i) {
        TwoLineListItem r = (TwoLineListItem) row(l, i);
        return t(r.getText1()) + t(r.getText2());
    }

    /**
     * Checks the latest alert's message and presses its positive button, then idles so the click's
     * effects run.
     */
    private static void confirm(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(t(d.findViewById(android.R.id.message)).contains(message));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void contentsOpenChapters() throws Exception {
        var c = open("长河", 1, 0);
        // Storing chapter 1's text makes it count as downloaded.
        var first = storeText(c.bookId, 1);
        assertEquals("长河-青竹", t(c.findViewById(R.id.top_title)));
        var l = c.listView;
        // The list stays hidden until the queued load task runs.
        assertFalse(l.isShown());
        finishTasks();
        assertTrue(l.isShown());
        assertEquals("第1章已下载第2章未下载", texts(l, 0) + texts(l, 1));
        // A row that is not downloaded shows its title in red.
        assertEquals(Color.RED, ((TwoLineListItem) row(l, 1)).getText1().getCurrentTextColor());

        // Tapping chapter 3 downloads it, records it as last read (3) and starts the reader on it.
        l.performItemClick(null, 2, 0);
        finishTasks();
        assertEquals("第3章已下载", texts(l, 2));
        assertEquals(3, db.getBook(c.bookId).getLastRead());
        var r = next(c, ReadActivity.class).get();
        assertEquals("第3章故人。", t(r.findViewById(R.id.read_title)) + t(r.findViewById(R.id.read_text)));
        r.findViewById(R.id.read_contents).performClick();
        var f = next(r, ContentsActivity.class).get();
        // From the reader's contents screen, tapping a chapter finishes that screen.
        f.listView.performItemClick(null, 0, 0);
        finishTasks();
        assertTrue(f.isFinishing());

        c.findViewById(R.id.contents_to_detail_layout).performClick();
        assertEquals("长河", t(next(c, BookBriefViewActivity.class).get().findViewById(R.id.top_title)));
        c.findViewById(R.id.go_back_btn).performClick();
        assertTrue(c.isFinishing());

        // updateChapterState(1) returns false while chapter 1's file exists and true once it is
        // deleted.
        assertFalse(c.adapter.updateChapterState(1));
        first.delete();
        assertTrue(c.adapter.updateChapterState(1));
    }

    @Test
    public void changeSourceRefreshesContents() throws Exception {
        var c = open("长河", 1, 0);
        var r = reader();
        storeBook("name", "长河", "author", "林墨", "site_id", 3);
        File kept = storeText(c.bookId, 2), dropped = storeText(c.bookId, 3);
        // Row 0 is the book header and rows 1 to 3 are the sources.
        ListView l = next(r.get(), ChangeSourceActivity.class).get().findViewById(R.id.read_change_src_list);
        assertEquals("长河", t(row(l, 0).findViewById(R.id.change_src_bookname)));
        assertEquals("青竹墨香云间", t(row(l, 1)) + t(row(l, 2)) + t(row(l, 3)));

        // Position 3 is 云间. The confirm names it and the current chapter 第2章.
        l.performItemClick(null, 3, 0);
        confirm("云间\"下载本书。\n当前章节\"第2章");
        // The loading dialog stays up until the paused switch task runs; a success confirm
        // follows.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        finishTasks();
        assertFalse(loading.isShowing());
        confirm("换源成功");
        assertEquals("云间", db.getBook(c.bookId).getSiteName());
        // After the switch, chapter 2's file survives, chapter 3's is removed, and a fourth
        // chapter appears, not yet downloaded.
        assertTrue(kept.exists() && !dropped.exists());
        assertEquals("第4章未下载", texts(c.listView, 3));

        c.findViewById(R.id.go_back_btn).performClick();
        // Going back returns result code 1. The session keeps the book until the reader is
        // destroyed.
        assertEquals(1, shadowOf(c).getResultCode());
        assertNotNull(ReaderSession.getInstance().getBook());
        r.destroy();
        assertNull(ReaderSession.getInstance().getBook());
    }

    @Test
    public void badSourceSwitchAndNoSource() throws Exception {
        int id = open("无名", 4, 3).bookId;
        var s = next(reader().get(), ChangeSourceActivity.class);
        CompoundButton bad = s.get().findViewById(R.id.change_src_bad_src_switch);
        // With need_update 3, the bad-source switch is shown checked, and no dialog is open before
        // tasks run.
        assertTrue(bad.isShown() && bad.isChecked());
        assertNull(ShadowDialog.getLatestDialog());

        bad.performClick();
        // Each toggle is checked after a pause. Off stores need_update 0 and leaves last_read at
        // 2; on stores 3 again.
        s.pause();
        assertEquals(0, db.getBook(id).getNeedUpdate());
        assertEquals(2, db.getBook(id).getLastRead());
        s.resume();
        bad.performClick();
        s.pause();
        assertEquals(3, db.getBook(id).getNeedUpdate());
        // For this book the search finds no source, so a 没有找到 confirm appears, and confirming it
        // finishes the screen.
        finishTasks();
        confirm("没有找到");
        assertTrue(s.get().isFinishing());
    }
}
