/*
 * Downloads a file through ApiClient on a worker thread and posts every event to the main thread.
 * The worker field names the current download. Each posted event runs only while that field still
 * names the thread that produced it, and the read loop stops once it doesn't, so cancel or a newer
 * download both silences and halts the old one.
 */
package com.solvanor.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.solvanor.net.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads the new package on a background thread; the listeners hear of it on the main thread,
 * unless cancel() came first.
 */
public class UpgradeManager {
    private static UpgradeManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so the worker's read loop sees writes from cancel and from newer downloads made on
     * other threads.
     */
    private volatile Thread worker;
    private UpgradeListener upgradeListener;
    private DownloadListener downloadListener;

    private UpgradeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeManager(context);
        }
        return instance;
    }

    public void setUpgradeListener(UpgradeListener listener) {
        upgradeListener = listener;
    }

    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public void download(final String url, final String path) {
        worker = new Thread() {
            @Override
            public void run() {
                final boolean done = fetch(url, path, this);
                deliver(this, () -> {
                    if (upgradeListener != null) {
                        if (done) {
                            upgradeListener.onDone(path);
                        } else {
                            upgradeListener.onFailure();
                        }
                    }
                });
            }
        };
        // Posted before the thread starts, so onStart is queued ahead of any progress or result.
        deliver(worker, () -> {
            if (upgradeListener != null) {
                upgradeListener.onStart();
            }
        });
        worker.start();
    }

    private void deliver(final Thread thread, final Runnable event) {
        handler.post(() -> {
            // Example: cancel sets worker to null, so events the old thread has already queued are
            // dropped when they run.
            if (worker == thread) {
                event.run();
            }
        });
    }

    private boolean fetch(String url, String path, Thread self) {
        try {
            HttpURLConnection connection = ApiClient.getInstance(context).open(url);
            new File(path).getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                // This is -1 when the server sends no length, matching DownloadListener's unknown
                // total.
                final int total = connection.getContentLength();
                byte[] buffer = new byte[8192];
                int count = 0;
                for (int n; worker == self && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    // done is the running byte count: reads of 8192, 8192 and 1000 bytes report
                    // 8192, 16384 and 17384.
                    final int done = count += n;
                    deliver(self, () -> {
                        if (downloadListener != null) {
                            downloadListener.onProgress(total, done);
                        }
                    });
                }
            } finally {
                connection.disconnect();
            }
            // Also true after a cancel stops the loop early; deliver then drops the result.
            return true;
        } catch (IOException e) {
            // Any I/O error, including a non-200 reply from ApiClient.open, reports failure.
            return false;
        }
    }

    public void cancel() {
        worker = null;
    }

    public void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Needed because the stored context is the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
