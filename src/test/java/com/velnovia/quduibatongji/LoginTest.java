/*
 * Covers login from a fresh start. With no saved user, MainActivity redirects to LoginActivity. A
 * correct login finishes the login screen, starts MainActivity, records the push alias, and saves
 * the user so the next start skips login. The failure cases each show a toast: wrong password,
 * empty field, unreachable backend and no network.
 */
package com.velnovia.quduibatongji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import backend.MerchantBackend;

import com.velnovia.jpush.PushMsgStartService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	/**
	 * Also asserts the redirect itself, so every test starts from a real logged-out launch.
	 */
	private LoginActivity loginScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	private void submit(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.onLoginButtonClicked(null);
	}

	@Test
	public void startLogInAndRestartGoesStraightToMain() throws Exception {
		// The application queued this service at start; the test runs it as the system would.
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(PushMsgStartService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(PushMsgStartService.class, service).create().startCommand(0, 1);

		LoginActivity login = loginScreen();
		submit(login, "alice", "alice123");
		waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Looks for the log line recorded under the JPushInterface tag for the alias set for
		// alice.
		assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.equals("setAlias alice -> 0")));

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// No started activity means MainActivity stayed, because the user was saved.
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals("阳光便利店", text(again, R.id.seller_name_txt));
		// A new login screen prefills the last user's login.
		assertEquals("alice", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.username));
	}

	@Test
	public void refusedEmptyUnreachableAndOffline() throws Exception {
		LoginActivity login = loginScreen();
		submit(login, "alice", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		submit(login, "alice", "");
		// Checked without waiting, so the empty-field check happens before any request is made.
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

		MerchantBackend.stop();
		submit(login, "alice", "alice123");
		// With the backend stopped, the failure toast appears and the login screen stays open.
		waitFor(() -> "登录商家APP失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!login.isFinishing());

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		int toasts = ShadowToast.shownToastCount();
		submit(login, "alice", "alice123");
		// Exactly one toast, shown synchronously by the network check, so no request is attempted.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}
}
