/*
 * Shows the chapter last read in the session's current book. Each resume looks that chapter up in
 * ReaderSession, loads its downloaded text and points the contents and change-source buttons at
 * it. A ReaderSession reference is held from onCreate until onDestroy. Any intent carrying the
 * close extra finishes the activity, including the launch intent.
 */
package com.solvanor.ui.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvanor.R;
import com.solvanor.data.ReaderSession;
import com.solvanor.db.po.Book;
import com.solvanor.db.po.Chapter;
import com.solvanor.ui.MainTabActivity;
import com.solvanor.ui.read.contents.ContentsActivity;
import com.solvanor.util.DownloadPaths;

import java.io.FileNotFoundException;
import java.util.Scanner;

public class ReadActivity extends Activity {
    public static Intent createIntent(Context context) {
        return createIntent(context, false);
    }

    public static Intent createIntent(Context context, boolean close) {
        return MainTabActivity.createIntent(context, ReadActivity.class, close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read);
        ReaderSession.getInstance().addReference(this);
        // Running the new-intent check on the launch intent lets a close request finish the
        // activity even on its first start.
        onNewIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Book book = ReaderSession.getInstance().getBook();
        // Without a book in the session, the text and buttons are left as they were.
        if (book == null) {
            return;
        }
        // lastRead holds a chapter id, which OpenChapterTask sets; the cast narrows it to the
        // map's int key.
        Chapter chapter = ReaderSession.getInstance().getChapters().getChapterMap().get((int) book.getLastRead());
        ((TextView) findViewById(R.id.read_title)).setText(chapter.getTitle());
        String text = "";
        try (Scanner in = new Scanner(DownloadPaths.chapterFile(book.getId(), chapter.getId()), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            text = in.useDelimiter("\\A").next();
        } catch (FileNotFoundException e) {
            // not downloaded yet
        }
        ((TextView) findViewById(R.id.read_text)).setText(text);
        findViewById(R.id.read_contents).setOnClickListener(v -> startActivity(ContentsActivity.newIntent(this,
                book.getId(), book.getName(), book.getSiteName(), ReadActivity.class.getSimpleName())));
        findViewById(R.id.read_change_source).setOnClickListener(
                v -> startActivity(ChangeSourceActivity.newIntent(this, chapter.getId())));
    }

    @Override
    protected void onDestroy() {
        ReaderSession.getInstance().releaseReference(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(MainTabActivity.EXTRA_CLOSE, false)) {
            finish();
        }
    }
}
