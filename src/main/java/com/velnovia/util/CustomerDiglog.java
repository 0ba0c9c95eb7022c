/*
 * Singleton factory for a loading dialog. It inflates loading_dialog, starts the spin animation on
 * its image and sets the message. It then shows the dialog, which cannot be cancelled, and returns
 * it. The caller owns the returned dialog and must dismiss it, since the back key will not.
 */
package com.velnovia.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.quduibatongji.R;

/**
 * 加载中对话框
 */
public class CustomerDiglog {
	private static CustomerDiglog diglog = new CustomerDiglog();

	private CustomerDiglog() {
	}

	public static CustomerDiglog getInstance() {
		return diglog;
	}

	public Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.CustomProgressDialog);
		loadingDialog.setCancelable(false);
		// Only the dialog_view LinearLayout from the inflated tree becomes the dialog's content.
		loadingDialog.setContentView(layout);
		loadingDialog.show();
		return loadingDialog;
	}
}
