/*
 * Reuses CommonDialog's title, content and two buttons, and changes only the layout and the
 * listener type.
 */
package com.mimelin.wajueji.widget;

import android.content.Context;
import android.view.View;

import com.mimelin.wajueji.R;

/**
 * Asks for the current password before it may be changed: the common dialog with the entry
 * et_input_password, which the caller reads when its listener gets btn_confirm_dialog;
 * btn_cancel_dialog is the left button. The listener dismisses the dialog.
 */
public class ValidatePasswordDialog extends CommonDialog {

	public ValidatePasswordDialog(Context context, int theme, String title, String content, String btnLeft, String btnRight,
			final ValidatePasswordDialogListener listener) {
		// listener is final so the anonymous ComDialogListener can capture it and pass each click
		// on unchanged.
		super(context, theme, title, content, btnLeft, btnRight, new ComDialogListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
		// This is assigned after the super constructor has run, so it takes effect only if
		// CommonDialog reads layoutId later.
		layoutId = R.layout.dialog_setpassword;
	}

	public static interface ValidatePasswordDialogListener {
		public void onClick(View v);
	}
}
