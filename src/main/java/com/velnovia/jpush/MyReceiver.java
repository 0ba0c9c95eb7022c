/*
 * Handles push broadcasts by taking the urlPath field out of the extras JSON. A received
 * notification stores that path in the static urlPath. An opened notification starts MainActivity
 * with isReceiver "1" and the path. Any other action is ignored.
 */
package com.velnovia.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.velnovia.quduibatongji.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收推送：收到通知时记下订单详情路径，打开通知时进入订单详情
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/** 订单详情路径，没有时为"" */
	public static String urlPath = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras are parsed before the action is checked, so even ignored actions go through
		// orderPath; it returns "" rather than null on bad input.
		String path = orderPath(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			urlPath = path;
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent i = new Intent(context, MainActivity.class);
			i.putExtra("isReceiver", "1");
			i.putExtra("urlPath", path);
			// Starting an activity from a receiver's context requires FLAG_ACTIVITY_NEW_TASK;
			// CLEAR_TOP drops activities above an existing MainActivity in that task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}

	private static String orderPath(String extras) {
		if (extras == null) {
			return "";
		}
		try {
			// optString yields "" when the key is absent, so callers always get a non-null path.
			return new JSONObject(extras).optString("urlPath");
		} catch (JSONException e) {
			Log.e(TAG, "extras: " + extras, e);
			return "";
		}
	}
}
