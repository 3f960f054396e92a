/*
 * Builds a dialog that shows one picture. The constructor only stores the resource id, and
 * onCreate inflates dialog_right_wrong and puts that picture into its single ImageView.
 */
package com.mimelin.wajueji.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.mimelin.wajueji.R;

/**
 * Shows the right or wrong picture after an answer; the answer page closes it after a second.
 */
public class ShowRightDialog extends Dialog {
	Context context;
	private int resId;

	private ImageView iv_dialog_rw;

	/**
	 * resId is the picture to show, R.drawable.dialog_right or R.drawable.dialog_wrong.
	 */
	public ShowRightDialog(Context context, int theme, int resId) {
		super(context, theme);
		this.context = context;
		this.resId = resId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_right_wrong);
		iv_dialog_rw = (ImageView) findViewById(R.id.iv_dialog_rw);
		// The picture is bound in onCreate, which runs when the dialog is first created, so resId
		// has to be known at construction.
		iv_dialog_rw.setImageResource(resId);
	}
}
