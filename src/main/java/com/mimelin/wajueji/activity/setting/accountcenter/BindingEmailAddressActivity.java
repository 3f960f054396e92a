/*
 * Lets the user bind an email address. The input is checked for emptiness and then for format, and
 * only a valid address is sent to the emailbinding endpoint by POST. On recode 0 a confirmation
 * dialog appears. Its confirm button updates the global user info, returns the address to the
 * caller with result 137, and closes the screen. Layout sizes and text sizes are scaled in code by
 * GloableParams.RATIO.
 */
package com.mimelin.wajueji.activity.setting.accountcenter;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.RegexpUtil;
import com.mimelin.wajueji.util.ToastUtils;
import com.mimelin.wajueji.widget.CommonDialog;

/**
 * 绑定邮箱
 */

public class BindingEmailAddressActivity extends BaseActivity {
	private RelativeLayout  rl_binding_email_address ;
	private EditText et_binding_email_address;
	private TextView tv_email_warning;
	private Button btn_save;
	/**
	 * Holds the parsed reply of the last save request; only its recode and errmsg are read.
	 */
	private BaseBean baseBean;
	/**
	 * Set from the input field on every save attempt, including attempts that fail validation.
	 */
	private String email;
	private LinearLayout.LayoutParams lp;

	@Override
	protected void findViews() {
		setContentView(R.layout.setting_binding_email_address);
		rl_binding_email_address=(RelativeLayout)findViewById(R.id.rl_binding_email_address);
		et_binding_email_address=(EditText)findViewById(R.id.et_binding_email_address);
		tv_email_warning=(TextView)findViewById(R.id.tv_email_warning);
		btn_save=(Button)findViewById(R.id.btn_save);
	}

	@Override
	protected void initView() {
		// With RATIO 1.0 the input row is 146 px tall and has a 48 px top margin.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height=(int)(GloableParams.RATIO*146);
		lp.topMargin=(int)(GloableParams.RATIO*48);
		rl_binding_email_address.setLayoutParams(lp);
		et_binding_email_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
		et_binding_email_address.setPadding((int)(GloableParams.RATIO*20), 0, (int)(GloableParams.RATIO*20), 0);
		tv_email_warning.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
		tv_email_warning.setPadding((int)(GloableParams.RATIO*30), (int)(GloableParams.RATIO*20), (int)(GloableParams.RATIO*30), (int)(GloableParams.RATIO*20));
		LinearLayout.LayoutParams rlayoutParams = (LinearLayout.LayoutParams) btn_save.getLayoutParams();
		rlayoutParams.setMargins((int)(GloableParams.RATIO*30), 0, (int)(GloableParams.RATIO*30), 0);
		// With RATIO 1.0 the button gets 54 px text and 27 px padding on each side.
		int buttonTextSize=(int) (54*GloableParams.RATIO);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		btn_save.setPadding(buttonTextSize/2, buttonTextSize/2, buttonTextSize/2, buttonTextSize/2);
		btn_save.setLayoutParams(rlayoutParams);
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "邮箱");
		setRight(0, null);
	}

	@Override
	protected void setListeners() {
		// The save button is the only view routed to onClick.
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			submitEmail();
			break;
		default:
			break;
		}
	}

	private void submitEmail() {
		email = et_binding_email_address.getText().toString();
		// Checking for empty input first gives it its own message. The text is not trimmed, so
		// input of only spaces is not empty and goes on to the regex check.
		if (email.isEmpty()) {
			ToastUtils.showToastTest(BindingEmailAddressActivity.this, "亲，输入的内容不能为空哦！！！");
		} else if (!RegexpUtil.isValidEmail(email)) {
			showLongToast("亲，您输入的邮箱格式有误，请填写正确的邮箱地址！！");
		} else {
			// The request is only started here; LoadingDismiss runs later in both callbacks.
			saveEmailAddress(email);
			LoadingShow();
		}
	}
	
	/**
	 * The parameter is final so the dialog listener can capture it and return exactly the address
	 * that was submitted.
	 */
	private void saveEmailAddress(final String email) {
		RequestParams params = ContentRequestParams();
		// The address is sent as a query string parameter even though the method is POST.
		params.addQueryStringParameter("email", email);
		getData(HttpRequest.HttpMethod.POST,
				"https://api.learning-app.example/detector/api/submit/emailbinding" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {
					// Kept as a field so the dialog's own listener can dismiss it.
					private CommonDialog commonDialog;
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Uses the same "recode" check as the other screens: a body without it
						// counts as a server error.
						if (responseInfo.result.contains("recode")) {
							baseBean = GsonUtil.jsonToBean(responseInfo.result.trim(),
									BaseBean.class);
							if (baseBean.getRecode() == 0) {
								commonDialog = new CommonDialog(
										BindingEmailAddressActivity.this,
										R.style.dialog,
										"系统提示", // 提示的title
										"绑定邮箱成功", // 提示的内容
										null, "确定",
										new CommonDialog.ComDialogListener() {

											@Override
											public void onClick(View v) {
												switch (v.getId()) {
												case R.id.btn_confirm_dialog:
													commonDialog.dismiss();
													// Updates the in-memory user info held in
													// GloableParams so it has the new address without
													// another fetch.
													GloableParams.USERINFO.getUserinfo().setEmail(email);
													
													Intent intent = new Intent();
													intent.putExtra("emailAddress", email);
													// The caller gets result 137 with the address under
													// the "emailAddress" key; the screen closes only
													// after confirm is pressed.
													setResult(137, intent);
													finish();
													break;
												default:
													break;
												}
											}
										});
								commonDialog.show();

							} else {
								// A nonzero recode shows the server's message and keeps the screen
								// open so the user can edit and retry.
								showShortToast(baseBean.getErrmsg());
							}
						} else {
							showLongToast(R.string.server_error);
						}
						// Runs on every success path, while the confirmation dialog stays open
						// until the user presses confirm.
						LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
						LoadingDismiss();
					}
				});
	}
}
