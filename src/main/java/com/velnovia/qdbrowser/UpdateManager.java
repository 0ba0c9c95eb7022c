/*
 * Drives an app update through two dialogs. Accepting the notice opens a progress dialog and
 * starts a thread that downloads mHashMap's url into the app's external files directory under its
 * name. When the download ends, the handler closes the dialog and launches the package installer.
 * The thread and the UI share progress, cancelUpdate and mApkFile; the thread only posts messages,
 * and all view work happens in mHandler. mHashMap must hold "url" and "name" before the update
 * button is pressed.
 */
package com.velnovia.qdbrowser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.velnovia.quduibatongji.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 新版本提示、下载并安装
 */
public class UpdateManager {
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;

	/** key "url"：安装包地址，key "name"：安装包文件名 */
	public HashMap<String, String> mHashMap;

	private Context mContext;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	private File mApkFile;
	private int progress;
	/**
	 * volatile so that the download thread sees the cancel flag set by the dialog button on the UI
	 * thread.
	 */
	private volatile boolean cancelUpdate = false;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * UpdateManager must be created on the main thread for the progress and dismiss calls to touch
	 * views safely.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// The target file is fixed before the thread starts, so installApk later opens the same
		// path the thread wrote.
		mApkFile = new File(mContext.getExternalFilesDir(null), mHashMap.get("name"));
		new DownloadApkThread().start();
	}

	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(mHashMap.get("url")).openConnection();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(mApkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				int numread;
				// Stops on a cancel or at end of stream, since read returns -1 when the stream is
				// exhausted; the flag is checked before each read, so a cancel takes effect at
				// most one 1 KB buffer later.
				while (!cancelUpdate && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					// Percentage computed in long so that count*100 cannot overflow int on large
					// files; for example, 512000 of 1024000 bytes gives 51200000/1024000 = 50. An
					// unknown length (-1) keeps the bar at 0.
					progress = length > 0 ? (int) (count * 100L / length) : 0;
					mHandler.sendEmptyMessage(DOWNLOAD);
				}
				fos.close();
				is.close();
				// After a cancel, no finish message is sent, so the installer is never launched;
				// the cancel button has already dismissed the dialog.
				if (!cancelUpdate) {
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			} catch (Exception e) {
				Log.e("UpdateManager", "download " + mHashMap.get("url"), e);
			}
		}
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		// NEW_TASK is needed because mContext need not be an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
