/*
 * Helpers for the merchant app: a timestamp, a signed login query string for authenticated
 * requests, and opening a page in BrowserActivity once a network check passes.
 * getCertificationParam builds on getNow and MD5Util, so its token changes every second.
 */
package com.velnovia.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velnovia.inter.IBaseCallBackInf;
import com.velnovia.networkcon.NetworkProber;
import com.velnovia.quduibatongji.BrowserActivity;
import com.velnovia.quduibatongji.UserModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public static final String KEY = "YOUR_SIGN_KEY";
	
	public static void strBuilderClear(StringBuilder strButilder){
		strButilder.delete(0, strButilder.length());
	}

	public static String getNow() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(new Date());
	}
	
	public static String getCertificationParam(String login){
		
		// The token is the MD5 of a 14-digit yyyyMMddHHmmss timestamp.
		String token = MD5Util.getMD5(Utils.getNow());
		
		StringBuilder sb = new StringBuilder(login);
		sb.append(token)
		  .append(KEY);
		
		// The sign hashes login, token and KEY concatenated in exactly that order.
		return "login="+login+"&token="+token+"&sign="+MD5Util.getMD5(sb.toString()); 
	} 
	
	/**
	 * 把网页使用webview打开
	 * 
	 * 因为要传认证信息过去
	 * 
	 * @param url
	 * @param mUser
	 * @param context
	 */
	public static void showInBrowser(final String url, final UserModel mUser, final Context context){
		// The activity starts only inside the callback passed to networkValid, carrying the
		// address under "url" and the user under "user".
		NetworkProber.getInstance().networkValid(context, new IBaseCallBackInf() {
			
			@Override
			public void doInBackground() {
				Intent intent = new Intent(context, BrowserActivity.class);
				intent.putExtra("url", url);
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", mUser);
				intent.putExtras(bundle);
				
				context.startActivity(intent);
			}
		});
	}
}
