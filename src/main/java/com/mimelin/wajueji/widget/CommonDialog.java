/*
 * Stores the texts and listener at construction and applies them in onCreate, which Dialog runs on
 * the first show(): set layoutId as content, bind the two text views and two buttons, then fill
 * them. findByView has to come before initData, because initData writes to the views it finds. A
 * click on either button reaches this class and goes straight on to listener.
 */
package com.mimelin.wajueji.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimelin.wajueji.R;

/**
 * Prompt with a title, a message and one or two buttons. The left button has the id
 * btn_cancel_dialog and the right one btn_confirm_dialog, whatever their texts say; both clicks go
 * to the listener, which tells them apart by id and dismisses the dialog itself.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
	Context context;
	public ComDialogListener listener;

	private String title = null;
	private String content = null;
	private String btnLeft = null;
	private String btnRight = null;
	/** The layout shown; a dialog built on this one may show another with the same ids. */
	protected int layoutId = R.layout.dialog_common;

	private TextView tv_dialog_title;
	private TextView tv_dialog_one;
	private Button btn_cancel_dialog;
	private Button btn_confirm_dialog;

	/**
	 * A null btnLeft hides the left button, leaving only the right one.
	 */
	public CommonDialog(Context context, int theme, String title, String content, String btnLeft, String btnRight, ComDialogListener listener) {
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
		// layoutId is read here, so a subclass has to change it before the dialog is first shown,
		// for example in its constructor.
		setContentView(layoutId);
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
		if (btnLeft == null) {
			btn_cancel_dialog.setVisibility(View.GONE);
		} else {
			btn_cancel_dialog.setText(btnLeft);
		}
		// btnRight is set even when the left button is hidden, so a one-button dialog shows only
		// this text.
		btn_confirm_dialog.setText(btnRight);
	}

	@Override
	public void onClick(View v) {
		// The dialog never dismisses itself on a click; the listener must do so for both buttons,
		// and it must not be null.
		listener.onClick(v);
	}

	public static interface ComDialogListener {
		public void onClick(View v);
	}
}
