package com.solvanor.ui.migration;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvanor.R;
import com.solvanor.TestSupport;
import com.solvanor.bookserver.BookServer;
import com.solvanor.net.bean.Migration;
import com.solvanor.receiver.MigrateReceiver;
import com.solvanor.service.AppSettingsManager;
import com.solvanor.service.MigrateInfoService;
import com.solvanor.ui.MainActivity;
import com.solvanor.ui.read.ReadActivity;
import com.solvanor.util.DownloadPaths;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    private static BookServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettingsManager settings = AppSettingsManager.getInstance();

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

    private void store(String apkUrl, boolean force, boolean uninstall) {
        Migration migration = new Migration();
        migration.setEnable(true);
        migration.setApkUrl(apkUrl);
        migration.setForceUpdate(force);
        migration.setUninstall(uninstall);
        settings.loadMigration(app);
        settings.saveMigration(migration);
    }

    private void installOtherApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other";
        info.activityInfo.name = "other.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.dushubus.action.OPEN"), info);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MigrateDialogActivity openDialog(boolean waitForFinish) throws Exception {
        MigrateDialogActivity a = Robolectric.buildActivity(MigrateDialogActivity.class).setup().get();
        for (int i = 0; i < 200 && waitForFinish && !a.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        return a;
    }

    private static MigrationActivity assertScreen(int image, int tip, int notUpdate, int box) {
        MigrationActivity a = Robolectric.buildActivity(MigrationActivity.class).setup().get();
        assertEquals(image, shadowOf(((ImageView) a.findViewById(R.id.migrate_image_view)).getDrawable())
                .getCreatedFromResId());
        assertEquals(a.getString(tip), ((TextView) a.findViewById(R.id.migration_friendly_tip1)).getText());
        assertEquals(notUpdate, a.findViewById(R.id.migrate_not_update).getVisibility());
        assertEquals(box, a.findViewById(R.id.migrate_uninstall_checkbox).getVisibility());
        return a;
    }

    @Test
    public void launcherFetchesNoticeAndReceiverOpensMigration() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MigrateInfoService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(MigrateInfoService.class, service).create().handleIntent();
        idle();
        assertEquals("http://127.0.0.1:8765/files/reader-2.apk", settings.loadMigration(app).getApkUrl());
        assertEquals(app.getPackageName(), shadowOf(app).getBroadcastIntents().get(0).getPackage());
        assertEquals(MigrationActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void serverErrorKeepsStoredNoticeAndReceiverAsksShouldShow() throws Exception {
        store("http://old/a.apk", false, false);
        server.stop();
        try {
            Robolectric.buildIntentService(MigrateInfoService.class).create().handleIntent();
        } finally {
            server = new BookServer(BookServer.PORT, BookServer.DATA);
        }
        idle();
        assertEquals("http://old/a.apk", settings.loadMigration(app).getApkUrl());
        assertEquals(MigrationActivity.class.getName(), next().getComponent().getClassName());
        settings.getMigration().setEnable(false);
        new MigrateReceiver().onReceive(app, new Intent("com.solvanor.action.MIGRATE_UPDATED"));
        assertNull(next());
    }

    @Test
    public void updateOpensDialogAndOpenHandsOverToOtherApp() {
        store("http://h/a.apk", false, true);
        MigrationActivity a = Robolectric.buildActivity(MigrationActivity.class).setup().get();
        a.findViewById(R.id.migrate_update_now).performClick();
        assertEquals(MigrateDialogActivity.class.getName(), next().getComponent().getClassName());

        installOtherApp();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseActivity = new ComponentName(app, ReadActivity.class);
        shadowOf(task).setTaskInfo(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));
        a = Robolectric.buildActivity(MigrationActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.migrate_uninstall_checkbox)).setChecked(true);
        a.findViewById(R.id.migrate_update_now).performClick();
        Intent back = next();
        assertEquals(ReadActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("close", false));
        assertTrue(next().getBooleanExtra("uninstall", false));
        assertTrue(app.getSharedPreferences("globalSetting", 0).getBoolean("uninstall", false));

        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ReadActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void refreshViewShowsFourStates() {
        store("http://h/a.apk", true, true);
        assertScreen(R.drawable.migration_update, R.string.migration_tail1, View.GONE, View.INVISIBLE);
        store("http://h/a.apk", false, true);
        MigrationActivity a = assertScreen(R.drawable.migration_update, R.string.migration_tail1, View.VISIBLE,
                View.INVISIBLE);
        a.findViewById(R.id.migrate_not_update).performClick();
        assertTrue(a.isFinishing());
        installOtherApp();
        assertScreen(R.drawable.migration_open_bus, R.string.migration_tail3, View.GONE, View.VISIBLE);
        store("http://h/a.apk", false, false);
        assertScreen(R.drawable.migration_open_bus, R.string.migration_tail3, View.GONE, View.INVISIBLE);
    }

    @Test
    public void dialogDownloadsPackageThenInstallsAndValidFileInstallsAtOnce() throws Exception {
        store("http://127.0.0.1:8765/files/reader-2.apk", false, false);
        File apk = new File(DownloadPaths.APK_DIR + "reader-2.apk");
        apk.delete();
        MigrateDialogActivity a = openDialog(true);
        assertFalse(a.progressDialog.isShowing());
        assertEquals(28, a.progressDialog.getProgress());
        assertEquals("package bytes of the new app", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());

        apk.delete();
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath());
        assertNull(openDialog(false).progressDialog);
        assertEquals(Uri.fromFile(apk), next().getData());
    }

    @Test
    public void dialogClosesOnStopCancelOrFailureAndRefusesUrlWithoutSlash() throws Exception {
        store("noslash", false, false);
        assertFalse(openDialog(false).isFinishing());
        assertEquals("出错了，请到官网www.readerapp.example下载最新版", ShadowToast.getTextOfLatestToast());
        try (ServerSocket silent = new ServerSocket(0)) {
            store("http://127.0.0.1:" + silent.getLocalPort() + "/a.apk", false, false);
            MigrateDialogActivity a = openDialog(false);
            a.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(a.isFinishing());
            a = openDialog(false);
            a.progressDialog.cancel();
            idle();
            assertTrue(a.isFinishing());
        }
        store("http://127.0.0.1:8765/files/missing.apk", false, false);
        assertTrue(openDialog(true).isFinishing());
        assertEquals("下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void progressIsIndeterminateUntilSizeIsKnown() throws Exception {
        store("noslash", false, false);
        MigrateDialogActivity a = openDialog(false);
        a.showProgressDialog();
        a.updateProgress(-1, 5);
        assertTrue(a.progressDialog.isIndeterminate());
        a.updateProgress(100, 30);
        assertFalse(a.progressDialog.isIndeterminate());
        assertEquals(100, a.progressDialog.getMax());
        assertEquals(30, a.progressDialog.getProgress());
    }
}
