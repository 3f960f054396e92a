/*
 * The private constructor leaves createDialog as the only way in, and createDialog sets
 * loading_dialog as content before returning the dialog.
 */
package com.mimelin.wajueji.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mimelin.wajueji.R;

/**
 * The loading box shown while a request runs: one line of text in the middle of the screen.
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The layout is set here, so setMessage may be called before show().
	 */
	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.dialog);
		dialog.setContentView(R.layout.loading_dialog);
		return dialog;
	}

	public void setMessage(String message) {
		// Looked up on each call; this works only because createDialog has already set the layout
		// that holds tv_loading_tip.
		TextView tv_loading_tip = (TextView) findViewById(R.id.tv_loading_tip);
		tv_loading_tip.setText(message);
	}
}
