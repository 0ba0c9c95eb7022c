/*
 * Singleton gate that runs the callback's doInBackground directly on the calling thread only when
 * an active network reports connected. Otherwise it shows a short toast and never calls the
 * callback. Any threading is therefore up to the callback itself.
 */
package com.velnovia.networkcon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velnovia.inter.IBaseCallBackInf;

/**
 * 网络检测：有网络时才执行回调
 */
public class NetworkProber {
	private static NetworkProber prober = new NetworkProber();

	private NetworkProber() {
	}

	public static NetworkProber getInstance() {
		return prober;
	}

	public void networkValid(Context context, IBaseCallBackInf callBack) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			callBack.doInBackground();
		} else {
			Toast.makeText(context.getApplicationContext(), "网络不可用，请检查网络设置",
					Toast.LENGTH_SHORT).show();
		}
	}
}
