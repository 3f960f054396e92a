/*
 * Shows a coin unlock offer in two text lines and hands both button clicks to a listener. The
 * constructor used picks the mode: the three-argument form leaves notbuynumber at -1 and gets the
 * single point text, while the four-argument form stores a count and gets the chapter text.
 * onCreate inflates dialog_unlock, then findByView looks up the views and sets the click handlers,
 * then initData writes the text. That order is needed because initData writes into the views
 * findByView has just found.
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
 * Offers to unlock with coins. With a price alone it is a point's offer; with the number of
 * points not yet bought it is a chapter's offer for all of them. btn_cancel_dialog ("暂不解锁")
 * and btn_confirm_dialog ("立即解锁") both go to the listener, which checks the balance, buys and
 * dismisses the dialog.
 */
public class UnlockDialog extends Dialog implements View.OnClickListener {
	Context context;
	/**
	 * onClick calls this with no null check, so it must be set before a button can be pressed.
	 */
	public UnlockDialogListener listener;

	private int price = 0;
	// -1: a single point, no count to show
	private int notbuynumber = -1;

	private TextView tv_dialog_line1;
	private TextView tv_dialog_line2;
	private Button btn_cancel_dialog;
	private Button btn_confirm_dialog;

	public UnlockDialog(Context context, int price, UnlockDialogListener listener) {
		super(context, R.style.dialog);
		this.context = context;
		this.price = price;
		this.listener = listener;
	}

	public UnlockDialog(Context context, int price, int notbuynumber, UnlockDialogListener listener) {
		super(context, R.style.dialog);
		this.context = context;
		this.price = price;
		this.notbuynumber = notbuynumber;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_unlock);
		findByView();
		initData();
	}

	private void findByView() {
		tv_dialog_line1 = (TextView) findViewById(R.id.tv_dialog_line1);
		tv_dialog_line2 = (TextView) findViewById(R.id.tv_dialog_line2);
		btn_cancel_dialog = (Button) findViewById(R.id.btn_cancel_dialog);
		btn_confirm_dialog = (Button) findViewById(R.id.btn_confirm_dialog);

		btn_cancel_dialog.setOnClickListener(this);
		btn_confirm_dialog.setOnClickListener(this);
	}

	private void initData() {
		// For example, price 30 with notbuynumber 5 reads 本章还有5个知识点尚未解锁 and 全部解锁需要30金币. The
		// three-argument form with price 30 reads 解锁需要30金币.
		if (notbuynumber == -1) {
			tv_dialog_line1.setText("该知识点尚未解锁");
			tv_dialog_line2.setText("解锁需要" + price + "金币");
		} else {
			tv_dialog_line1.setText("本章还有" + notbuynumber + "个知识点尚未解锁");
			tv_dialog_line2.setText("全部解锁需要" + price + "金币");
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons reach the listener with the clicked view, and the listener tells them apart
		// by id. Nothing here dismisses the dialog.
		listener.onClick(v);
	}

	public static interface UnlockDialogListener {
		public void onClick(View v);
	}
}
