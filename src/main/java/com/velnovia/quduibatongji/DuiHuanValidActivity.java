/*
 * Dialog-style screen for entering a redemption code, typed or scanned, and opening the resulting
 * page in the browser for the stored user. Scanning goes through CaptureActivity, whose text fills
 * the field; submitting turns the code into a url via DataManager and passes it with the user to
 * Utils.showInBrowser.
 */
package com.velnovia.quduibatongji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velnovia.util.Utils;

public class DuiHuanValidActivity extends Activity implements View.OnClickListener {

	private final static int GIVE_CODE = 1002;

	private EditText validate_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duihuan_valid);
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Stretches the window to full width while keeping its height to its content.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		win.setAttributes(lp);

		LinearLayout main_dialog_layout = (LinearLayout) this
				.findViewById(R.id.main_dialog_layout);
		main_dialog_layout.setOnClickListener(this);

		Button duibisubmit_btn = (Button) this
				.findViewById(R.id.duibisubmit_btn);// 兑换
		duibisubmit_btn.setOnClickListener(this);

		Button giveQRButton = (Button) this.findViewById(R.id.giveQRButton);
		giveQRButton.setOnClickListener(this);

		validate_code = (EditText) this.findViewById(R.id.validate_code);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumes, such as those outside the dialog body, close the screen.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		// Clicks on the dialog body land here and do nothing, which keeps them from reaching
		// onTouchEvent and closing the screen.
		if (v.getId() == R.id.main_dialog_layout) {
			return;
		}

		if (v.getId() == R.id.duibisubmit_btn) {
			String code = validate_code.getText().toString();

			if (code.length() == 0) {
				Toast.makeText(getApplicationContext(), "请输入验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Clears the field once the code is read, so a return to this screen shows it empty.
			validate_code.setText(null);
			String urlString = DataManager.sharedManager().receiveDuiBiURL(code);
			DataManager.loadUser(this);
			UserModel mUser = DataManager.mUser;
			Utils.showInBrowser(urlString, mUser, this);
		}

		if (v.getId() == R.id.giveQRButton) {
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, GIVE_CODE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled scan, such as backing out of the scanner, leaves the field untouched.
		if (resultCode != RESULT_OK) {
			return;
		}

		String result = data.getStringExtra("result");
		Log.i("Capture result: ", result);

		switch (requestCode) {
		case GIVE_CODE:
			validate_code.setText(result);

			break;
		default:
			break;
		}

	}

}
