package com.solvanor.ui.read.contents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solvanor.R;
import com.solvanor.TestSupport;
import com.solvanor.data.BookRepository;
import com.solvanor.data.ReaderSession;
import com.solvanor.db.po.Book;
import com.solvanor.db.po.Chapter;
import com.solvanor.service.DirManager;
import com.solvanor.service.down.DownloadManager;
import com.solvanor.ui.MainTabActivity;
import com.solvanor.ui.common.BookBriefViewActivity;
import com.solvanor.ui.read.ChangeSourceActivity;
import com.solvanor.ui.read.ReadActivity;
import com.solvanor.ui.widget.LoadingDialog;
import com.solvanor.util.DownloadPaths;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The table of contents, the reader and the change of source, against the book server. */
@RunWith(RobolectricTestRunner.class)
public class ReaderScreensTest {
    @ClassRule
    public static final ExternalResource SERVER = TestSupport.bookServer();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    /** Stores a book by 林墨 with site 1's chapters (ids 1-3; last read: 2) and opens its contents. */
    private ContentsActivity openContents(String name, int siteId, int needUpdate) throws Exception {
        int id = TestSupport.storeBook("name", name, "author", "林墨", "site_id", siteId, "need_update", needUpdate,
                "last_read", 2);
        TestSupport.storeChapters(id, "chapters?book=0&site=1");
        ContentsActivity contents = next(null, ContentsActivity.class, ContentsActivity.newIntent(app, id, "", "", ""));
        TestSupport.finishTasks();
        return contents;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type, android.content.Intent intent) {
        return Robolectric.buildActivity(type, from == null ? intent : shadowOf(from).getNextStartedActivity())
                .setup().get();
    }

    private ActivityController<ReadActivity> reader() {
        return Robolectric.buildActivity(ReadActivity.class, ReadActivity.createIntent(app)).setup();
    }

    private static ActivityController<ChangeSourceActivity> changeSource(ReadActivity reader) throws Exception {
        reader.findViewById(R.id.read_change_source).performClick();
        ActivityController<ChangeSourceActivity> screen = Robolectric.buildActivity(ChangeSourceActivity.class,
                shadowOf(reader).getNextStartedActivity()).setup();
        TestSupport.finishTasks();
        return screen;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return text(id == 0 ? row : row.findViewById(id));
    }

