/*
 * Base class for the Robolectric tests. Before each test it starts the backend, deletes the saved
 * user and resets the static state, so every screen starts logged out. Its helpers save a user,
 * poll a condition while pumping the main looper, and read a TextView.
 */
package com.velnovia.quduibatongji;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import backend.MerchantBackend;

import com.velnovia.jpush.MyReceiver;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app's tests share: the backend stand-in, no saved user, waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void noSavedUser() throws Exception {
		MerchantBackend.start();
		MerchantBackend.data.addProperty("version", "5.0.1");
		DataManager.logout(app());
		// Needed because logout only removes the file.
		DataManager.mUser = null;
		// Static, so a value would otherwise leak from one test into the next.
		MyReceiver.urlPath = "";
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Saves the merchant as a login would, so that screens start logged in. */
	static void loggedIn(String login, String name) {
		UserModel user = new UserModel();
		user.loginName = login;
		user.name = name;
		DataManager.saveUser(user, app());
	}

	/**
	 * Polls every 20 ms, idling the main looper each time so posted results run; it fails with
	 * "timed out" after 15 seconds.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
