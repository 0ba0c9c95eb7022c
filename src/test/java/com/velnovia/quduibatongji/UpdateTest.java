/*
 * Tests the update check against the version that MerchantBackend.data serves. With 5.0.2, the
 * update notice appears: its positive button downloads the apk and starts the package installer,
 * and its negative button closes it. notice waits for the dialog and checks its title. Each test
 * sets the version before building MainActivity, because setting up the activity starts the check.
 */
package com.velnovia.quduibatongji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import backend.MerchantBackend;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class UpdateTest extends AppTest {

	private AlertDialog notice(MainActivity main) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.soft_update_title), shadowOf(notice).getTitle().toString());
		return notice;
	}

	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		MerchantBackend.data.addProperty("version", "5.0.2");
		loggedIn("alice", "阳光便利店");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		notice(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent[] install = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled. The install intent
		// comes some time after the click, so waitFor keeps polling for it.
		waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals("merchant-release.apk", apk.getName());
		// The saved file must match stubs/merchant-release.apk byte for byte, which is the file
		// the backend serves for the apk path.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/merchant-release.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void laterClosesAndSameVersionAsksNothing() throws Exception {
		MerchantBackend.data.addProperty("version", "5.0.2");
		loggedIn("alice", "阳光便利店");
		AlertDialog notice = notice(Robolectric.buildActivity(MainActivity.class).setup().get());
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !notice.isShowing());

		// Clearing the last dialog and the logs keeps the first notice, and log lines from the
		// first check, from satisfying the checks below.
		ShadowAlertDialog.reset();
		ShadowLog.clear();
		MerchantBackend.data.addProperty("version", "5.0.1");
		Robolectric.buildActivity(MainActivity.class).setup();
		// The Version Checker log line shows that the second check has run, so the null assertion
		// that follows doesn't pass before the answer has arrived.
		waitFor(() -> !ShadowLog.getLogsForTag("Version Checker").isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
