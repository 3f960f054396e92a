package com.mimelin.wajueji.activity.setting.accountcenter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;

/**
 * 协议版本声明
 */

public class AgreementReleaseNotesActivity extends BaseActivity {
	
	private TextView tv_protocol_version_statement;

	@Override
	protected void findViews() {
		setContentView(R.layout.agreement_copyright_statement);
		tv_protocol_version_statement=(TextView)findViewById(R.id.tv_protocol_version_statement);
	}

	@Override
	protected void initView() {
		// With RATIO 1.0 the padding is 52 px left and right, 46 px at the top and none at the
		// bottom.
		tv_protocol_version_statement.setPadding((int)(GloableParams.RATIO*52), (int)(GloableParams.RATIO*46), (int)(GloableParams.RATIO*52), 0);
		// With RATIO 1.0 the text is 48 px.
		tv_protocol_version_statement.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "版权声明");
		setRight(0, null);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}
}
