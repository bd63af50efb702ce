/*
 * Screen that moves the user to another app. While that app isn't installed, it offers an update,
 * which opens MigrateDialogActivity; once installed, it offers to open the app through an intent
 * action, passing the uninstall checkbox choice. Each onResume reloads the Migration and the
 * installed flag from AppSettingsManager, redraws texts, image and buttons from them, and binds
 * the button listeners. Pressing back reopens the main tab screen or the reader, whichever is
 * running.
 */
package com.solvanor.ui.migration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvanor.R;
import com.solvanor.net.bean.Migration;
import com.solvanor.service.AppSettingsManager;
import com.solvanor.ui.MainActivity;
import com.solvanor.ui.MainTabActivity;
import com.solvanor.ui.read.ReadActivity;
import com.solvanor.util.ActivityStackUtil;

/**
 * 安全升级界面
 */
public class MigrationActivity extends Activity {
    Migration migration;
    boolean installed;

    private CheckBox uninstallCheckBox;
    private TextView timeTip;
    private TextView friendlyTip1;
    private TextView friendlyTip2;
    private Button notUpdateButton;
    private Button updateNowButton;
    private ImageView imageView;

    private void bindClickListeners() {
        updateNowButton.setOnClickListener(new UpdateNowClickListener(this));
        notUpdateButton.setOnClickListener(new NotUpdateClickListener(this));
    }

    private void openTargetActivity(boolean isOpen) {
        Intent intent;
        if (isOpen) {
            // The reader is reopened when it was running before the other app was started,
            // otherwise the main tab screen; both get true as the second argument.
            intent = ReadActivity.createIntent(this, true);
        } else {
            intent = MainTabActivity.createIntent(this, true);
        }
        startActivity(intent);
    }

    final void openMigrateDialog() {
        Intent intent = new Intent(this, MigrateDialogActivity.class);
        startActivity(intent);
    }

    final void openBus() {
        // The checkbox value is saved even when the checkbox is hidden, but the extra is true only
        // when it is visible and checked.
        AppSettingsManager.getInstance().setUninstall(uninstallCheckBox.isChecked());
        Intent intent = new Intent();
        intent.setAction("com.dushubus.action.OPEN");
        intent.putExtra("uninstall", (uninstallCheckBox.getVisibility() == View.VISIBLE) && uninstallCheckBox.isChecked());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no installed activity handles the action, so the start
        // is skipped and a toast is shown instead of startActivity throwing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Checked before startActivity so the result reflects the stack as it was when the
            // button was pressed.
            boolean readIsOpen = ActivityStackUtil.isActivityRunning(this, ReadActivity.class.getName());
            startActivity(intent);
            openTargetActivity(readIsOpen);
        } else {
            Toast.makeText(this, "出错了，请您自行打开书香阅读", Toast.LENGTH_LONG).show();
        }
    }

    private void refreshView() {
        if (!installed) {
            timeTip.setVisibility(View.VISIBLE);
            notUpdateButton.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.migration_update);
        } else {
            timeTip.setVisibility(View.INVISIBLE);
            notUpdateButton.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.migration_open_bus);
        }
        // This second check alone decides the not-update button, overriding the visibility set
        // above: it shows only when the app isn't installed and the update isn't forced.
        if (!installed && !migration.isForceUpdate()) {
            notUpdateButton.setVisibility(View.VISIBLE);
        } else {
            notUpdateButton.setVisibility(View.GONE);
        }
        if (installed) {
            updateNowButton.setText(getResources().getText(R.string.open_buss));
            // The uninstall checkbox shows only when the app is installed and the migration allows
            // uninstalling; INVISIBLE keeps its space in the layout.
            if (migration.isUninstall()) {
                uninstallCheckBox.setVisibility(View.VISIBLE);
            } else {
                uninstallCheckBox.setVisibility(View.INVISIBLE);
            }
            friendlyTip1.setText(R.string.migration_tail3);
            friendlyTip2.setText(R.string.migration_tail4);
        } else {
            uninstallCheckBox.setVisibility(View.INVISIBLE);
            updateNowButton.setText(getResources().getText(R.string.update));
            friendlyTip1.setText(R.string.migration_tail1);
            friendlyTip2.setText(R.string.migration_tail2);
        }
    }

    private void loadState() {
        migration = AppSettingsManager.getInstance().getMigration();
        installed = AppSettingsManager.getInstance().isInstalled(this);
    }

    private void findViews() {
        uninstallCheckBox = findViewById(R.id.migrate_uninstall_checkbox);
        timeTip = findViewById(R.id.migration_time_tip);
        friendlyTip1 = findViewById(R.id.migration_friendly_tip1);
        friendlyTip2 = findViewById(R.id.migration_friendly_tip2);
        notUpdateButton = findViewById(R.id.migrate_not_update);
        updateNowButton = findViewById(R.id.migrate_update_now);
        imageView = findViewById(R.id.migrate_image_view);
    }

    final void returnToMainScreen() {
        // MainTabActivity is started if it or MainActivity is running; otherwise ReadActivity is
        // started if it is running; with neither running, nothing is started.
        if (ActivityStackUtil.isActivityRunning(this, MainTabActivity.class.getName())
                || ActivityStackUtil.isActivityRunning(this, MainActivity.class.getName())) {
            startActivity(MainTabActivity.createIntent(this));
        } else {
            if (ActivityStackUtil.isActivityRunning(this, ReadActivity.class.getName())) {
                startActivity(ReadActivity.createIntent(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migrate_layout);
        findViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After returnToMainScreen, the back key still passes to super for the normal back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMainScreen();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadState must run before refreshView, which reads migration and installed. Doing both
        // on every resume means that installing the app elsewhere and coming back switches the
        // screen to its open state.
        loadState();
        refreshView();
        // Listeners are rebound on each resume, replacing the previous ones each time.
        bindClickListeners();
    }

}
