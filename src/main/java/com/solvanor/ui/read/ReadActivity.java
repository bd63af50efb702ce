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
import com.solvanor.ui.read.contents.ContentsActivity;
import com.solvanor.util.DownloadPaths;

import java.io.FileNotFoundException;
import java.util.Scanner;

public class ReadActivity extends Activity {
    static final String EXTRA_CLOSE = "close";

    public static Intent createIntent(Context context) {
        return createIntent(context, false);
    }

    /**
     * With close set, the stack is cleared down to this screen, which then closes too: the user
     * has been handed over to another app.
     */
    public static Intent createIntent(Context context, boolean close) {
        Intent intent = new Intent(context, ReadActivity.class);
        if (close) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_CLOSE, true);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read);
        ReaderSession.getInstance().addReference(this);
        onNewIntent(getIntent());
    }

    /** Shows the session book's last read chapter. */
    @Override
    protected void onResume() {
        super.onResume();
        Book book = ReaderSession.getInstance().getBook();
        if (book == null) {
            return;
        }
        Chapter chapter = ReaderSession.getInstance().getChapters().getChapterMap().get((int) book.getLastRead());
        ((TextView) findViewById(R.id.read_title)).setText(chapter.getTitle());
        String text = "";
        try (Scanner in = new Scanner(DownloadPaths.chapterFile(book.getId(), chapter.getId()), "UTF-8")) {
            text = in.useDelimiter("\\A").next();
        } catch (FileNotFoundException e) {
            // not downloaded: no text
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
        if (intent.getBooleanExtra(EXTRA_CLOSE, false)) {
            finish();
        }
    }
}
