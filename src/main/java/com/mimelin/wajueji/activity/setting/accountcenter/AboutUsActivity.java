/*
 * Shows the about text from the layout under a fixed title. initView adds leading spaces to the
 * text and sets its size, line spacing and padding in code.
 */
package com.mimelin.wajueji.activity.setting.accountcenter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {
	
	private TextView tv_about_us_content;

	@Override
	protected void findViews() {
		setContentView(R.layout.setting_about_us);
		tv_about_us_content=(TextView)findViewById(R.id.tv_about_us_content);
	}

	@Override
	protected void initView() {
	    // The eight spaces act as a first-line indent. They are added once, each time the activity
	    // is created.
	    tv_about_us_content.setText("        "+tv_about_us_content.getText());
	    // With RATIO 1.0 the text is 54 px.
	    tv_about_us_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*54);
	    // Adds setdp(8) of extra space between lines; the multiplier of 1 leaves the default
	    // spacing otherwise unchanged.
	    tv_about_us_content.setLineSpacing(setdp(8), 1);
		tv_about_us_content.setPadding(setdp(12), setdp(15), setdp(12), 0);
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "关于示例科技");
		setRight(0, null);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}
}
