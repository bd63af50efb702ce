/*
 * Main tab screen: lists BookRepository's books by name, opens a tapped book's contents, and has
 * buttons to the share and rank screens. The createIntent overloads can also build an intent that
 * closes a running copy. With close set, the intent carries EXTRA_CLOSE, and onNewIntent answers
 * it by finishing, for an existing instance and, through onCreate, for a new one.
 */
package com.solvanor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvanor.R;
import com.solvanor.share.weixin.shelf.ShareActivity;
import com.solvanor.ui.common.RankActivity;
import com.solvanor.data.BookRepository;
import com.solvanor.db.po.Book;
import com.solvanor.ui.read.contents.ContentsActivity;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends Activity {
    public static final String EXTRA_CLOSE = "close";

    public static Intent createIntent(Context context) {
        return createIntent(context, false);
    }

    public static Intent createIntent(Context context, boolean close) {
        return createIntent(context, MainTabActivity.class, close);
    }

    /**
     * With close set, the stack is cleared down to the screen, which then closes too (EXTRA_CLOSE):
     * the user has been handed over to another app.
     */
    public static Intent createIntent(Context context, Class<? extends Activity> screen, boolean close) {
        Intent intent = new Intent(context, screen);
        if (close) {
            // CLEAR_TOP finishes the activities above an existing instance of the screen and
            // delivers the intent to it. NEW_TASK lets a context that isn't an activity start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_CLOSE, true);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        findViewById(R.id.main_tab_share).setOnClickListener(
                v -> startActivity(ShareActivity.createIntent(this, new Bundle())));
        findViewById(R.id.main_tab_rank).setOnClickListener(v -> startActivity(new Intent(this, RankActivity.class)));
        // books and names are filled in the same order, so a row position picks the matching Book
        // in the click handler.
        List<Book> books = BookRepository.getInstance(this).getBooks();
        ArrayList<String> names = new ArrayList<String>();
        for (Book book : books) {
            names.add(book.getName());
        }
        ListView shelf = findViewById(R.id.main_tab_shelf);
        shelf.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        shelf.setOnItemClickListener((parent, view, position, id) -> startActivity(ContentsActivity.newIntent(this,
                books.get(position).getId(), books.get(position).getName(), books.get(position).getSiteName(),
                MainTabActivity.class.getSimpleName())));
        // Passing the launch intent through onNewIntent makes a new instance started with
        // EXTRA_CLOSE finish as well, not only an instance that was already running.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(EXTRA_CLOSE, false)) {
            finish();
        }
    }
}
