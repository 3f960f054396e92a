/*
 * Shows dialog_choice_phase and forwards a click on any of the three phase buttons to listener,
 * which tells them apart by view id.
 */
package com.mimelin.wajueji.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mimelin.wajueji.R;

/**
 * First-login choice of the school phase: bt_phase_xiaoxue, bt_phase_chuzhong and
 * bt_phase_gaozhong go to the listener, which sets the phase and dismisses the dialog. Nothing
 * else closes it, since the home page has no textbooks to show before a phase is chosen.
 */
public class SelectPhaseDialog extends Dialog implements View.OnClickListener {
	Context context;
	public CommenDialogListener listener;

	public SelectPhaseDialog(Context context, int theme, CommenDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choice_phase);
		// Both are turned off, so neither a touch outside nor the back key can close the dialog;
		// only the listener's dismiss() does.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		findViewById(R.id.bt_phase_xiaoxue).setOnClickListener(this);
		findViewById(R.id.bt_phase_chuzhong).setOnClickListener(this);
		findViewById(R.id.bt_phase_gaozhong).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// listener must be set; this class does nothing with the click itself.
		listener.onClick(v);
	}

	public static interface CommenDialogListener {
		public void onClick(View v);
	}
}
