/*
 * Broadcasts push notifications whose JSON extra names an order page, and checks that the app
 * routes them to that order. notification builds the broadcast. assertOrderDetail checks that a
 * MainActivity starts BrowserActivity on Global.HOST plus the path, with the signed-in login as a
 * query parameter.
 */
package com.velnovia.quduibatongji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.velnovia.util.Global;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTest {
	private static final String PATH = "/merchant/order/showDetail/7/3.dhtml";

	private static Intent notification(String action) {
		return new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, "{\"urlPath\":\"" + PATH + "\"}");
	}

	private static void assertOrderDetail(MainActivity main) {
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		Uri url = Uri.parse(browser.getStringExtra("url"));
		// Only scheme, host and path are compared, so other query parameters don't affect the
		// result; login is checked on its own below.
		assertEquals(Global.HOST + PATH, url.getScheme() + "://" + url.getHost() + url.getPath());
		assertEquals("alice", url.getQueryParameter("login"));
	}

	@Test
	public void openedAndReceivedNotificationsOpenTheOrder() {
		loggedIn("alice", "阳光便利店");
		app().sendBroadcast(notification(JPushInterface.ACTION_NOTIFICATION_OPENED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertOrderDetail(Robolectric.buildActivity(MainActivity.class, opened).setup().get());

		app().sendBroadcast(notification(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A received notification starts nothing by itself: the next MainActivity opens the order,
		// and the one built after it opens nothing, so the stored path is used only once.
		assertOrderDetail(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());
	}
}
