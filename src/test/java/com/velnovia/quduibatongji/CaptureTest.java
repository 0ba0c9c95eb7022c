/*
 * Drives the QR scanner with synthetic camera frames. A blank frame must leave CaptureActivity
 * open. A frame with a QR code must finish it with a result that DuiHuanValidActivity puts into
 * its code field. A second test checks that stopping the scanner releases the camera and resuming
 * opens it again.
 */
package com.velnovia.quduibatongji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class CaptureTest extends AppTest {

	/** An NV21 preview frame as the camera delivers it: white, with the QR code in the middle when one is given. */
	private static byte[] frame(Camera.Size size, String code) throws Exception {
		// NV21 is a full-size Y plane of width*height bytes followed by interleaved VU at quarter
		// size; for example, 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// Chroma of 128 is neutral and luma of 255 is white, giving a plain white image.
		Arrays.fill(data, (byte) 128);
		Arrays.fill(data, 0, size.width * size.height, (byte) 255);
		if (code != null) {
			// The code fills half the smaller side and is centered; at 640x480, side is 240, left
			// is 200 and top is 120.
			int side = Math.min(size.width, size.height) / 2;
			BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
			int left = (size.width - side) / 2, top = (size.height - side) / 2;
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					// Only the Y plane is written, with dark modules as 0 and light ones as 255.
					data[(top + y) * size.width + left + x] = qr.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		return data;
	}

	@Test
	public void scannedCodeComesBackIntoTheField() throws Exception {
		DuiHuanValidActivity dialog = Robolectric.buildActivity(DuiHuanValidActivity.class).setup().get();
		dialog.findViewById(R.id.giveQRButton).performClick();
		Intent scan = shadowOf(dialog).getNextStartedActivityForResult().intent;
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		ZXingScannerView scanner = (ZXingScannerView) capture.findViewById(R.id.scanner_view);
		// The camera field is filled asynchronously and is private, so the test waits for it and
		// reads it by reflection.
		waitFor(() -> ReflectionHelpers.getField(scanner, "mCamera") != null);
		Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		scanner.onPreviewFrame(frame(size, null), camera);
		// Idles the looper so any result handling posted for the blank frame would run before the
		// check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(capture.isFinishing());

		scanner.onPreviewFrame(frame(size, "QD2026"), camera);
		waitFor(capture::isFinishing);
		// Hands the capture result back to the dialog, as Robolectric does not deliver it on its
		// own.
		shadowOf(dialog).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("QD2026", text(dialog, R.id.validate_code));
		// A fresh scanner must also survive a full set-up and destroy.
		assertTrue(Robolectric.buildActivity(CaptureActivity.class, scan).setup().destroy().get().isDestroyed());
	}

	@Test
	public void leavingTheScannerReleasesTheCameraUntilItComesBack() throws Exception {
		ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class).setup();
		ZXingScannerView scanner = (ZXingScannerView) capture.get().findViewById(R.id.scanner_view);
		waitFor(() -> ReflectionHelpers.getField(scanner, "mCamera") != null);
		capture.pause().stop();
		// Stopping must release the camera.
		assertNull(ReflectionHelpers.getField(scanner, "mCamera"));
		capture.restart().start().resume();
		waitFor(() -> ReflectionHelpers.getField(scanner, "mCamera") != null);
	}
}
