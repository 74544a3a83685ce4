/*
 * Runs the forced-update flow. For the "Umeng" or "UMENG" channel, checkUpdate sends the app's
 * version to the server. UpdateCallback calls showUpdateDialog when an upgrade is forced, and that
 * dialog's OK button calls startDownload through UpdateDialogListener. startDownload shows a
 * progress dialog and, if external storage has room, runs DownloadTask, which streams the APK to
 * disk and then opens the package installer. The singleton keeps its context, handler, dialogs and
 * task in package-private fields, and the listener classes read them, so checkUpdate must run
 * first to set the context and handler.
 */
package com.melrenex.das18.utils.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.reward.popup.TipMessageDialog;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.DeviceInfo;
import com.melrenex.das18.utils.network.HttpDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新检查
 * 
 * 
 */
public class UpdateChecker {
    public static final int MSG_ERROR = 10006;
    public static final int MSG_FORCE_UPGRADE = 10008;
    static UpdateChecker instance;

    /**
     * Created on first use; the listener classes all work on this one instance and its fields.
     */
    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    Handler handler;
    Context context;
    String apkPath;
    long requiredSpace;
    TipMessageDialog updateDialog;
    ProgressDialog progressDialog;
    DownloadTask downloadTask;

    /**
     * 检查更新，仅在友盟渠道下执行
     * 
     * @param context
     * @param handler
     *            用于提示
     */
    public void checkUpdate(Context context, Handler handler) {
        // 仅友盟渠道检查强制更新
        if (context.getResources().getString(R.string.UMENG_CHANNEL).equals("Umeng")
                || context.getResources().getString(R.string.UMENG_CHANNEL).equals("UMENG")) {
        	//获取当前版本名
            this.handler = handler;
            this.context = context;
            NetCache netHttp = new NetCache();
            RequestParams params = new RequestParams();
            String fullVersion = DeviceInfo.getInstance(this.context).getAppVersionName();
            // Drops the last dotted part of the version name, so "2.3.1" is sent as "2.3"; a name
            // with no dot makes lastIndexOf return -1 and substring throw
            // StringIndexOutOfBoundsException.
            String versionName = fullVersion.substring(0, fullVersion.lastIndexOf("."));
            //获取app接口地址
            String url = ApiUrls.androidAppsUrl;
            params.put("version", versionName);
            //获取到版本号或者url
            netHttp.sendGet(url, params, new UpdateCallback(this, handler));
        }
    }

    void showUpdateDialog(JSONObject json, Context context, Handler handler) {
        // Dismisses any earlier update dialog so that repeated replies do not stack dialogs.
        if (updateDialog != null) {
            updateDialog.cancel();
            updateDialog = null;
        }
        TipMessageDialog dialog = new TipMessageDialog(this.context, R.style.dialog_fullscreen);
        dialog.setMessage("\u8f6f\u4ef6\u9700\u8981\u66f4\u65b0\uff0c\u5efa\u8bae\u60a8\u8fdb\u884c\u66f4\u65b0\uff01");
        // With Cancel and the title hidden, the update button is the dialog's only action, which
        // is what makes the upgrade forced.
        dialog.setCancelVisibility(View.GONE);
        dialog.setOkText("\u66f4\u65b0");
        dialog.setTitleVisibility(View.GONE);
        dialog.setOkListener(new UpdateDialogListener(this, json));
        updateDialog = dialog;
        dialog.show();
    }

