/*
 * Application subclass that, when the app process is created, logs the event and starts
 * PushMsgStartService so it runs from process start.
 */
package com.velnovia.jpush;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

public class ExampleApplication extends Application {
	private static final String TAG = "JPush";

	@Override
	public void onCreate() {
		Log.d(TAG, "[ExampleApplication] onCreate");
		super.onCreate();
		Intent intent =new Intent(this, PushMsgStartService.class);
		startService(intent);
	}
}
