/*
 * One-shot service that initializes JPush with the application context and stops itself;
 * START_NOT_STICKY keeps the system from restarting it once killed.
 */
package com.velnovia.jpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/**
 * 启动时初始化极光推送
 */
public class PushMsgStartService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		JPushInterface.init(getApplicationContext());
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
