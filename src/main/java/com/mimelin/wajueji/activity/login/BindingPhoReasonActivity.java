/*
 * Static explanation screen: it sets a back button and a title and scales the layout to the screen
 * size, so it needs no listeners and ignores clicks.
 */
package com.mimelin.wajueji.activity.login;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;

/**
 * 为什么要绑定手机号：从绑定手机页的链接进入，说明绑定的好处，返回即回到绑定页
 */
public class BindingPhoReasonActivity extends BaseActivity {

	private LinearLayout ll_bindresult_row1;
	private TextView tv_bindresult_benefits;

	@Override
	protected void findViews() {
		setContentView(R.layout.binding_phone_reason);
		ll_bindresult_row1 = (LinearLayout) findViewById(R.id.ll_bindresult_row1);
		tv_bindresult_benefits = (TextView) findViewById(R.id.tv_bindresult_benefits);
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "为什么绑定手机号");
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void initView() {
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) ll_bindresult_row1
				.getLayoutParams();
		// Margins of 36, 64 and 36 design pixels are scaled by RATIO; at RATIO 0.5 they become 18,
		// 32 and 18 pixels, and the bottom margin stays 0.
		ll.setMargins((int) (36f * GloableParams.RATIO),
				(int) (64f * GloableParams.RATIO),
				(int) (36f * GloableParams.RATIO), 0);
		// Setting the params again makes the view lay itself out with the changed margins.
		ll_bindresult_row1.setLayoutParams(ll);
		tv_bindresult_benefits.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		// Extra line spacing is half the font size in pixels, by integer division, and the
		// multiplier 1 keeps the normal line height.
		tv_bindresult_benefits.setLineSpacing(ConstantValue.FONT_SIZE_TWO / 2, 1);
	}

	@Override
	public void onClick(View v) {

	}
}
