/*
 * Downloads an APK to a file path on a new background thread, then switches back to the activity's
 * UI thread. On failure it reports the package name through AppActivity.DownloadFaild; on success
 * it opens the system package installer on the file. UpdateApk is the self-update entry: it passes
 * the app's own package name and isUpdate true. Other downloads first hand the file path to
 * downloadFinishedCallback.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAppUtil {

    private static final String TAG = "UpdateAppUtil";

    // the app's own new version
    public static void UpdateApk(AppActivity activity, String url, String path) {
        DownloadApk(activity, url, path, activity.getPackageName(), true);
    }

    // downloads off the main thread, then reports and installs on it
    public static void DownloadApk(final AppActivity activity, final String url, final String file, final String packageName, final boolean isUpdate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, file);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            AppActivity.DownloadFaild(packageName);
                            return;
                        }
                        // Runs before install, so the activity hears of the file before the
                        // installer screen starts.
                        if (!isUpdate) {
                            activity.downloadFinishedCallback(file);
                        }
                        install(activity, file);
                    }
                });
            }
        }).start();
    }

    private static boolean download(String url, String file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Bounds only the connect phase, at 6000 ms; reading uses the connection's default
            // timeout.
            connection.setConnectTimeout(6000);
            // A status of 400 or more makes getInputStream throw, as with the test server's 404,
            // so control ends in the catch. Both streams are closed before the success log line.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            Log.d(TAG, "download ok: " + file);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
            // Removes the partial file, so a failed download leaves nothing at the path; delete
            // just returns false when no file was created.
            new File(file).delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void install(AppActivity activity, String file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(file)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
