/*
 * Checks that the main screen's tiles and the exchange-code dialog open BrowserActivity on pages
 * signed for the logged-in merchant. It also checks that BrowserActivity loads the url it is
 * given, adds a missing scheme, shows and hides its progress bar, and handles the back key through
 * WebView history.
 */
package com.velnovia.quduibatongji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.velnovia.util.Global;
import com.velnovia.util.MD5Util;
import com.velnovia.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BrowserTest extends AppTest {

	/** The page BrowserActivity was started on, after checking that its sign is the backend's. */
	private static String signedPage(Intent intent, String path) {
		assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
		Uri url = Uri.parse(intent.getStringExtra("url"));
		assertEquals("https://mer.shop.example" + path, url.getScheme() + "://" + url.getHost() + url.getPath());
		String login = url.getQueryParameter("login");
		assertEquals("alice", login);
		assertEquals(MD5Util.getMD5(login + url.getQueryParameter("token") + Utils.KEY), url.getQueryParameter("sign"));
		return url.toString();
	}

	@Test
	public void tilesOpenTheirSignedPages() {
		loggedIn("alice", "阳光便利店");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tiles and paths are paired by index and must stay in the same order.
		int[] tiles = { R.id.orderManagerLayout, R.id.memberMamagerLayout, R.id.myWeiDianLinear };
		String[] paths = { Global.ORDERMANAGER, Global.MEMBERMANAGE, Global.WEIDIAN };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			String url = signedPage(intent, paths[i]);
			BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
			// The browser must load exactly the signed url it was handed.
			assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
		}
	}

	@Test
	public void exchangeCodeOpensReceivePage() {
		loggedIn("alice", "阳光便利店");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.duihuanValidateLayout).performClick();
		DuiHuanValidActivity dialog = Robolectric.buildActivity(DuiHuanValidActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		dialog.findViewById(R.id.duibisubmit_btn).performClick();
		// With the field empty, submitting only shows a toast and starts nothing.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		EditText code = (EditText) dialog.findViewById(R.id.validate_code);
		code.setText("QD2026");
		dialog.findViewById(R.id.duibisubmit_btn).performClick();
		String url = signedPage(shadowOf(dialog).getNextStartedActivity(), Global.RECEIVEDUIBI);
		assertEquals("QD2026", Uri.parse(url).getQueryParameter("code"));
		// The field is cleared after a successful submit.
		assertEquals("", code.getText().toString());

		// A touch-down at the origin must finish the dialog activity.
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void browserAddsSchemeShowsProgressAndGoesBack() {
		Intent intent = new Intent(app(), BrowserActivity.class).putExtra("url", "mer.shop.example/a.dhtml");
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		WebView web = (WebView) browser.findViewById(R.id.webView);
		View progress = browser.findViewById(R.id.progressBar);
		assertEquals("http://mer.shop.example/a.dhtml", shadowOf(web).getLastLoadedUrl());

		// Calls the client's callbacks directly to stand for a page starting and finishing.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://mer.shop.example/a.dhtml", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://mer.shop.example/a.dhtml");
		assertEquals(View.INVISIBLE, progress.getVisibility());

		// Two history entries make back possible, so the key must go back once, report it handled,
		// and leave the activity open.
		shadowOf(web).pushEntryToHistory("http://mer.shop.example/a.dhtml");
		shadowOf(web).pushEntryToHistory("http://mer.shop.example/b.dhtml");
		assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(!browser.isFinishing());
	}
}
