/*
 * Opens order statistics from the main screen's tile and checks the eight figures per merchant. It
 * checks that a new backend order shows up after a refresh, that the back arrow closes the screen,
 * and that a stopped backend gives a toast.
 */
package com.velnovia.quduibatongji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.MerchantBackend;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrderStatisticsTest extends AppTest {
	/**
	 * This order of ids fixes the order of the numbers in the figures string.
	 */
	private static final int[] FIGURES = { R.id.yesterday_income, R.id.todayIncome, R.id.weekOrderNum, R.id.weekIncome,
			R.id.monthOrderNum, R.id.monthIncome, R.id.allOrderNum, R.id.allIncome };

	/**
	 * Joins the figures with single spaces, trimming the trailing one.
	 */
	private static String figures(OrderStatisticsActivity screen) {
		StringBuilder sb = new StringBuilder();
		for (int id : FIGURES) {
			sb.append(text(screen, id)).append(' ');
		}
		return sb.toString().trim();
	}

	private static OrderStatisticsActivity open(String login, String name) {
		loggedIn(login, name);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.orderCountLayout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderStatisticsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OrderStatisticsActivity.class, intent).setup().get();
	}

	@Test
	public void tileShowsFiguresRefreshesAndCloses() throws Exception {
		OrderStatisticsActivity bob = open("bob", "湖畔咖啡");
		// Order: yesterday income, today income, week count and income, month count and income,
		// total count and income.
		waitFor(() -> figures(bob).equals("8 0 1 8 2 48 3 108"));

		OrderStatisticsActivity alice = open("alice", "阳光便利店");
		assertEquals("订单统计", text(alice, R.id.seller_title));
		waitFor(() -> figures(alice).equals("50 42 4 112 5 212 6 512"));

		// One order today for 8 adds 8 to today's and each later income and 1 to each count:
		// 42→50, 4→5, 112→120, up to 512→520.
		JsonObject order = new JsonObject();
		order.addProperty("daysAgo", 0);
		order.addProperty("amount", 8);
		// Adds to the first merchant entry, whose change the assertion below sees on alice's
		// screen.
		MerchantBackend.data.getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonArray("orders").add(order);
		alice.findViewById(R.id.order_refresh).performClick();
		waitFor(() -> figures(alice).equals("50 50 5 120 6 220 7 520"));

		alice.findViewById(R.id.login_nav_left).performClick();
		assertTrue(alice.isFinishing());
	}

	@Test
	public void failingRequestShowsMessage() throws Exception {
		// Stopped before opening, so the very first request fails.
		MerchantBackend.stop();
		open("alice", "阳光便利店");
		waitFor(() -> "读取商家订单统计失败！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
