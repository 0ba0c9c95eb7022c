/*
 * Stand-in for the push service's Android client (not served by any registry).
 * It holds only what the app calls: init, setAlias, onResume/onPause, and the
 * broadcast actions and extra names that the push service delivers. There is no
 * push server here: it logs what it is asked and answers setAlias itself.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
	private static final String TAG = "JPushInterface";

	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** The notification's own key-value pairs, as a JSON object. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean inited;

	/**
	 * Unlike the real client, init here only records that it ran and writes a log line; it starts
	 * no connection to the push service and registers nothing.
	 */
	public static void init(Context context) {
		inited = true;
		Log.i(TAG, "init " + context.getPackageName());
	}

	/** Answers 0 once init has run, else the service's "not initialised" error. */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		final int code = inited ? 0 : 6001;
		Log.i(TAG, "setAlias " + alias + " -> " + code);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(code, alias, null);
			}
		});
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
