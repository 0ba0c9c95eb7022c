/*
 * Process-wide helper that registers the current login name as the JPush alias only when the
 * signed-in account has changed.
 */
package com.velnovia.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.velnovia.quduibatongji.UserModel;

import java.util.Set;

public class JPushHandler {
	private JPushHandler() {
	}

	/**
	 * The nested holder class loads on the first call here, so the one instance is created lazily
	 * and only once.
	 */
	public static JPushHandler getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 设置极光推送别名
	 * 
	 * @param curentLoginName
	 *            当前登陆名
	 * @param mUser
	 *            当前用户
	 */
	public void settingJpushAlias(String curentLoginName, UserModel mUser,
			Context context) {
		// A null previous user or a different login name triggers the alias call; the same name as
		// before, e.g. previous a and current a, sends nothing.
		if (mUser == null || !curentLoginName.equals(mUser.loginName)) {
			JPushInterface.setAlias(context, curentLoginName,
					new TagAliasCallback() {
						@Override
						public void gotResult(int responseCode, String alias,
								Set<String> tags) {
							Log.e("info", alias + "-----------");
						}
					});
		}
	}

	private static class SingletonHolder {
		private static JPushHandler INSTANCE = new JPushHandler();
	}
}