    private static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(android.R.id.message)).contains(message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shelfBookListsChaptersAndOpensThemInReader() throws Exception {
        int id = TestSupport.storeBook("name", "长河", "site_name", "青竹", "last_read", 1);
        TestSupport.storeChapters(id, "chapters?book=0&site=1");
        DownloadPaths.chapterFile(id, 1).getParentFile().mkdirs();
        DownloadPaths.chapterFile(id, 1).createNewFile();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        CountDownLatch hold = TestSupport.holdTasks();
        ((ListView) main.findViewById(R.id.main_tab_shelf)).performItemClick(null, 0, 0);
        ContentsActivity contents = next(main, ContentsActivity.class, null);
        assertEquals("长河-青竹", text(contents.findViewById(R.id.top_title)));
        ViewGroup parent = (ViewGroup) contents.listView.getParent();
        assertEquals("正在加载…", text(parent.getChildAt(parent.getChildCount() - 1)));
        hold.countDown();
        TestSupport.finishTasks();
        ListView list = contents.listView;
        assertEquals("第2章", row(list, 1, android.R.id.text1));
        assertEquals(Color.RED, ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(android.R.id.text1)).getCurrentTextColor());
        assertEquals("已下载未下载", row(list, 0, android.R.id.text2) + row(list, 1, android.R.id.text2));

        list.performItemClick(null, 1, 0);
        TestSupport.finishTasks();
        assertEquals("已下载", row(list, 1, android.R.id.text2));
        assertEquals(2, BookRepository.getInstance(app).getBook(id).getLastRead());
        ReadActivity reader = next(contents, ReadActivity.class, null);
        assertEquals("第2章夜雨。",
                text(reader.findViewById(R.id.read_title)) + text(reader.findViewById(R.id.read_text)));
        reader.findViewById(R.id.read_contents).performClick();
        ContentsActivity fromReader = next(reader, ContentsActivity.class, null);
        TestSupport.finishTasks();
        fromReader.listView.performItemClick(null, 2, 0);
        TestSupport.finishTasks();
        assertTrue(fromReader.isFinishing());

        contents.findViewById(R.id.contents_to_detail_layout).performClick();
        assertEquals(BookBriefViewActivity.class.getName(),
                shadowOf(contents).getNextStartedActivity().getComponent().getClassName());
        contents.findViewById(R.id.go_back_btn).performClick();
        assertTrue(contents.isFinishing());

        assertFalse(contents.adapter.updateChapterState(2));
        DownloadPaths.chapterFile(id, 2).delete();
        assertTrue(contents.adapter.updateChapterState(2));
    }

    @Test
    public void readerChangesSourceAndOpenContentsRefresh() throws Exception {
        ContentsActivity contents = openContents("长河", 1, 0);
        TestSupport.storeBook("name", "长河", "author", "林墨", "site_id", 3);
        for (Chapter chapter : ReaderSession.getInstance().getChapters().getChapterList()) {
            DownloadManager.getInstance(app).download(contents.bookId, chapter);
        }
        ActivityController<ReadActivity> reader = reader();
        ChangeSourceActivity activity = changeSource(reader.get()).get();
        ListView list = (ListView) activity.findViewById(R.id.read_change_src_list);
        assertEquals("长河", row(list, 0, R.id.change_src_bookname));
        assertEquals("青竹墨香云间", row(list, 1, 0) + row(list, 2, 0) + row(list, 3, 0));

        list.performItemClick(null, 3, 0);
        CountDownLatch hold = TestSupport.holdTasks();
        confirm("从下载点\"云间\"下载本书。\n当前章节\"第2章\"");
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        hold.countDown();
        TestSupport.finishTasks();
        assertFalse(loading.isShowing());
        confirm("换源成功");
        assertTrue(activity.isFinishing());
        assertEquals("云间", BookRepository.getInstance(app).getBook(contents.bookId).getSiteName());
        assertTrue(DownloadPaths.chapterFile(contents.bookId, 2).exists());
        assertFalse(DownloadPaths.chapterFile(contents.bookId, 3).exists());
        assertEquals(4, contents.listView.getAdapter().getCount());
        assertEquals("第3章第4章", row(contents.listView, 2, android.R.id.text1) + row(contents.listView, 3,
                android.R.id.text1));

        contents.findViewById(R.id.go_back_btn).performClick();
        assertEquals(1, shadowOf(contents).getResultCode());
        assertNotNull(ReaderSession.getInstance().getBook());
        reader.destroy();
        assertNull(ReaderSession.getInstance().getBook());
    }

    @Test
    public void badSourceSwitchStopsTheSearchAndIsStored() throws Exception {
        int id = openContents("长河", 4, 3).bookId;
        ActivityController<ChangeSourceActivity> screen = changeSource(reader().get());
        ListView list = (ListView) screen.get().findViewById(R.id.read_change_src_list);
        CompoundButton badSource = (CompoundButton) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.change_src_bad_src_switch);
        assertTrue(badSource.isShown() && badSource.isChecked());
        assertEquals(1, list.getAdapter().getCount());

        badSource.performClick();
        TestSupport.finishTasks();
        assertEquals(4, list.getAdapter().getCount());
        screen.pause();
        Book stored = BookRepository.getInstance(app).getBook(id);
        assertEquals(Arrays.asList(0, 2L), Arrays.asList(stored.getNeedUpdate(), stored.getLastRead()));
        screen.resume();
        badSource.performClick();
        screen.pause();
        assertEquals(3, BookRepository.getInstance(app).getBook(id).getNeedUpdate());
    }

    @Test
    public void noSourceClosesAndChangeSourceFailsCleanly() throws Exception {
        ContentsActivity contents = openContents("无名", 1, 0);
        Book book = contents.book;
        ChangeSourceActivity activity = changeSource(reader().get()).get();
        confirm("没有找到与本章匹配的下载点");
        assertTrue(activity.isFinishing());

        DirManager dirs = DirManager.getInstance(app);
        List<Boolean> done = new ArrayList<Boolean>();
        dirs.addDownloadListener(done::add);
        assertTrue(dirs.changeSource(book, "chapters?book=0&site=2", "text?book=0&site=2&index=2", 3, 2));
        assertFalse(dirs.changeSource(book, "chapters?book=0&site=3", "text?book=0&site=3&index=1", 2, 3));
        TestSupport.finishTasks();
        assertTrue(dirs.changeSource(book, "chapters?book=0&site=3", "text?book=0&site=3&index=2", 1, 3));
        TestSupport.finishTasks();
        assertEquals(Arrays.asList(true, false), done);
        assertEquals("4第4章", contents.adapter.getItem(3).getId() + contents.adapter.getItem(3).getTitle());
        assertEquals(2, BookRepository.getInstance(app).getBook(book.getId()).getSiteId());
    }
}
