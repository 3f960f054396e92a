package com.mimelin.wajueji.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimelin.wajueji.R;

/**
 * Asks for the current password before it may be changed. The caller reads the entry from
 * et_input_password when its listener gets btn_confirm_dialog; btn_cancel_dialog is the left
 * button. The listener dismisses the dialog.
 */
public class ValidatePasswordDialog extends Dialog implements View.OnClickListener {
	Context context;
	public ValidatePasswordDialogListener listener;

	private String title = null;
	private String content = null;
	private String btnLeft = null;
	private String btnRight = null;

	private TextView tv_dialog_title;
	private TextView tv_dialog_one;
	private Button btn_cancel_dialog;
	private Button btn_confirm_dialog;

	public ValidatePasswordDialog(Context context, int theme, String title, String content, String btnLeft, String btnRight,
			ValidatePasswordDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.content = content;
		this.btnLeft = btnLeft;
		this.btnRight = btnRight;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_setpassword);
		findByView();
		initData();
	}

	private void findByView() {
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_dialog_one = (TextView) findViewById(R.id.tv_dialog_one);
		btn_cancel_dialog = (Button) findViewById(R.id.btn_cancel_dialog);
		btn_confirm_dialog = (Button) findViewById(R.id.btn_confirm_dialog);

		btn_cancel_dialog.setOnClickListener(this);
		btn_confirm_dialog.setOnClickListener(this);
	}

	private void initData() {
		tv_dialog_title.setText(title);
		tv_dialog_one.setText(content);
		btn_cancel_dialog.setText(btnLeft);
		btn_confirm_dialog.setText(btnRight);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	public static interface ValidatePasswordDialogListener {
		public void onClick(View v);
	}
}
