/*
 * Checks the main screen for a logged-in merchant: names and balance load, a failed balance or the
 * recharge tile shows a toast, and logout confirms and then returns to login on the next start.
 */
package com.velnovia.quduibatongji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

	@Test
	public void showsEachMerchantsBalance() throws Exception {
		// Each row holds a login, a shop name and the balance text that the backend data should
		// produce.
		String[][] merchants = { { "alice", "阳光便利店", "1250兑币" }, { "bob", "湖畔咖啡", "80兑币" } };
		for (String[] m : merchants) {
			loggedIn(m[0], m[1]);
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertEquals(m[1], text(main, R.id.seller_name_txt));
			assertEquals(m[0], text(main, R.id.user_name_txt));
			// The balance arrives from a background request, so the test polls for it.
			waitFor(() -> m[2].equals(text(main, R.id.seller_duibi)));
		}
	}

	@Test
	public void failingBalanceAndRechargeShowMessages() throws Exception {
		// A login the backend does not know makes the balance request fail.
		loggedIn("nobody", "无此商家");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "加载商家兑币失败！".equals(ShadowToast.getTextOfLatestToast()));
		main.findViewById(R.id.duibiRechargeLayout).performClick();
		// Recharge only shows a toast, synchronously.
		assertEquals("兑币充值正在完善中，敬请期待！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutAsksThenOpensLogin() throws Exception {
		loggedIn("alice", "阳光便利店");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.text_exit).performClick();
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		// The saved user is gone after logout, so a new start redirects to login.
		MainActivity restart = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(restart).getNextStartedActivity().getComponent().getClassName());
	}
}
