/*
 * Runs as a Robolectric test with the steps listed below.
 */
package com.velnovia.quduibatongji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.MerchantBackend;

import com.velnovia.jpush.PushMsgStartService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not a test): brings up the backend stand-in, starts the
 * application and its launcher MainActivity in Robolectric and prints the screen it reaches.
 * With -Dlogin=NAME -Dpassword=PASSWORD it logs in on the login screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		MerchantBackend.start();
		// Takes the service the application queued at launch and runs it the way the system would,
		// with flags 0 and startId 1.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(PushMsgStartService.class, service).create().startCommand(0, 1);

		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Null means MainActivity did not redirect, which happens when a saved user exists.
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null) {
			screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		}
		String login = System.getProperty("login");
		if (screen instanceof LoginActivity && login != null) {
			((EditText) screen.findViewById(R.id.username)).setText(login);
			((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("password", ""));
			((LoginActivity) screen).onLoginButtonClicked(null);
			// An effectively final copy for the lambda, since screen is reassigned below.
			Activity loginScreen = screen;
			// Ends when login succeeded and the screen finished, or when a failure toast appeared.
			AppTest.waitFor(() -> loginScreen.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
			next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			}
		}
		// Uses waitFor only to pump the main looper for three seconds, letting background replies
		// land before printing; this stays within waitFor's 15-second limit.
		long end = System.currentTimeMillis() + 3000;
		AppTest.waitFor(() -> System.currentTimeMillis() > end);
		print(screen);
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		// Prints the latest dialog only if its context unwraps, through ContextWrapper bases, to
		// this screen, so dialogs from other activities are excluded.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context owner = dialog == null ? null : dialog.getContext();
		while (owner instanceof ContextWrapper && owner != screen) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		if (owner == screen && dialog.isShowing()) {
			System.out.println("-- dialog");
			print(dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void print(View view) {
		// An invisible or gone view hides its whole subtree, so nothing below it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Prefers the text, falls back to the hint in parentheses, and prints nothing when
			// both are empty.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() != null ? "(" + text.getHint() + ")" : "";
			if (!shown.isEmpty()) {
				System.out.println("[" + view.getClass().getSimpleName() + "] " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
