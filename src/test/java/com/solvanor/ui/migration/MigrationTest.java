/*
 * Covers the migration flow against a local BookServer. The launcher starts MigrateInfoService,
 * and running it leads to a broadcast and to MigrationActivity. That screen either offers an
 * update through MigrateDialogActivity or opens another app registered for an OPEN action. The
 * dialog downloads the APK and starts an install intent. Migration state goes through
 * AppSettingsManager and the "globalSetting" preferences. Robolectric only records started
 * activities and services, so tests pop them with next() and check their class with is().
 */
package com.solvanor.ui.migration;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.solvanor.*;
import com.solvanor.bookserver.BookServer;
import com.solvanor.net.bean.Migration;
import com.solvanor.receiver.MigrateReceiver;
import com.solvanor.service.*;
import com.solvanor.ui.*;
import com.solvanor.ui.read.ReadActivity;
import com.solvanor.util.DownloadPaths;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.*;
import java.util.List;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    /**
     * The book server serves this file as 28 bytes, which the download test relies on.
     */
    static final String APK = "http://127.0.0.1:8765/files/reader-2.apk";
    static BookServer server;
    final Application app = RuntimeEnvironment.getApplication();
    final AppSettingsManager set = AppSettingsManager.getInstance();

    @BeforeClass
    public static void up() throws Exception { server = new BookServer(BookServer.PORT, BookServer.DATA); }

    @AfterClass
    public static void down() { server.stop(); }

    @After
    public void reset() throws Exception { TestSupport.resetSingletons(); }

    /**
     * Loads the stored migration first, then saves an enabled one with the given URL. Tests later
     * change the returned object directly, for example setForceUpdate, and expect the next screen
     * to see the change without another save.
     */
    Migration store(String url) {
        var m = new Migration();
        m.setEnable(true);
        m.setApkUrl(url);
        set.loadMigration(app);
        set.saveMigration(m);
        return m;
    }

    /**
     * Each call removes one recorded activity intent; it gives null when none is left.
     */
    Intent next() { return shadowOf(app).getNextStartedActivity(); }

    static Intent is(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * With wait, polls up to 200 times 20 ms (about 4 seconds) until the dialog finishes, idling
     * the main looper so download callbacks run. Without it, it sleeps and idles once.
     */
    static MigrateDialogActivity dialog(boolean wait) throws Exception {
        var a = Robolectric.buildActivity(MigrateDialogActivity.class).setup().get();
        for (int i = wait ? 200 : 1; i > 0 && !a.isFinishing(); i--) {
            Thread.sleep(20);
            idle();
        }
        return a;
    }

    /**
     * on selects the open-other-app image and tip rather than the update ones. notNow and box are
     * the expected visibilities of the not-now button and the uninstall checkbox.
     */
    static MigrationActivity screen(boolean on, int notNow, int box) {
        var a = Robolectric.buildActivity(MigrationActivity.class).setup().get();
        assertEquals(on ? R.drawable.migration_open_bus : R.drawable.migration_update,
                shadowOf(((ImageView) a.findViewById(R.id.migrate_image_view)).getDrawable()).getCreatedFromResId());
        assertEquals(a.getString(on ? R.string.migration_tail3 : R.string.migration_tail1),
                ((TextView) a.findViewById(R.id.migration_friendly_tip1)).getText());
        assertEquals(notNow, a.findViewById(R.id.migrate_not_update).getVisibility());
        assertEquals(box, a.findViewById(R.id.migrate_uninstall_checkbox).getVisibility());
        return a;
    }

    @Test
    public void launcherFetchesNoticeAndErrorKeepsIt() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        is(MainTabActivity.class, next());
        // The launcher starts the service as well as the tab screen. The service is run by hand
        // through handleIntent because Robolectric does not run started services.
        Intent s = is(MigrateInfoService.class, shadowOf(app).getNextStartedService());
        Runnable run = () -> Robolectric.buildIntentService(MigrateInfoService.class, s).create().handleIntent();
        run.run();
        idle();
        // The first broadcast is addressed to this app's package.
        assertEquals(app.getPackageName(), shadowOf(app).getBroadcastIntents().get(0).getPackage());
        is(MigrationActivity.class, next());

        // With the server stopped, the service fails, but the earlier migration and its APK URL
        // are kept and still lead to MigrationActivity.
        server.stop();
        run.run();
        server = new BookServer(BookServer.PORT, BookServer.DATA);
        idle();
        assertEquals(APK, set.loadMigration(app).getApkUrl());
        is(MigrationActivity.class, next());
        // Once migration is disabled, a MIGRATE_UPDATED broadcast starts nothing.
        set.getMigration().setEnable(false);
        new MigrateReceiver().onReceive(app, new Intent("com.solvanor.action.MIGRATE_UPDATED"));
        assertNull(next());
    }

    @Test
    public void screenOffersUpdateOrOpensOtherApp() {
        var m = store("");
        // An empty URL still shows the update screen, with not-now visible and the checkbox
        // INVISIBLE.
        var a = screen(false, VISIBLE, INVISIBLE);
        a.findViewById(R.id.migrate_update_now).performClick();
        is(MigrateDialogActivity.class, next());
        a.findViewById(R.id.migrate_not_update).performClick();
        assertTrue(a.isFinishing());
        // Force update hides not-now (GONE).
        m.setForceUpdate(true);
        screen(false, GONE, INVISIBLE);

        // Registering an activity for the OPEN action switches the screen to the open-other-app
        // case.
        var r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = r.activityInfo.name = "o";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.dushubus.action.OPEN"), r);
        screen(true, GONE, INVISIBLE);
        m.setUninstall(true);
        a = screen(true, GONE, VISIBLE);
        View open = a.findViewById(R.id.migrate_update_now);
        // With the uninstall box unchecked, the button queues MainTabActivity with close true,
        // then an intent whose uninstall extra is false.
        open.performClick();
        assertTrue(is(MainTabActivity.class, next()).getBooleanExtra("close", false));
        assertFalse(next().getBooleanExtra("uninstall", true));

        ((CheckBox) a.findViewById(R.id.migrate_uninstall_checkbox)).setChecked(true);
        // A recent task whose base activity is ReadActivity makes the close intents target
        // ReadActivity. After the click and a Back press, two ReadActivity intents are queued, the
        // second with close. The checked box is passed on and saved in globalSetting.
        var t = ShadowAppTask.newInstance();
        var ti = new ActivityManager.RecentTaskInfo();
        ti.baseActivity = new ComponentName(app, ReadActivity.class);
        shadowOf(t).setTaskInfo(ti);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(List.of(t));
        open.performClick();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        is(ReadActivity.class, next());
        assertTrue(is(ReadActivity.class, next()).getBooleanExtra("close", false));
        assertTrue(next().getBooleanExtra("uninstall", false));
        assertTrue(app.getSharedPreferences("globalSetting", 0).getBoolean("uninstall", false));
    }

    @Test
    public void dialogDownloadsThenInstallsOrInstallsValidFile() throws Exception {
        store(APK);
        // Deleting the file forces a download. The 28-byte size ends up as both the progress
        // maximum and the final progress, and then an ACTION_VIEW intent for the file follows.
        File apk = new File(DownloadPaths.APK_DIR + "reader-2.apk");
        apk.delete();
        var a = dialog(true);
        assertFalse(a.progressDialog.isShowing());
        assertEquals(28, a.progressDialog.getMax());
        assertEquals(28, a.progressDialog.getProgress());
        assertEquals(28, apk.length());
        var i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.fromFile(apk), i.getData());

        apk.delete();
        // With a copy of target/resources.ap_ already in place, the dialog never creates a
        // progress dialog and goes straight to the install intent.
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath());
        assertNull(dialog(false).progressDialog);
        assertEquals(Uri.fromFile(apk), next().getData());
    }

    @Test
    public void dialogProgressStopCancelFailureAndBadUrl() throws Exception {
        // A URL with no slash fails at once with the site-error toast.
        store("noslash");
        dialog(false);
        assertEquals("出错了，请到官网www.readerapp.example下载最新版", ShadowToast.getTextOfLatestToast());
        // A bound ServerSocket that never answers keeps the download pending, so progress updates
        // and the stop and cancel paths can be driven by hand.
        try (ServerSocket s = new ServerSocket(0)) {
            store("http://127.0.0.1:" + s.getLocalPort() + "/a.apk");
            var a = dialog(false);
            a.updateProgress(50, 30);
            // A negative first argument switches the bar to indeterminate.
            a.updateProgress(-1, 40);
            assertTrue(a.progressDialog.isIndeterminate());
            // Button -1 is DialogInterface.BUTTON_POSITIVE. Pressing it finishes the activity, and
            // so does cancelling the dialog.
            a.progressDialog.getButton(-1).performClick();
            idle();
            assertTrue(a.isFinishing());
            a = dialog(false);
            a.progressDialog.cancel();
            idle();
            assertTrue(a.isFinishing());
        }
        // A file the server lacks fails the download with a toast and a finish, and no install
        // intent is started.
        store(APK + ".missing");
        assertTrue(dialog(true).isFinishing());
        assertEquals("下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }
}
