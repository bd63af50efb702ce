package com.solvanor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvanor.R;
import com.solvanor.share.weixin.shelf.ShareActivity;
import com.solvanor.ui.common.RankActivity;

public class MainTabActivity extends Activity {
    static final String EXTRA_CLOSE = "close";

    public static Intent createIntent(Context context) {
        return createIntent(context, false);
    }

    /**
     * With close set, the stack is cleared down to this screen, which then closes too: the user
     * has been handed over to another app.
     */
    public static Intent createIntent(Context context, boolean close) {
        Intent intent = new Intent(context, MainTabActivity.class);
        if (close) {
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