    void startDownload(JSONObject json, Context context, Handler handler) {
        // The dialog is shown before the space check, so when the check fails its toast appears
        // over the dialog and no task starts.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("\u6b63\u5728\u8fdb\u884c\u7248\u672c\u66f4\u65b0");
        progressDialog.setButton("\u53d6\u6d88", new CancelClickListener(this));
        progressDialog.setOnCancelListener(new CancelListener(this));
        progressDialog.show();
        if (hasSpaceForDownload()) {
            downloadTask = new DownloadTask();
            try {
                // A reply without a "url" value is only logged, and no download is started.
                downloadTask.execute(json.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean hasSpaceForDownload() {
        boolean hasSpace = false;
        if (AppUtils.isSdCardMounted()) {
            // Creates the folder here so that the FileOutputStream in downloadApk, which writes
            // into the same folder, can open its file; downloadApk later replaces apkPath with the
            // full file path.
            apkPath =     Environment.getExternalStorageDirectory() + "//.xdcg//" ;
            AppUtils.makeDirectory(apkPath);
            hasSpace = SystemInfo.getExternalAvailableBytes() > requiredSpace;
            if (!hasSpace) {
                Toast.makeText(context, "\u68c0\u6d4b\u5230SDCard\u5269\u4f59\u7a7a\u95f4\u4e0d\u8db3\uff01", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "\u65e0\u6cd5\u68c0\u6d4b\u5230SDCard", Toast.LENGTH_SHORT).show();
        }
        return hasSpace;
    }

    /**
     * doInBackground runs on a worker thread, while onProgressUpdate and onPostExecute run on the
     * UI thread. The byte[] result is only a marker: an empty array means the file was written,
     * and null means the download failed.
     */
    class DownloadTask extends AsyncTask<String, Integer, byte[]> {

    	
        HttpDownloader downloader;
        /**
         * Relative to the external storage root, inside the same .xdcg folder that
         * hasSpaceForDownload creates.
         */
        String apkFileName = ".xdcg//xdcg_yz.apk";

        /**
         * Closing the downloader ends its connection; the read in downloadApk then fails with an
         * exception, so downloadApk returns null and installApk skips the install.
         */
        public void cancelDownload() {
            if (downloader != null) {
                downloader.close();
            }
        }

        @Override
        protected byte[] doInBackground(String... params) {
            return downloadApk(params);
        }

        @Override
        protected void onPostExecute(byte[] result) {
            installApk(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            updateProgress(progress);
        }

        protected byte[] downloadApk(String... paths) {
            downloader = new HttpDownloader();
            downloader.setUrl(paths[0]);
            FileOutputStream os = null;
            InputStream is = null;
            try {
                apkPath = Environment.getExternalStorageDirectory() + "//" + apkFileName;
                os = new FileOutputStream(apkPath);
                is = downloader.openStream();
                int progress = 0;
                byte[] buffer = new byte[1024];
                int len = 0;
                int tmpLen = 0;
                // The maximum is in KiB to match updateProgress; an unknown length of -1 gives a
                // maximum of 0.
                progressDialog.setMax((int)(downloader.getContentLength()/1024));
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    progress += len;
                    tmpLen += len;
                    // The test is true while tmpLen is between 5000 and 9999; with 1024-byte reads
                    // tmpLen reaches 5120 after five full reads and can never pass 6023, so
                    // progress is published about every 5 KB.
                    if (tmpLen / 5000 == 1) {
                        publishProgress(progress);
                        tmpLen = 0;
                    }
                }
                os.flush();
                return new byte[0];
            } catch (SocketException e) {
            	// A SocketException sends message 3 and closes the dialog, while other exceptions
            	// are only logged; both cases fall through to return null.
            	handler.sendEmptyMessage(3);
            	progressDialog.dismiss();
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        protected void updateProgress(Integer... progress) {
            // Converts bytes to KiB to match the maximum set in downloadApk, so 10240 bytes shows
            // as 10.
            progressDialog.setProgress(progress[0] / 1024);
            super.onProgressUpdate(progress);
        }

        protected void installApk(byte[] result) {
            // The dialog is closed whether the download succeeded or not, and a null result stops
            // here without installing.
            progressDialog.cancel();
            if (result == null) {
                return;
            }
            File file = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            // NEW_TASK lets the installer be started from a context that may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            super.onPostExecute(result);
        }
    }
}
