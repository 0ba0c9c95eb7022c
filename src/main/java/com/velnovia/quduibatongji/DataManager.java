/*
 * Keeps the logged-in user in the static mUser and persists it with Java serialization to the file
 * "user" in the app's private files directory. It also builds signed page URLs from Global.HOST, a
 * path and Utils.getCertificationParam applied to the user's loginName. loadUser or saveUser must
 * have set a non-null mUser before any URL method is called.
 */
package com.velnovia.quduibatongji;

import android.content.Context;
import android.util.Log;

import com.velnovia.util.Global;
import com.velnovia.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 当前登录用户及商家页面地址
 */
public class DataManager {
	private static final String USER_FILE = "user";

	public static UserModel mUser;

	private static DataManager manager = new DataManager();

	public static DataManager sharedManager() {
		return manager;
	}

	/**
	 * 读取保存的用户，没有时为null
	 */
	public static void loadUser(Context context) {
		// Cleared first, so both a missing file and a failed read leave mUser null.
		mUser = null;
		File file = new File(context.getFilesDir(), USER_FILE);
		if (!file.exists()) {
			return;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			mUser = (UserModel) in.readObject();
			in.close();
		} catch (Exception e) {
			Log.e("DataManager", "loadUser", e);
		}
	}

	public static void saveUser(UserModel user, Context context) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), USER_FILE)));
			out.writeObject(user);
			out.close();
			// Memory is updated only after the write succeeds; on failure, mUser keeps the
			// previous user.
			mUser = user;
		} catch (Exception e) {
			Log.e("DataManager", "saveUser", e);
		}
	}

	public static void logout(Context context) {
		// Only the file is deleted; mUser in memory is left as it was.
		new File(context.getFilesDir(), USER_FILE).delete();
	}

	public String orderManagerURL() {
		return signedURL(Global.ORDERMANAGER);
	}

	public String memberManageURL() {
		return signedURL(Global.MEMBERMANAGE);
	}

	public String weidianURL() {
		return signedURL(Global.WEIDIAN);
	}

	public String receiveDuiBiURL(String code) {
		// The code is appended as given, without URL encoding, and the certification parameters
		// follow after "&".
		return Global.HOST + Global.RECEIVEDUIBI + "?code=" + code + "&" + Utils.getCertificationParam(mUser.loginName);
	}

	public String orderDetailURL(String urlPath) {
		return signedURL(urlPath);
	}

	/**
	 * Produces HOST + path + "?" + certification parameters, the shape shared by every page except
	 * the receive page.
	 */
	private String signedURL(String path) {
		return Global.HOST + path + "?" + Utils.getCertificationParam(mUser.loginName);
	}
}
